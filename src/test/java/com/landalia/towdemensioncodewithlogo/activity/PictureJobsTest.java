/*
 * Tests the picture detail and favourites screens against the test cloud server. It also provides
 * cloud() and text(), which the other job tests in this package import. The detail test opens
 * picture 8 and checks, in order, the view report, liking and favouring, downloading into the
 * image directory, and sharing the URL. The favourites test seeds one Room row and checks that
 * tapping it reopens the detail screen with the same picture.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    @Test
    public void pictureDetailReportsTheViewAndIsFavouredDownloadedAndShared() throws Exception {
        JSONObject before = picture(8);
        // The picture travels as a serializable QrCodeSayEntity under EXTRA_QRCODESAYBEAN, the
        // same key the favourites list later uses.
        ImageViewActvitiy detail = Robolectric.buildActivity(ImageViewActvitiy.class,
                new Intent(app, ImageViewActvitiy.class).putExtra("EXTRA_QRCODESAYBEAN", entity(before))).setup().get();
        // The label shows the count from before opening. The server's count rises by one only
        // after the view is reported in the background.
        assertEquals("Views: " + before.getInt("view_numbs"), text(detail, R.id.img_view_count));
        idleUntil(() -> picture(8).optInt("view_numbs") == before.optInt("view_numbs") + 1);

        detail.findViewById(R.id.add_to_favorite_button).performClick();
        // The like label updates at once to the old count plus one. The server counter and the
        // local favourite row follow asynchronously.
        assertEquals("Likes: " + (before.getInt("tap_liked_numbs") + 1), text(detail, R.id.img_like_count));
        idleUntil(() -> picture(8).optInt("tap_liked_numbs") == before.optInt("tap_liked_numbs") + 1);
        // favourites() joins every stored URL, so this passes whichever row holds the picture.
        idleUntil(() -> favourites().contains(before.optString("img_url")));

        detail.findViewById(R.id.img_download_button).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.download_success)));
        // The toast text is download_success followed directly by the file path, so removing the
        // prefix leaves the path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(app.getString(R.string.download_success).length()));
        assertEquals(FileDirUtils.getImageDir(app), saved.getParentFile());
        assertTrue(saved.length() > 0);

        detail.findViewById(R.id.img_share_button).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // Sharing sends the image URL as text, not the downloaded file.
        assertEquals(before.getString("img_url"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesListTheFavouredPictureAndATapOpensIt() throws Exception {
        // Clearing every table leaves the seeded favourite as the only row in the list.
        AppDatabase.getInstance(app).clearAllTables();
        FavoritePictureEntity favourite = new FavoritePictureEntity();
        favourite.qrCodeSayEntity = entity(picture(3));
        AppDatabase.getInstance(app).favoritePictureDao().insertOne(favourite);

        RecyclerView list = Robolectric.setupActivity(FavoriteActivity.class).findViewById(R.id.my_favorites_imgs);
        // Idling runs posted work so the list has its data before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // RecyclerView creates view holders only after layout. The last adapter position holds the
        // seeded row.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActvitiy.class.getName(), open.getComponent().getClassName());
        assertEquals(favourite.qrCodeSayEntity.img_url, ((QrCodeSayEntity) open.getSerializableExtra("EXTRA_QRCODESAYBEAN")).img_url);
    }

    /** The picture as QrCodeSayAdapter hands it on: the cloud row, its id kept as cloudId. */
    private static QrCodeSayEntity entity(JSONObject row) {
        QrCodeSayEntity say = new com.google.gson.Gson().fromJson(row.toString(), QrCodeSayEntity.class);
        // The adapter keeps the cloud row's id as cloudId, so the copy here does the same.
        say.setCloudId(say.getId());
        return say;
    }

    private String favourites() {
        StringBuilder urls = new StringBuilder();
        // Each URL is followed by a space. An empty table gives an empty string.
        for (FavoritePictureEntity f : AppDatabase.getInstance(app).favoritePictureDao().getAll()) urls.append(f.qrCodeSayEntity.img_url).append(' ');
        return urls.toString();
    }

    private static JSONObject picture(int id) throws Exception {
        // Only the first 20 rows are searched. For an id not among them this returns null, and a
        // caller's getInt then throws NullPointerException.
        JSONArray rows = cloud("qrcodesay/queryQrCodeSay", "{\"pageSize\":20}").getJSONObject("data").getJSONObject("result").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) return rows.getJSONObject(i);
        }
        return null;
    }

    /**
     * Package-private and static so the other tests in this package can read a TextView's text by
     * view id.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks the cloud server directly (what a test checks the app's requests against). */
    public static JSONObject cloud(String path, String json) throws Exception {
        // Posts the JSON body synchronously on the calling thread to the app's own base URL plus
        // path, then parses the reply as a JSON object. A non-JSON reply throws JSONException.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(CloudRequestHelper.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string());
    }
}
