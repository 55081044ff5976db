/*
 * Checks the joke detail screen against the test cloud server. Opening a joke must count a visit,
 * the love button must add one love once per visit, the speech button must read the joke aloud,
 * and the title's right button must share it. Each joke row is fetched fresh from the server's
 * paged list before and after an action. The difference in its counters shows which requests the
 * screen sent.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.activity.PictureJobsTest.cloud;
import static com.landalia.towdemensioncodewithlogo.activity.PictureJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.landalia.cloudserver.CloudServer;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.room.entity.JokeEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JokeShowJobsTest {

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    @Test
    public void jokeIsShownCountedLovedReadAloudAndShared() throws Exception {
        // Joke 21 sits on page 3 at index 0 (see joke()).
        JSONObject before = joke(21);
        JokeShowActivity show = open(before);
        String detail = before.getString("detail");
        assertEquals(detail, text(show, R.id.tv_joke));
        // The visit is reported in the background after opening, so the server counter is polled
        // until it rises by one.
        idleUntil(() -> joke(21).getInt("visit_number") == before.getInt("visit_number") + 1);

        show.findViewById(R.id.btn_love).performClick();
        idleUntil(() -> joke(21).getInt("love_number") == before.getInt("love_number") + 1);
        show.findViewById(R.id.btn_tts).performClick();
        // Robolectric's text-to-speech shadow records the latest engine instance and the last text
        // it was asked to speak.
        assertEquals(detail, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        show.findViewById(R.id.title).findViewById(R.id.right_btn).performClick();
        Intent chooser = shadowOf(show).getNextStartedActivity();
        // The chooser wraps the plain-text send intent in EXTRA_INTENT. That intent carries the
        // joke's detail text.
        assertEquals(detail, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // leaving a visit releases its speech engine
        Robolectric.buildActivity(JokeShowActivity.class, show.getIntent()).setup().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void aJokeIsLovedOncePerVisit() throws Exception {
        JokeShowActivity show = open(joke(22));
        int loves = joke(22).getInt("love_number");
        show.findViewById(R.id.btn_love).performClick();
        idleUntil(() -> joke(22).getInt("love_number") == loves + 1);
        show.findViewById(R.id.btn_love).performClick();
        // On the second tap, the already-loved toast appears at once, without idling.
        assertEquals(show.getString(R.string.already_love), ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any background request from the second tap time to land. The
        // count must still be exactly one above the start.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loves + 1, joke(22).getInt("love_number"));
    }

    /** Opens the joke the way JokeAdapter does. */
    private static JokeShowActivity open(JSONObject row) {
        // The cloud row is mapped onto JokeEntity with Gson and passed under the same extra key
        // the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeShowActivity.class)
                .putExtra("EXTRAL_DETAIL", new Gson().fromJson(row.toString(), JokeEntity.class));
        return Robolectric.buildActivity(JokeShowActivity.class, intent).setup().get();
    }

    private static JSONObject joke(int id) throws Exception {
        // Assumes ten rows per page with ids ordered from 1. Page is (id + 9) / 10 and the index
        // is (id - 1) % 10, so id 22 gives page 3, index 1.
        return cloud("joke/queryJoke", "{\"pageNo\":" + ((id + 9) / 10) + "}").getJSONObject("data").getJSONObject("result")
                .getJSONArray("data").getJSONObject((id - 1) % 10);
    }
}
