/*
 * Tests the barcode screen. Generating from text must show an image that decodes to the same text,
 * plus a caption. The share button must save the image in the save directory and start a chooser
 * whose stream names that file. Empty text must be refused with a toast, and no image may appear.
 */
package com.landalia.towdemensioncodewithlogo.barcode;

import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.decode;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.shown;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private BarcodeActivity generate(String text) {
        // Each call builds a fresh activity, types the text and taps generate, returning without
        // waiting for the image.
        BarcodeActivity activity = Robolectric.buildActivity(BarcodeActivity.class,
                new Intent(context, BarcodeActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.input_text)).setText(text);
        activity.findViewById(R.id.generate_btn).performClick();
        return activity;
    }

    @Test
    public void textBecomesABarcodeThatIsSavedAndShared() throws Exception {
        // The file-provider state is reset before this test's share step, as in the other share
        // tests.
        MakerTestUtils.forgetFileProviderRoots();
        BarcodeActivity activity = generate("BAR-12345");
        ImageView image = activity.findViewById(R.id.barcode_image);
        // Rendering is asynchronous, so the test waits for a drawable before decoding.
        idleUntil(() -> image.getDrawable() != null);
        assertEquals("BAR-12345", decode(shown(image)));
        assertEquals("BAR-12345", ((TextView) activity.findViewById(R.id.barcode_text)).getText().toString());
        activity.findViewById(R.id.title).findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
        // The one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] chooser = new Intent[1];
        // The chooser may start only after the file is written, so it is polled rather than read
        // once.
        idleUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // Everything up to the last slash is stripped from the stream URI, leaving the file name.
        String name = send.getParcelableExtra(Intent.EXTRA_STREAM).toString().replaceAll(".*/", "");
        File[] saved = com.landalia.plugincommonbase.utils.FileDirUtils.getSaveDir(context).listFiles();
        // A file with that name in the save directory shows the share wrote it there.
        assertTrue(java.util.Arrays.stream(saved).anyMatch(f -> f.getName().equals(name)));
    }

    @Test
    public void emptyTextRefused() throws Exception {
        BarcodeActivity activity = generate("");
        // The empty-input toast appears at once on the tap.
        assertEquals(context.getString(R.string.input_text_is_empty), ShadowToast.getTextOfLatestToast());
        // Sleeping and idling give any background work time to finish, so a null drawable shows
        // nothing was generated.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((ImageView) activity.findViewById(R.id.barcode_image)).getDrawable());
    }
}
