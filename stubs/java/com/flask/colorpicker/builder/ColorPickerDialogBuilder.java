// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder: the colour dialog builder under its readable names.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.f.b;

public class ColorPickerDialogBuilder extends b {
    private ColorPickerDialogBuilder(Context context) {
        super(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        a(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener listener) {
        a(textRes, listener);
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        a(textRes, listener);
        return this;
    }
}
