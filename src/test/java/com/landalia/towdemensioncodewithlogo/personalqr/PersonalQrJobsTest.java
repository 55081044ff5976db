/*
 * Robolectric tests, with native graphics, for the personal QR flow: a style list, a skip screen
 * that takes the content, and a show screen that renders, saves and shares the code. The show
 * helper joins the last two by building the show screen from the intent the skip screen started.
 * The tests check the chosen item's type extra, the ratio stepper and its lower bound, a coloured
 * pixel and a readable code, the menu's type 6, and the refusal of empty content.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.decode;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.savedRow;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.sharedStream;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;

import org.junit.Before;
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
public class PersonalQrJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, ahead of any file being saved.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        MakerTestUtils.forgetFileProviderRoots();
    }

    /** Enters the content on the skip screen the intent opens and returns the show screen it starts. */
    private PersonalQRShowActivity show(Intent skipIntent, String content) {
        PersonalQRSkipActivity skip = Robolectric.buildActivity(PersonalQRSkipActivity.class, skipIntent).setup().get();
        ((EditText) skip.findViewById(R.id.contentInput)).setText(content);
        skip.findViewById(R.id.nextBtn).performClick();
        // The intent recorded by the Next tap builds the show screen, with whatever extras the
        // skip screen put on it.
        return Robolectric.buildActivity(PersonalQRShowActivity.class, shadowOf(skip).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chosenStyleWithStepperAndLogoIsSavedAndShared() throws Exception {
        PersonalQRActivity styles = Robolectric.buildActivity(PersonalQRActivity.class,
                new Intent(context, PersonalQRActivity.class)).setup().get();
        // List position 2 must open the skip screen with type 3.
        shadowOf((ListView) styles.findViewById(R.id.list_item)).performItemClick(2);
        Intent skip = shadowOf(styles).getNextStartedActivity();
        assertEquals(PersonalQRSkipActivity.class.getName(), skip.getComponent().getClassName());
        assertEquals(3, skip.getIntExtra("EXTRA_QR_TYPE", 0));

        PersonalQRShowActivity show = show(skip, "personal ratio");
        // One step up from the starting value must read 0.6.
        show.findViewById(R.id.increaseBtn).performClick();
        assertEquals("0.6", ((TextView) show.findViewById(R.id.valueText)).getText().toString());
        show.findViewById(R.id.saveBtn).performClick();
        Bitmap withLogo = shown(show.findViewById(R.id.qrImage));
        // An opaque ARGB colour expected at pixel (500, 500) of the shown bitmap once the code is
        // saved.
        assertEquals(0xFF2E7D32, withLogo.getPixel(500, 500));
        // The code must still decode with that drawing over it.
        assertEquals("personal ratio", decode(withLogo));
        show.findViewById(R.id.shareBtn).performClick();
        // The row is looked up only after Share, so by then the tap must have stored both the
        // image file and its row.
        QREntity row = savedRow(context, "personal ratio");
        assertTrue(new File(row.imgPath).isFile());
        show.findViewById(R.id.titleBar).findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
        assertTrue(sharedStream(show).toString().endsWith(new File(row.imgPath).getName()));
        // stepping down stops at 0.1
        for (int i = 0; i < 6; i++) show.findViewById(R.id.decreaseBtn).performClick();
        // Parsed and compared as a float within 0.001, so the exact text format of the value does
        // not matter.
        assertEquals(0.1f, Float.parseFloat(((TextView) show.findViewById(R.id.valueText)).getText().toString()), 0.001f);
    }

    @Test
    public void logoStyleFromTheMenuIsRenderedAndSaved() throws Exception {
        // Type 6 is the extra that the home grid's card sends, so this opens the same style
        // without the style list.
        Intent menu = new Intent(context, PersonalQRSkipActivity.class).putExtra("EXTRA_QR_TYPE", 6);
        PersonalQRShowActivity show = show(menu, "picture blocks");
        assertEquals("picture blocks", decode(shown(show.findViewById(R.id.qrImage))));
        show.findViewById(R.id.shareBtn).performClick();
        assertTrue(new File(savedRow(context, "picture blocks").imgPath).isFile());
    }

    @Test
    public void emptyContentIsRefused() {
        PersonalQRSkipActivity skip = Robolectric.buildActivity(PersonalQRSkipActivity.class,
                new Intent(context, PersonalQRSkipActivity.class).putExtra("EXTRA_QR_TYPE", 1)).setup().get();
        skip.findViewById(R.id.nextBtn).performClick();
        assertEquals(context.getString(R.string.empty_input), ShadowToast.getTextOfLatestToast());
        // Nothing may be started when the content is empty.
        assertNull(shadowOf(skip).getNextStartedActivity());
    }
}
