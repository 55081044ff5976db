/*
 * Robolectric tests of the acrostic maker. make() fills the head word and the lines, then presses
 * make. A good input shows the poem as text and as a QR code, which can be copied and saved to
 * history. Bad input is refused with a toast, and no code is drawn.
 */
package com.landalia.towdemensioncodewithlogo.acrostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics give the QR bitmap real pixels for decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcrosticJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh activity is built on every call, so toasts and views never carry over between calls.
     */
    private AcrosticMakeActivity make(String head, String lines) {
        AcrosticMakeActivity activity = Robolectric.buildActivity(AcrosticMakeActivity.class,
                new Intent(context, AcrosticMakeActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_theme)).setText(head);
        ((EditText) activity.findViewById(R.id.edt_input_content)).setText(lines);
        activity.findViewById(R.id.btn_make).performClick();
        return activity;
    }

    @Test
    public void headWordAndLinesMakeAPoemShownAsQrCopiedAndSaved() throws Exception {
        // In the expected poem the blank line is gone, and the lines begin with 春 and 风 in turn,
        // the head word's characters.
        AcrosticMakeActivity activity = make("春风", "暖大地\n\n风拂柳枝");
        String poem = "春暖大地\n风拂柳枝";
        assertEquals(poem, ((TextView) activity.findViewById(R.id.txt_content)).getText().toString());
        assertEquals(poem, MakerTestUtils.decode(MakerTestUtils.shown(activity.findViewById(R.id.img_code))));
        // Copying must put the full poem text in the first clipboard item.
        activity.findViewById(R.id.btn_copy_acrostic).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(poem, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        // The saved row is found by the poem text, and its image must exist as a file.
        QREntity row = MakerTestUtils.savedRow(context, poem);
        assertTrue(new File(row.imgPath).isFile());
    }

    @Test
    public void missingHeadWordOrLineCountRefused() {
        // An empty head word is refused with acrostic_empty_head.
        AcrosticMakeActivity activity = make("", "line");
        assertEquals(context.getString(R.string.acrostic_empty_head), ShadowToast.getTextOfLatestToast());
        // A two-character head word with one line is refused. The message is formatted with 2, the
        // line count the head asks for. Saving then has no code to store.
        activity = make("春风", "暖大地");
        assertEquals(context.getString(R.string.acrostic_lines_count, 2), ShadowToast.getTextOfLatestToast());
        assertNull(((android.widget.ImageView) activity.findViewById(R.id.img_code)).getDrawable());
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(context.getString(R.string.qr_null_info), ShadowToast.getTextOfLatestToast());
    }
}
