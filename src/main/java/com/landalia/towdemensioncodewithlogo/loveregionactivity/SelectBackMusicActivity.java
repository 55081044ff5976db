/*
 * Shows a list of background music to choose from and, when the user leaves, returns the adapter's
 * selection to the caller. The list comes first from the local database and then from a cloud
 * query. The cloud callback and the parser post numbered messages to a Handler, so list refresh,
 * error toasts and parsing all run in handleMessage. The selectedMusics list is shared by the
 * loader, the parser and the adapter. Parsing clears and refills it, and writes each entry to the
 * database on a background executor.
 */
package com.landalia.towdemensioncodewithlogo.loveregionactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.MusicPlayer;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.MusicSelectEntity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.MusicSelectAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBackMusicActivity extends BaseActivity {
    private Activity activity;
    private RecyclerView recyclerView;
    private MusicPlayer musicPlayer;
    private List<MusicSelectEntity> selectedMusics;
    private MusicSelectAdapter musicAdapter;
    private View backButton;
    private CustomTitle titleBar;
    private LoadingDialog loadingDialog;
    private final static String TAG = "SelectBackMusicActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. A
     * response passes through the queue twice: case 65539 parses it, and parseMusicList then posts
     * 65537 or 65538 back to this same handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // music list is ready to be shown
                case 65537:
                    refreshList();
                    break;
                // request or parsing failed
                case 65538:
                    showErrorToast();
                    break;
                // raw response arrived from the cloud
                case 65539:
                    String data = (String) msg.obj;
                    parseMusicList(data);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles both request failure and parse failure, and dismisses the loading dialog first so it
     * does not stay over the toast.
     */
    private void showErrorToast() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Toast.makeText(activity, getString(R.string.error_when_request_data), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_back_music);
        activity = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the MusicPlayer that initViews created and handed to the adapter.
        musicPlayer.release();
    }

    private void initViews() {
        // Starts as an empty list so the adapter has data before loadLocalMusics replaces this
        // field with the database result.
        selectedMusics = new ArrayList<>();
        titleBar = findViewById(R.id.title);
        titleBar.setLeftBtnText(getString(R.string.phone_storage));
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        recyclerView = findViewById(R.id.select_music_list);
        musicPlayer = new MusicPlayer(this.activity);
        musicAdapter = new MusicSelectAdapter(this.activity, selectedMusics, musicPlayer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(musicAdapter);
        LoadingDialog.Builder builder = new LoadingDialog.Builder(SelectBackMusicActivity.this);
        builder.setMessage(getString(R.string.select_music_request_loading_tip));
        builder.setCancelable(true);
        builder.setCancelOutside(true);
        // Built once and reused: requestMusicList shows it, and showErrorToast or parseMusicList
        // dismiss it. It is cancelable, so the user can close it before a response arrives.
        loadingDialog = builder.create();
        backButton = findViewById(R.id.activity_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        // Must come after the dialog and adapter are built, because loadLocalMusics ends by
        // showing the dialog and starting the cloud request.
        loadLocalMusics();
        AdManager.showBanner(this, R.id.ad_view);
    }

    private void refreshList() {
        Log.i(TAG, "refreshView musicSelectDBList size is : " + selectedMusics.size());
        // setData is needed because selectedMusics may now be a different list object from the one
        // passed to the adapter's constructor.
        musicAdapter.setData(selectedMusics);
        musicAdapter.notifyDataSetChanged();
    }

    private void loadLocalMusics() {
        // Runs the DAO query directly on the calling thread. Cached rows are shown at once and
        // later replaced by the cloud result. A null or empty result shows nothing until the
        // response parses.
        selectedMusics = PluginmainDataBase.getInstance(activity).musicSelectDao().getAll();
        if (selectedMusics != null && selectedMusics.size() > 0) {
            handler.sendEmptyMessage(65537);
        }
        // Runs whether or not cached rows were found.
        requestMusicList();
    }

    private void requestMusicList() {
        loadingDialog.show();
        // Both callback branches only post messages, so any view work happens in handleMessage on
        // the handler's thread.
        CloudRequestUtils.queryChooseMusic(new CloudCallback() {
            @Override
            public void onSuccess(int code, Object o) {
                Log.i(TAG, "onSuccess: err_code : " + code);
                // The success payload is cast to String, so a payload of any other type throws
                // ClassCastException here.
                String data = (String) o;
                Message message = new Message();
                message.what = 65539;
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int code, Object o) {
                handler.sendEmptyMessage(65538);
            }
        });
    }

    private void parseMusicList(String data) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects the shape {"data":{"musics":[...]}}. A missing key throws JSONException, and
            // the catch turns it into message 65538.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("musics");
            if (jsonArray != null) {
                // Clearing before the loop drops the cached rows, so the list shows only what this
                // response contained.
                selectedMusics.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    final MusicSelectEntity entity
                            = new Gson().fromJson(object.toString(), MusicSelectEntity.class);
                    // Each insert is queued on the background executor while the add below runs
                    // here. The list can therefore refresh before all rows are in the database.
                    AppExecutors.background().execute(new Runnable() {
                        @Override
                        public void run() {
                            PluginmainDataBase.getInstance(activity)
                                    .musicSelectDao().insertOne(entity);
                        }
                    });
                    selectedMusics.add(entity);
                }
                // Posted once after the loop: a response with three musics gives three inserts and
                // one refresh.
                Message message = new Message();
                message.what = 65537;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(65538);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(65538);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(65538);
        }
    }

    private void finishWithResult() {
        // A result is set only when the list holds at least one entry. Otherwise the caller gets
        // RESULT_CANCELED with no data.
        if (musicAdapter != null && selectedMusics.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_db", musicAdapter.getSelectedMusic());
            setResult(RESULT_OK, intent);
        }
        activity.finish();
    }
}
