package com.landalia.pluginmain.matisse;

import android.content.Intent;

import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;

import java.util.Set;

/**
 * Options of one pick. Android's picker shows its own grid and thumbnails, so only the media kinds
 * and the number of items reach it.
 */
public class SelectionBuilder {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionBuilder(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionBuilder countable(boolean countable) {
        return this;
    }

    public SelectionBuilder maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionBuilder gridExpectedSize(int size) {
        return this;
    }

    public SelectionBuilder restrictOrientation(int orientation) {
        return this;
    }

    public SelectionBuilder thumbnailScale(float scale) {
        return this;
    }

    public SelectionBuilder imageEngine(ImageEngine engine) {
        return this;
    }

    /** Opens the picker; the answer comes to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.type;
        }
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        matisse.start(intent, requestCode);
    }

    // The same options under the letters QRTypeFragment and the love-region screens call.

    public SelectionBuilder a(boolean countable) {
        return countable(countable);
    }

    public SelectionBuilder a(int maxSelectable) {
        return maxSelectable(maxSelectable);
    }

    public SelectionBuilder c(int size) {
        return gridExpectedSize(size);
    }

    public SelectionBuilder b(int orientation) {
        return restrictOrientation(orientation);
    }

    public SelectionBuilder a(float scale) {
        return thumbnailScale(scale);
    }

    public SelectionBuilder a(ImageEngine engine) {
        return imageEngine(engine);
    }

    public void d(int requestCode) {
        forResult(requestCode);
    }
}
