// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener: OK pressed with the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

import com.flask.colorpicker.f.a_2;

public interface ColorPickerClickListener extends a_2 {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);

    @Override
    default void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        onClick(dialog, selectedColor, allColors);
    }
}
