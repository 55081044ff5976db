/*
 * Robolectric tests of RecordActivity, where holding the speech button records a voice note and
 * the description is typed on another page. The first test runs the whole path against the test
 * cloud server: log in, record, enter the description, send to LoveRegionStep2Activity, build the
 * page with LoveJobsTest.generate, and download the audio the page links to. The second reads
 * private fields by reflection to check that releasing the button cancels the volume animation's
 * task and that closing the screen cancels its timer. The third checks that sending with no
 * recording is refused.
 */
package com.landalia.towdemensioncodewithlogo.recordqr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.inputpage.InputContentPageActivity;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.TabsTestUtils;
import com.landalia.towdemensioncodewithlogo.activity.loveregionactivity.LoveJobsTest;
import com.landalia.towdemensioncodewithlogo.loveregionactivity.LoveRegionStep2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRecordingWithItsDescriptionIsUploadedAndItsPageBecomesAQrCode() throws Exception {
        // The test cloud server is started first, before the login and the upload below.
        CloudServer.startForTests();
        // nanoTime gives a new user name on each run, so the login does not meet an account left
        // by an earlier run.
        AccountManager.getInstance().login("voice" + System.nanoTime(), "Singer", "", null);
        // Waits until the account reports being logged in before going on.
        TabsTestUtils.idleUntil(() -> AccountManager.getInstance().isLoggedIn());
        CounterService.getInstance().requestReward(20, null);
        // Grants the microphone permission so the recorder can start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();

        View speech = record.findViewById(R.id.speech_button);
        // A press at 0 ms and a release at 100 ms. MotionEvent.obtain takes the down time, event
        // time, action, x, y and meta state, in that order.
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        record.findViewById(R.id.input_container).performClick();
        // The description page is started for a result. Answering it with the input extra puts the
        // text on the record screen.
        ShadowActivity.IntentForResult input = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(InputContentPageActivity.class.getName(), input.intent.getComponent().getClassName());
        shadowOf(record).receiveResult(input.intent, Activity.RESULT_OK,
                new Intent().putExtra(InputContentPageActivity.EXTRA_INTENT_RESULT_INPUT_CONTENT, "Happy birthday, Mom"));
        assertEquals("Happy birthday, Mom", ((TextView) record.findViewById(R.id.content_text)).getText().toString());

        record.findViewById(R.id.send_button).performClick();
        // Sending with a recording and a description moves on to LoveRegionStep2Activity.
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(LoveRegionStep2Activity.class.getName(), next.getComponent().getClassName());
        // The emulated microphone writes no sound: the test puts the recording into the file the recorder named.
        byte[] voice = "voice bytes".getBytes();
        Files.write(new File(next.getStringExtra("extra_intent_voice_local_url")).toPath(), voice);

        String page = LoveJobsTest.generate(Robolectric.buildActivity(LoveRegionStep2Activity.class, next).setup().get());
        assertTrue(page, page.contains("Happy birthday, Mom"));
        // Captures the URL in the single-quoted src of the page's audio element.
        Matcher audio = Pattern.compile("<audio controls src='([^']+)'").matcher(page);
        assertTrue(page, audio.find());
        // Downloading that URL must give back the bytes written above, which shows the recording
        // was uploaded unchanged.
        assertArrayEquals(voice, new OkHttpClient().newCall(new Request.Builder().url(audio.group(1)).build()).execute().body().bytes());
    }

    @Test
    public void theVolumeAnimationStopsOnReleaseAndItsTimerWhenTheScreenCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The controller is kept so that the screen can be closed through its lifecycle later.
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        View speech = controller.get().findViewById(R.id.speech_button);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        // cancel() answers false for a task that is cancelled already
        assertFalse(((TimerTask) field(controller.get(), "volumeTask")).cancel());
        // Closes the screen through pause, stop and destroy; the timer is read only afterwards.
        controller.pause().stop().destroy();
        Timer timer = (Timer) field(controller.get(), "timer");
        // java.util.Timer throws IllegalStateException when asked to schedule on a cancelled
        // timer, so this shows that closing the screen cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    /**
     * Reads a private field by name. getDeclaredField looks only at the object's own class, and a
     * renamed field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void sendingWithoutARecordingIsRefused() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.send_button).performClick();
        // Sending with no recording shows the lack_of_record_content toast.
        assertEquals(app.getString(R.string.lack_of_record_content), ShadowToast.getTextOfLatestToast());
    }
}
