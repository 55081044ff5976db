/*
 * Shows a list of background music entries to pick from and returns the chosen one to the caller.
 * The rows stored locally through LitePal are shown first, and then the list from the cloud
 * replaces them. onCreate builds the views and calls loadMusicList, which posts a refresh if
 * cached rows exist and then starts the cloud query. The cloud callback hands the raw response to
 * the Handler, which parses it on the main thread, rewrites both the table and the shared
 * musicList, and posts another refresh. A network failure and a parse failure both end in
 * showLoadError, and both the title's left button and the OK button finish through returnResult.
 */
package com.landalia.towdemensioncodewithlogo.activity.loveregionactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.MusicPlayer;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.MusicSelectAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SelectBackMusicActivity extends BaseActivity {

    /**
     * The message codes only need to differ from each other, because the handler switches on them.
     */
    private static final int NEED_SHOW_MUSICDATABASE = 65537;
    private static final int CLOUD_QUERY_MUSIC_FAILURE = 65538;
    private static final int CLOUD_QUERY_MUSIC_SUCCESS = 65539;

    private Activity activity;
    private CustomTitle customTitle;
    private RecyclerView recyclerView;
    private MusicSelectAdapter adapter;
    private List<MusicSelectDB> musicList;
    private LoadingDialog loadingDialog;
    private MusicPlayer musicPlayer;
    private View okButton;

    /**
     * The handler is created while the activity is constructed, so it runs on that thread's
     * looper. Whatever thread the cloud callback uses, parsing, database writes and adapter
     * updates happen here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CLOUD_QUERY_MUSIC_SUCCESS:
                    // msg.obj holds the unparsed response string that queryMusicFromCloud put into
                    // the message.
                    String response = (String) msg.obj;
                    parseMusicResponse(response);
                    break;
                case CLOUD_QUERY_MUSIC_FAILURE:
                    showLoadError();
                    break;
                case NEED_SHOW_MUSICDATABASE:
                    refreshView();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_back_music);
        activity = this;
        initViews();
    }

    private void initViews(){
        // The list starts empty so the adapter can be built before any data exists. loadMusicList
        // later replaces this reference, which is why refreshView hands it to adapter.setData
        // again.
        musicList = new ArrayList<>();
        customTitle = findViewById(R.id.custom_title);
        customTitle.setLeftBtnText(getString(R.string.ok));
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        musicPlayer = new MusicPlayer(activity);
        // The adapter gets the same MusicPlayer instance that onDestroy releases.
        adapter = new MusicSelectAdapter(activity,musicList,musicPlayer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        //创建一个菊花等待的对话框
        loadingDialog = new LoadingDialog.Builder(SelectBackMusicActivity.this)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setShowMessage(true).setCancelable(true).create();
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        //加载音乐列表
        loadMusicList();
        //广告
        AdManager.showBanner(SelectBackMusicActivity.this, R.id.ad_relativeLayout);

    }

    private void returnResult(){
        // RESULT_OK is set only when the list has entries; otherwise the activity finishes with
        // the default cancelled result. The extra carries whatever adapter.getSelectedMusic
        // returns.
        if (adapter != null && musicList.size() > 0){
            Intent intent = new Intent();
            //将选中的音乐通过extra返回
            intent.putExtra("extra_db",adapter.getSelectedMusic());
            setResult(Activity.RESULT_OK,intent);
        }

        activity.finish();
    }

    /**
     * 初始化列表,数据库有就先显示,然后再去云上取
     */
    private void loadMusicList(){
        // findAll replaces the empty list made in initViews. Cached rows appear right away, and
        // the cloud answer overwrites them later.
        musicList = DataSupport.findAll(MusicSelectDB.class);
        if (musicList != null && musicList.size() > 0){
            // The refresh is posted rather than called directly, so the adapter update runs after
            // onCreate returns.
            handler.sendEmptyMessage(NEED_SHOW_MUSICDATABASE);
        }
        // The cloud query runs even when cached rows exist, so the loading dialog appears on every
        // visit.
        queryMusicFromCloud();

    }


    /**
     * 根据最新存到数据库的的musicList来更新界面列表
     */
    private void refreshView(){
        Log.i("SelectBackMusicActivity","refreshView musicSelectDBList size is : "+musicList.size());
        adapter.setData(musicList);
        adapter.notifyDataSetChanged();
    }


    /**
     * 查询云端数据
     */
    private void queryMusicFromCloud(){
        // The dialog shown here is dismissed later, either in parseMusicResponse or in
        // showLoadError.
        loadingDialog.show();
        CloudRequestUtils.queryChooseMusic(new CloudCallback() {
            @Override
            public void onSuccess(int errCode, Object values) {
                Log.i("SelectBackMusicActivity","onSuccess: err_code : "+ errCode);
                // The cast assumes the callback passes a String, which is forwarded unparsed.
                String response = (String) values;
                Message message = new Message();
                message.what = CLOUD_QUERY_MUSIC_SUCCESS;
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int errCode, Object values) {
                handler.sendEmptyMessage(CLOUD_QUERY_MUSIC_FAILURE);
            }
        });
    }

    private void parseMusicResponse(String response){

        if (loadingDialog != null){
            loadingDialog.dismiss();;
        }
        try {
            // The expected shape is {"data":{"musics":[...]}}. A missing key makes getJSONObject
            // or getJSONArray throw, which lands in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = dataObject.getJSONArray("musics");
            if(jsonArray == null){   //数据解析出错
                handler.sendEmptyMessage(CLOUD_QUERY_MUSIC_FAILURE);
            }else{
                // The old rows and list entries are dropped before the new ones are saved, so the
                // table mirrors only the latest cloud list. An empty array leaves both empty.
                musicList.clear();
                DataSupport.deleteAll(MusicSelectDB.class);
                //如果返回数据正常,保存到数据库
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // Gson maps each array element onto MusicSelectDB by field name, and save()
                    // then inserts it as a new row.
                    MusicSelectDB musicSelectDB = new Gson().fromJson(object.toString(),MusicSelectDB.class);
                    musicSelectDB.save();
                    musicList.add(musicSelectDB);
                }

                Message message = new Message();
                message.what = NEED_SHOW_MUSICDATABASE;
                handler.sendMessage(message);


            }
        } catch (JSONException e) {
            //解析异常
            e.printStackTrace();
            // Any parse or database error reports the same failure as a network error and shows
            // the same toast.
            handler.sendEmptyMessage(CLOUD_QUERY_MUSIC_FAILURE);
        }catch (Exception e) {
            //解析异常
            e.printStackTrace();
            handler.sendEmptyMessage(CLOUD_QUERY_MUSIC_FAILURE);
        }
    }

    private void showLoadError(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player helper created in initViews, which the adapter also uses, and the
        // loading dialog and pending messages of a query that has not answered yet.
        musicPlayer.release();
        loadingDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

}
