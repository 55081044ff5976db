/*
 * Robolectric tests that drive each code-making screen from input to share. A test types or picks
 * the input and generates the code, then decodes the shown bitmap with ZXing to check its text. It
 * then saves, waits for the history row whose content matches, and checks that the share chooser
 * carries that row's image file. Saves, deletes and rendering run off the main thread. savedRow
 * and idleUntil therefore poll and run the main looper until the result has been posted back.
 */
package com.landalia.towdemensioncodewithlogo;

import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.decode;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.savedRow;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.sharedStream;
import static com.landalia.towdemensioncodewithlogo.MakerTestUtils.shown;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRSkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics make Bitmap pixels real, which the decode and getPixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakersJobsTest {
    /**
     * The application context reaches the shared Room database and the cache folder that pictures
     * are written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so a share resolves its file against this test's folders and not
     * against roots cached by an earlier test.
     */
    @org.junit.Before
    public void clearFileProviderRoots() throws Exception {
        MakerTestUtils.forgetFileProviderRoots();
    }

    /**
     * With no intent given, it uses a plain one naming the screen. setup() drives the activity
     * through create, start and resume, so its views exist when it is returned.
     */
    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(context, screen) : intent).setup().get();
    }

    /**
     * The title bar's right button belongs to the pluginmain module, hence that module's R.
     */
    private static void clickRightTitleButton(View titleBar) {
        titleBar.findViewById(com.landalia.pluginmain.R.id.right_btn).performClick();
    }

    /**
     * The colour dialog is accepted as it opens. The test then expects Color.RED at pixel (0,0),
     * the corner of the drawn code.
     */
    @Test
    public void normalQrInChosenColourIsSavedAndShared() throws Exception {
        NormalCodeActivity activity = start(NormalCodeActivity.class, null);
        activity.findViewById(R.id.fg_color_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog click posted to the main thread before the code is generated.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_input)).setText("hello normal");
        activity.findViewById(R.id.generate_button).performClick();
        // shown() casts the ImageView's drawable to BitmapDrawable, so the screen must have set a
        // bitmap by now.
        Bitmap qr = shown(activity.findViewById(R.id.img_code));
        assertEquals("hello normal", decode(qr));
        assertEquals(Color.RED, qr.getPixel(0, 0));
        activity.findViewById(R.id.save_button).performClick();
        // savedRow polls up to 200 times at 50 ms, about 10 seconds. If no row appears, it returns
        // null and the next line throws.
        QREntity row = savedRow(context, "hello normal");
        assertTrue(new File(row.imgPath).isFile());
        activity.findViewById(R.id.share_layout).performClick();
        // Compared by file name only, because the shared Uri is a FileProvider address, not the
        // file path.
        assertTrue(sharedStream(activity).toString().endsWith(new File(row.imgPath).getName()));
    }

    /**
     * With empty input, generating shows a toast and draws nothing. Saving then refuses with its
     * own toast.
     */
    @Test
    public void normalQrRefusesEmptyTextAndSavingNothing() {
        NormalCodeActivity activity = start(NormalCodeActivity.class, null);
        activity.findViewById(R.id.generate_button).performClick();
        assertEquals(context.getString(R.string.null_qrcode_create), ShadowToast.getTextOfLatestToast());
        assertNull(((android.widget.ImageView) activity.findViewById(R.id.img_code)).getDrawable());
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(context.getString(R.string.qr_null_info), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two rows are inserted straight through the DAO, "history old" first, then "history new".
     */
    @Test
    public void historyListsNewestFirstOpensViewerAndDeletesAfterConfirming() throws Exception {
        for (String content : new String[]{"history old", "history new"}) {
            QREntity entity = new QREntity();
            entity.content = content;
            // Each row gets a real 8×8 image file, because the viewer and the share both need a
            // file at imgPath.
            entity.imgPath = FileDirUtils.saveBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            PluginmainDataBase.getInstance(context).qrDao().insertOne(entity);
        }
        HistoryActivity activity = start(HistoryActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1080×1920 so the RecyclerView creates its
        // item views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View newest = list.getChildAt(0);
        // Picks the item with the smallest top. Child index order is not taken as screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTop() < newest.getTop()) newest = list.getChildAt(i);
        }
        assertEquals("history new", ((TextView) newest.findViewById(R.id.content)).getText().toString());
        // The image path of "history new" is read back from the DAO, matched by content, to
        // compare with the viewer's extra.
        String path = PluginmainDataBase.getInstance(context).qrDao().getAll().stream()
                .filter(e -> "history new".equals(e.content)).findFirst().get().imgPath;

        // A click starts the viewer with EXTRA_IMAGE_PATH. The test then starts the viewer itself
        // with that same intent.
        newest.findViewById(R.id.item_layout).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AweSomeQRcodeViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("EXTRA_IMAGE_PATH"));
        AweSomeQRcodeViewActivity view = start(AweSomeQRcodeViewActivity.class, viewer);
        view.findViewById(R.id.btn_share).performClick();
        assertTrue(sharedStream(view).toString().endsWith(new File(path).getName()));

        // A long click asks for confirmation, and its positive button deletes the row.
        int rows = list.getAdapter().getItemCount();
        newest.findViewById(R.id.item_layout).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter count drops as soon as the looper is idled. The database row goes later, so
        // it is polled with idleUntil: up to 400 rounds of 25 ms.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        idleUntil(() -> PluginmainDataBase.getInstance(context).qrDao().getAll().stream().noneMatch(e -> path.equals(e.imgPath)));
        assertTrue(PluginmainDataBase.getInstance(context).qrDao().getAll().stream().noneMatch(e -> path.equals(e.imgPath)));
    }

    /**
     * The pick-image button starts the picker. The test answers it with a 120×120 blue PNG and
     * checks the small size radio. Generate must then start the skip screen with EXTRA_QR_TYPE 7
     * and size 3.
     */
    @Test
    public void logoQrFromPickedLogoAndSizeIsRenderedSavedAndShared() throws Exception {
        LogoSettingActivity setting = start(LogoSettingActivity.class, null);
        setting.findViewById(R.id.id_btn_pick_image).performClick();
        File logo = MakerTestUtils.picture(context, "logo.png", Color.BLUE, 120);
        // Hands back the picker's own started intent with RESULT_OK and a file Uri, as the system
        // picker would.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), android.app.Activity.RESULT_OK, MakerTestUtils.picked(logo));
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) setting.findViewById(R.id.id_radio_small)).setChecked(true);
        setting.findViewById(R.id.id_btn_generate).performClick();
        Intent skip = shadowOf(setting).getNextStartedActivity();
        assertEquals(7, skip.getIntExtra("EXTRA_QR_TYPE", 0));
        assertEquals(3, skip.getIntExtra("size", 0));

        PersonalQRSkipActivity skipScreen = start(PersonalQRSkipActivity.class, skip);
        ((EditText) skipScreen.findViewById(R.id.contentInput)).setText("logo content");
        skipScreen.findViewById(R.id.nextBtn).performClick();
        Intent codeIntent = shadowOf(skipScreen).getNextStartedActivity();
        LogoCodeActivity code = start(LogoCodeActivity.class, codeIntent);
        // Blue at (445,445) but not at (455,455), so the blue logo drawn over the code ends
        // between those two points.
        Bitmap qr = shown(code.findViewById(R.id.iv_qr_code));
        assertEquals("logo content", decode(qr));
        assertEquals(Color.BLUE, qr.getPixel(445, 445));
        assertTrue(qr.getPixel(455, 455) != Color.BLUE);
        code.findViewById(R.id.btn_save).performClick();
        QREntity row = savedRow(context, "logo content");
        code.findViewById(R.id.btn_share).performClick();
        assertTrue(sharedStream(code).toString().endsWith(new File(row.imgPath).getName()));
        // a logo that can't be read leaves the code without it, with a hint
        LogoCodeActivity noLogo = start(LogoCodeActivity.class, codeIntent.putExtra("imgLogoUri", android.net.Uri.fromFile(new File(context.getCacheDir(), "gone.png"))));
        assertEquals("logo content", decode(shown(noLogo.findViewById(R.id.iv_qr_code))));
        assertEquals(context.getString(R.string.failed_to_add_logo_img), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void awesomeQrIsRenderedSavedOnceAndShared() throws Exception {
        // Generating runs in the background, so the test waits until the result panel is visible.
        AweSomeQRcodeActivity activity = start(AweSomeQRcodeActivity.class, null);
        ((EditText) activity.findViewById(R.id.contentInput)).setText("awesome content");
        activity.findViewById(R.id.generateButton).performClick();
        View result = activity.findViewById(R.id.resultPanel);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("awesome content", decode(shown(activity.findViewById(R.id.qr_image_view))));
        activity.findViewById(R.id.saveButton).performClick();
        QREntity row = savedRow(context, "awesome content");
        // The extra 200 ms gives a second insert time to land, so the count of 1 below shows the
        // code was saved once.
        Thread.sleep(200);

        assertEquals(1, PluginmainDataBase.getInstance(context).qrDao().getAll().stream().filter(e -> "awesome content".equals(e.content)).count());
        // On this screen, sharing is started from the title bar's right button.
        clickRightTitleButton(activity.findViewById(R.id.title_bar));
        assertTrue(sharedStream(activity).toString().endsWith(new File(row.imgPath).getName()));
        // Back while the result shows returns to the input panel.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputPanel).getVisibility());
    }

    @Test
    public void functionQrWifiPageIsRenderedSavedAndShared() throws Exception {
        // 500 ms of looper time lets the tabs and their pages settle. Tab index 2 is the page
        // whose TYPE argument is 2, found through page().
        FuctionQRcodeActivity activity = start(FuctionQRcodeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ((android.view.ViewGroup) activity.findViewById(R.id.tab_indicator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View page = page(activity, 2).getView();
        ((EditText) page.findViewById(R.id.wifi_account_edt)).setText("HomeNet");
        ((EditText) page.findViewById(R.id.wifi_password_edt)).setText("secret");
        page.findViewById(R.id.generate).performClick();
        View result = page.findViewById(R.id.resultViewContainer);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        // The Wi-Fi payload: S for the network name, P for the password, T for the security type.
        String wifi = "WIFI:S:HomeNet;P:secret;T:WPA;;";
        assertEquals(wifi, decode(shown(page.findViewById(R.id.qrcode))));
        // Clicking the open button stores the row that savedRow waits for.
        page.findViewById(R.id.open).performClick();
        QREntity row = savedRow(context, wifi);
        activity.findViewById(R.id.btn_share).performClick();
        assertTrue(sharedStream(activity).toString().endsWith(new File(row.imgPath).getName()));
        // Back hides the result and keeps the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, result.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * The activity is recreated, then the Wi-Fi page is detached and attached, so its view is
     * rebuilt. The rebuilt page must show its input form again, and back must still hide a result
     * made afterwards.
     */
    @Test
    public void functionQrPagesMadeAnewShowTheirInputAndBackReturnsToIt() throws Exception {
        ActivityController<FuctionQRcodeActivity> controller = Robolectric.buildActivity(FuctionQRcodeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        controller.recreate();
        FuctionQRcodeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Fragment wifi = page(activity, 2);
        activity.getSupportFragmentManager().beginTransaction().detach(wifi).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(wifi).commitNow();
        View page = wifi.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.wifi_linear).getVisibility());
        ((EditText) page.findViewById(R.id.wifi_account_edt)).setText("Cafe");
        page.findViewById(R.id.generate).performClick();
        View result = page.findViewById(R.id.resultViewContainer);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, result.getVisibility());
    }

    /** The function QR page of this type, as the fragment manager holds it. */
    private static Fragment page(FuctionQRcodeActivity activity, int type) {
        // Matches on the TYPE int argument and skips fragments without arguments. It returns null
        // when none match.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("TYPE") == type) return fragment;
        }
        return null;
    }
}
