package com.landalia.towdemensioncodewithlogo.gifqrcode;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF that loops forever: one 256-colour palette (3 bits red, 3 green, 2 blue)
 * and one LZW-coded full frame per addFrame call.
 */
public class GifWriter {
    private static final int CLEAR = 256, END = 257, TABLE = 5003;
    private final OutputStream out;
    private final int width, height;
    private final byte[] block = new byte[255];
    private int blockLength, bits, bitCount;

    public GifWriter(OutputStream out, int width, int height) throws IOException {
        this.out = out;
        this.width = width;
        this.height = height;
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(new byte[]{(byte) 0xF7, 0, 0});
        for (int i = 0; i < 256; i++) {
            out.write(new byte[]{(byte) ((i >> 5) * 255 / 7), (byte) (((i >> 2) & 7) * 255 / 7), (byte) ((i & 3) * 85)});
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0});
    }

    /** The frame must be width x height; the delay is in milliseconds. */
    public void addFrame(Bitmap frame, int delayMs) throws IOException {
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(delayMs / 10);
        out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
        writeShort(width);
        writeShort(height);
        out.write(0);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        out.write(8);
        int[] keys = new int[TABLE];
        int[] codes = new int[TABLE];
        Arrays.fill(keys, -1);
        int size = 9, next = END + 1;
        writeCode(CLEAR, size);
        int prefix = colourIndex(pixels[0]);
        for (int p = 1; p < pixels.length; p++) {
            int c = colourIndex(pixels[p]);
            int key = (prefix << 8) | c;
            int slot = key % TABLE;
            while (keys[slot] != -1 && keys[slot] != key) {
                slot = (slot + 1) % TABLE;
            }
            if (keys[slot] == key) {
                prefix = codes[slot];
                continue;
            }
            writeCode(prefix, size);
            // Decoders widen the code one step after the table passes the current width.
            if (next >= (1 << size) && size < 12) {
                size++;
            }
            if (next < 4096) {
                keys[slot] = key;
                codes[slot] = next++;
            } else {
                writeCode(CLEAR, size);
                Arrays.fill(keys, -1);
                size = 9;
                next = END + 1;
            }
            prefix = c;
        }
        writeCode(prefix, size);
        if (next >= (1 << size) && size < 12) {
            size++;
        }
        writeCode(END, size);
        if (bitCount > 0) {
            writeByte(bits);
        }
        bits = bitCount = 0;
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
        out.write(0);
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.close();
    }

    private static int colourIndex(int argb) {
        return ((argb >> 16) & 0xE0) | ((argb >> 11) & 0x1C) | ((argb >> 6) & 0x03);
    }

    private void writeCode(int code, int size) throws IOException {
        bits |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bits & 0xFF);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            out.write(255);
            out.write(block);
            blockLength = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
