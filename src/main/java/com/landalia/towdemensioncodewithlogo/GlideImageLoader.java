/*
 * Lets the banner widget show images by casting each path to a String and loading it into the
 * given ImageView with Picasso.
 */
package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.get().load((String) path).into(imageView);
    }
}
