/*
 * Robolectric tests, with native graphics, for GifQrcodeActivity. The first writes a three-frame
 * 120 by 90 GIF, one solid colour per frame at 200 ms each, and hands it to the screen as the
 * picked file. After Generate, Glide's GIF decoder reads the saved file: each frame must keep its
 * delay and decode to the content. The saved file is then shared. The second test checks both
 * refusals: no content, then content with no GIF picked.
 */
package com.landalia.towdemensioncodewithlogo.gifqrcode;

import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.decode;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.savedRow;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.sharedStream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GifQrcodeActivity start() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // tap.
        return Robolectric.buildActivity(GifQrcodeActivity.class, new Intent(context, GifQrcodeActivity.class)).setup().get();
    }

    @Test
    public void qrIsDrawnOverEachFrameOfThePickedGifSavedAndShared() throws Exception {
        MakerTestUtils.forgetFileProviderRoots();
        File source = new File(context.getCacheDir(), "picked.gif");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // Width 120 and height 90; the last argument is the encoder's loop count.
            GifEncoder encoder = new GifEncoder(out, 120, 90, 0);
            for (int colour : new int[]{Color.RED, Color.BLUE, Color.YELLOW}) {
                // One colour value per pixel: 120 * 90 = 10800, all the same colour.
                int[] frame = new int[120 * 90];
                Arrays.fill(frame, colour);
                // addImage is given the row width of 120, so the 10800 values form 90 rows.
                encoder.addImage(frame, 120, new ImageOptions().setDelay(200, TimeUnit.MILLISECONDS));
            }
            encoder.finishEncoding();
        }

        GifQrcodeActivity activity = start();
        ((EditText) activity.findViewById(R.id.edt_qr_content)).setText("gif content");
        activity.findViewById(R.id.btn_select).performClick();
        // The intent started by the pick button is answered with RESULT_OK and the file, as a
        // picker would answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, MakerTestUtils.picked(source));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_generate).performClick();
        // The stored QREntity row for this content; its imgPath is the generated GIF.
        QREntity row = savedRow(context, "gif content");

        // The bitmap pool holds 1 << 22 = 4194304 bytes (4 MiB) for the decoder's frame bitmaps.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new LruBitmapPool(1 << 22), new LruArrayPool()));
        assertEquals(GifDecoder.STATUS_OK, decoder.read(Files.readAllBytes(new File(row.imgPath).toPath())));
        assertEquals(3, decoder.getFrameCount());
        // advance() moves to frame i first, so getNextDelay and getNextFrame both refer to that
        // frame.
        for (int i = 0; i < 3; i++) {
            decoder.advance();
            assertEquals(200, decoder.getNextDelay());
            assertEquals("gif content", decode(decoder.getNextFrame()));
        }
        shadowOf(Looper.getMainLooper()).idle(); // the screen takes the saved path after the row is stored
        activity.findViewById(R.id.title_bar).findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
        // The shared stream's URI must end with the saved file's name, so the share sends the
        // stored file.
        assertTrue(sharedStream(activity).toString().endsWith(new File(row.imgPath).getName()));
    }

    @Test
    public void emptyContentOrNoGifRefused() {
        GifQrcodeActivity activity = start();
        activity.findViewById(R.id.btn_generate).performClick();
        assertEquals(context.getString(R.string.null_qrcode_create), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_qr_content)).setText("gif content");
        activity.findViewById(R.id.btn_generate).performClick();
        assertEquals(context.getString(R.string.gif_pick_first), ShadowToast.getTextOfLatestToast());
    }
}
