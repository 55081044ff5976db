// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder: an AlertDialog around a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final LinearLayout layout;
    private final ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        picker = new ColorPickerView(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (280 * context.getResources().getDisplayMetrics().density)));
        builder.setView(layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Title. */
    public ColorPickerDialogBuilder setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    /** The flower, the only wheel, is always drawn. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** Colour the dialog opens on. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        picker.setInitialColor(initialColor);
        return this;
    }

    /** Number of dot rings. */
    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    /** Adds the lightness slider (the only slider). */
    public ColorPickerDialogBuilder lightnessSliderOnly() {
        SeekBar slider = new SeekBar(layout.getContext());
        slider.setMax(100);
        slider.setProgress((int) (picker.getLightness() * 100));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                picker.setLightness(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(slider);
        return this;
    }

    /** Positive button: hands the chosen colour to the listener. */
    public ColorPickerDialogBuilder setPositiveButton(int textRes, final ColorPickerClickListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // allColors holds only the selected colour in this stub, while the library passes
                // the colours of its preview slots.
                listener.onClick(dialog, picker.getSelectedColor(), new Integer[]{picker.getSelectedColor()});
            }
        });
        return this;
    }

    /** Negative button. */
    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /** Hex colour field; this picker has none, and callers turn it off. */
    public ColorPickerDialogBuilder showColorEdit(boolean showColorEdit) {
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
