/*
 * Robolectric tests of the poster flow across two screens. PostQrcodeSkipActivity takes the code's
 * text and starts PostQrcodeActivity, which loads a picked picture into its crop view, renders the
 * code into it in a chosen colour and shares the result. The first test walks the whole path,
 * giving each screen the intent or activity result that the previous step produced. The second
 * checks that empty text, choosing a colour without a picture and sharing without a picture are
 * all refused. Rendering is awaited with idleUntil, so the test does not depend on how long it
 * takes.
 */
package com.landalia.towdemensioncodewithlogo.postqrcode;

import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.decode;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.sharedStream;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.shown;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give bitmaps real pixels, which the pixel check and the decode below read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterJobsTest {
    /**
     * The application context builds the intents and resolves the expected toast strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the skip screen through create, start and resume, types the text and presses confirm.
     * The caller then reads the intent it started or the toast it showed.
     */
    private PostQrcodeSkipActivity skip(String content) {
        PostQrcodeSkipActivity skip = Robolectric.buildActivity(PostQrcodeSkipActivity.class,
                new Intent(context, PostQrcodeSkipActivity.class)).setup().get();
        ((EditText) skip.findViewById(R.id.content_input)).setText(content);
        skip.findViewById(R.id.confirm_button).performClick();
        return skip;
    }

    @Test
    public void qrIsRenderedIntoTheCropOfAPickedPictureInThePickedColourAndShared() throws Exception {
        MakerTestUtils.forgetFileProviderRoots();
        PostQrcodeSkipActivity skip = skip("poster content");
        // The poster screen is started from the intent the skip screen sent, so it gets the text
        // the way the app passes it.
        PostQrcodeActivity poster = Robolectric.buildActivity(PostQrcodeActivity.class,
                shadowOf(skip).getNextStartedActivity()).setup().get();
        poster.findViewById(R.id.select_qr_code).performClick();
        Intent picker = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the picker as if the user had chosen a picture made by MakerTestUtils.picture in
        // that colour.
        shadowOf(poster).receiveResult(picker, Activity.RESULT_OK,
                MakerTestUtils.picked(MakerTestUtils.picture(context, "poster.png", Color.rgb(255, 236, 179), 500)));
        // Runs the work posted to the main looper, so the picked picture reaches the crop view
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This bitmap is kept only to tell when the rendered result replaces it.
        Bitmap picked = shown(poster.findViewById(R.id.cropIV));

        poster.findViewById(R.id.color_pick_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the crop view holds a different bitmap object from the picked one. The !=
        // compares references, so the wait ends as soon as the rendered code replaces the picture.
        idleUntil(() -> shown(poster.findViewById(R.id.cropIV)) != picked);
        Bitmap result = shown(poster.findViewById(R.id.cropIV));
        // Pixel (5, 5), near the corner, keeps the picture's colour, so the code was drawn into
        // the picture rather than onto a blank image.
        assertEquals(Color.rgb(255, 236, 179), result.getPixel(5, 5));
        // Decoding the result gives back the text typed on the skip screen.
        assertEquals("poster content", decode(result));

        // The title bar's right button shares the image, and the share is checked through
        // sharedStream.
        poster.findViewById(R.id.title_bar).findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
        assertNotNull(sharedStream(poster));
    }

    @Test
    public void emptyContentOrNoPictureRefused() {
        PostQrcodeSkipActivity skip = skip("");
        assertEquals(context.getString(R.string.enter_qr_content_toast), ShadowToast.getTextOfLatestToast());
        // Empty text starts no next screen.
        assertNull(shadowOf(skip).getNextStartedActivity());
        // Built directly with the content extra and no picture, to test the refusals that need a
        // picture.
        PostQrcodeActivity poster = Robolectric.buildActivity(PostQrcodeActivity.class,
                new Intent(context, PostQrcodeActivity.class).putExtra("EXTRA_QR_CONTENT", "x")).setup().get();
        poster.findViewById(R.id.color_pick_button).performClick();
        assertEquals(context.getString(R.string.select_img_first), ShadowToast.getTextOfLatestToast());
        poster.findViewById(R.id.title_bar).findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
        // Sharing with no picture starts no activity.
        assertTrue(shadowOf(poster).getNextStartedActivity() == null);
    }
}
