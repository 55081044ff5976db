// Stand-in for AwesomeQRCode's render callback in its second obfuscated package: the bitmap or the exception.
package com.github.sumimakito.awesomeqr.a_2;

import android.graphics.Bitmap;

public interface a_3 {
    void a(b renderer, Bitmap bitmap);

    void a(b renderer, Exception e);
}
