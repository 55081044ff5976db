// Stand-in for AwesomeQRCode's renderer under its second obfuscated name: the same options, its own callback type.
package com.github.sumimakito.awesomeqr.a_2;

import android.graphics.Bitmap;

public class b extends com.github.sumimakito.awesomeqr.a.b {

    /** Renders on a worker thread and answers with this renderer. */
    public void a(final a_3 callback) {
        a(new com.github.sumimakito.awesomeqr.a.a_2() {
            @Override
            public void a(com.github.sumimakito.awesomeqr.a.b renderer, Bitmap bitmap) {
                callback.a(b.this, bitmap);
            }

            @Override
            public void a(com.github.sumimakito.awesomeqr.a.b renderer, Exception e) {
                callback.a(b.this, e);
            }
        });
    }
}
