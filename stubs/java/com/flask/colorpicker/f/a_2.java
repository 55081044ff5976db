// Stand-in for com.flask.colorpicker's ColorPickerClickListener (obfuscated name kept): OK pressed with the chosen colour.
package com.flask.colorpicker.f;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
