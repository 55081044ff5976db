// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener: OK pressed with the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
