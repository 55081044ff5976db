// Stand-in for AwesomeQRCode's render callback (obfuscated name kept): the rendered bitmap or the exception.
package com.github.sumimakito.awesomeqr.a;

import android.graphics.Bitmap;

public interface a_2 {
    void a(b renderer, Bitmap bitmap);

    void a(b renderer, Exception e);
}
