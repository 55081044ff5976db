/*
 * Drives the business-card screen from form to saved, shared card under Robolectric. The typed
 * fields become a QR image, which is decoded and parsed as a vCard. The back button must return to
 * the form with its text kept. Saving must write both a file and a database row. A second activity
 * instance, built after the save, must open straight on the result view with the save button
 * hidden, and its title-bar right button must start a chooser. idleUntil waits out the
 * asynchronous generation and saving.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.TabsTestUtils;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import ezvcard.Ezvcard;
import ezvcard.VCard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardJobsTest {

    @Test
    public void cardFieldsBecomeAVCardQrThatIsSavedAndReopened() throws Exception {
        // Robolectric's Pictures folder lies outside its external storage root; a device's lies inside.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Storage permissions are granted before the activity is built, because saving writes the
        // image file to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyBusinessCardActivity card = Robolectric.buildActivity(MyBusinessCardActivity.class).setup().get();
        // With nothing saved yet, the screen starts on the edit panel. The second instance later
        // asserts the opposite once a card exists.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_gen_edit_panel).getVisibility());
        ((EditText) card.findViewById(R.id.info_nickname_edt)).setText("Ada Lovelace");
        ((EditText) card.findViewById(R.id.info_phone_edt)).setText("+44 20 7946 0000");
        ((EditText) card.findViewById(R.id.info_email_edt)).setText("ada@example.org");
        card.findViewById(R.id.generateButton).performClick();
        // Generation finishes asynchronously, so the test polls for the result layout instead of
        // asserting right after the click.
        TabsTestUtils.idleUntil(() -> card.findViewById(R.id.inner_layout2).getVisibility() == View.VISIBLE);
        // The shown bitmap is decoded back to text and parsed with ez-vcard. The nickname field is
        // expected to come out as the vCard's formatted name.
        VCard vcard = Ezvcard.parse(MakerTestUtils.decode(MakerTestUtils.shown(card.findViewById(R.id.image_view)))).first();
        assertEquals("Ada Lovelace", vcard.getFormattedName().getValue());
        assertEquals("ada@example.org", vcard.getEmails().get(0).getValue());
        // the result's back button returns to the form, whose text is kept
        assertEquals(View.VISIBLE, card.findViewById(R.id.title_left_btn).getVisibility());
        card.findViewById(R.id.title_left_btn).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_gen_edit_panel).getVisibility());
        assertEquals("Ada Lovelace", ((EditText) card.findViewById(R.id.info_nickname_edt)).getText().toString());
        // Generating again puts the result view, and with it the save button, back on screen
        // before saving.
        card.findViewById(R.id.generateButton).performClick();
        TabsTestUtils.idleUntil(() -> card.findViewById(R.id.inner_layout2).getVisibility() == View.VISIBLE);

        card.findViewById(R.id.saveButton).performClick();
        // The row count is the signal that saving finished. Exactly one row is expected because
        // the card is saved once here.
        TabsTestUtils.idleUntil(() -> AppDatabase.getInstance(card).myBusinessCardDao().getAll().size() == 1);
        // currentImagePath is static, so the path saved by the first instance can be compared
        // against what the second instance sets.
        String saved = MyBusinessCardActivity.currentImagePath;
        assertTrue(new File(saved).isFile());

        // The new instance must find the stored card and show the result view directly.
        MyBusinessCardActivity again = Robolectric.buildActivity(MyBusinessCardActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.inner_layout2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.saveButton).getVisibility());
        assertEquals(saved, MyBusinessCardActivity.currentImagePath);
        // The file-provider state in MakerTestUtils is reset just before the share click, as the
        // other share steps in these tests also do.
        MakerTestUtils.forgetFileProviderRoots();
        again.findViewById(R.id.titlebar_my_business_card).findViewById(R.id.right_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(again).getNextStartedActivity().getAction());
    }
}
