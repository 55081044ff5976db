/*
 * Home screen that routes feature buttons to their activities and shows a rotating banner of
 * articles. onCreateView captures the activity and calls initViews. initViews wires each button to
 * onClick, configures the banner over three parallel lists (image URL, title and article URL by
 * index), and ends with loadBanners. loadBanners fills those lists from cached BannerDBBean rows
 * and may call requestBanners, whose success callback replaces the cache, stores the request date
 * and refills the lists. Both paths refresh the banner only by sending message 10001 to the
 * handler, which pushes copies of the lists into the banner.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.plugincommonbase.analytics.AnalyticsUtils;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.beans.BannerDBBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.towdemensioncodewithlogo.AweSomeQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.FuctionQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.GlideImageLoader;
import com.landalia.towdemensioncodewithlogo.HistoryActivity;
import com.landalia.towdemensioncodewithlogo.LogoSettingActivity;
import com.landalia.towdemensioncodewithlogo.NormalCodeActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;
import com.landalia.towdemensioncodewithlogo.acrostic.AcrosticMakeActivity;
import com.landalia.towdemensioncodewithlogo.activity.loveregionactivity.LoveRegionStep1Activity;
import com.landalia.towdemensioncodewithlogo.gifqrcode.GifQrcodeActivity;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRActivity;
import com.landalia.towdemensioncodewithlogo.postqrcode.PostQrcodeSkipActivity;
import com.landalia.towdemensioncodewithlogo.qrcode.CaptureActivity;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreateView before initViews runs; it is the context for analytics, intents, stored
     * preferences and the request URL.
     */
    private Activity activity;

    /**
     * 扫一扫
     */
    private View btnQrScan;
    private View btnNormal;
    private View btnLogo;
    private View btnFunction;
    private View btnAweQr;
    private View btnLoveRegion,btnPersonal;
    private View btnGif,btnAcrostic;
    private View btnPostQr;
    private View btnBackStory,btnHistory,btnSetting;
    //轮播图
    private Banner banner;
    /**
     * Parallel lists in which entry i of each describes the same banner, so they are cleared and
     * filled together.
     */
    private List<String> bannerImages,bannerTitles,bannerUrls;

    /**
     * Rows last read from or written to the LitePal cache; requestBanners clears and refills this
     * same list.
     */
    private List<BannerDBBean> banners;

    /**
     * Starts at construction time, so banner clicks within two seconds of the fragment being
     * created are ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.framgent_home, container, false);
        activity = getActivity();
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        //扫一扫
        btnQrScan = view.findViewById(R.id.btn_qr_scan);
//        普通二维码
        btnNormal = view.findViewById(R.id.btn_nomal);
//        Logo二维码
        btnLogo = view.findViewById(R.id.btn_logo);
//        功能二维码
        btnFunction = view.findViewById(R.id.btn_function);
//        华丽二维码
        btnAweQr = view.findViewById(R.id.btn_aweqr);
//        爱情地区
        btnLoveRegion = view.findViewById(R.id.btn_love_region);
        //个人二维码
        btnPersonal = view.findViewById(R.id.btn_personal);
        //GIF
        btnGif = view.findViewById(R.id.btn_gif);
//        back_Story
        btnBackStory = view.findViewById(R.id.btn_back_story);
//        历史二维码
        btnHistory = view.findViewById(R.id.btn_history);
//        设置
        btnSetting = view.findViewById(R.id.btn_setting);
//        藏头诗二维码
        btnAcrostic = view.findViewById(R.id.btn_acrostic);
        btnAcrostic.setOnClickListener(this);

        btnPostQr = view.findViewById(R.id.btn_post_qr);
        btnPostQr.setOnClickListener(this);

        btnQrScan.setOnClickListener(this);
        btnNormal.setOnClickListener(this);
        btnLogo.setOnClickListener(this);
        btnFunction.setOnClickListener(this);
        btnAweQr.setOnClickListener(this);
        btnLoveRegion.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        btnGif.setOnClickListener(this);
        btnBackStory.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        // The lists are created before setImages and setBannerTitles so the banner starts with
        // empty, non-null collections; real content arrives later through banner.update.
        bannerImages = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置标题集合
        banner.setBannerTitles(bannerTitles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(8000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //启动banner
        banner.start();
        //设置点击事件，两秒内只响应一次
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Two-second throttle: with lastClickTime at 10000 ms, a click at 11500 ms is
                // dropped, and one at 12100 ms opens the article and moves lastClickTime to 12100.
                if((System.currentTimeMillis() - lastClickTime) > 2000){
                    Map<String,String> param = new HashMap<>();
                    param.put("click","1");
                    // position indexes bannerUrls, which lines up entry for entry with the image
                    // list the banner shows.
                    param.put("url",bannerUrls.get(position));
                    AnalyticsUtils.getInstance().onEvent(activity,"1001",param);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_URL, bannerUrls.get(position));
                    startActivity(intent);
                    // Updated only after a handled click, so dropped clicks do not extend the
                    // wait.
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        loadBanners();
    }

    /**
     * Shows cached banners first, then decides whether to fetch fresh ones from the cloud.
     */
    private void loadBanners(){
        banners = new ArrayList<>();
        banners = DataSupport.findAll(BannerDBBean.class);
        // An empty or null cache leaves the three lists empty and sends no update message.
        if(banners!=null&&banners.size()>0){
            //show these banners
            bannerImages.clear();
            bannerTitles.clear();
            bannerUrls.clear();
            for(BannerDBBean bannerDBBean:banners){
                bannerImages.add(bannerDBBean.getImgUrl());
                bannerTitles.add(bannerDBBean.getTitle());
                bannerUrls.add(bannerDBBean.getArticUrl());
            }
            handler.sendEmptyMessage(10001);
        }else{
            bannerImages.clear();
            bannerTitles.clear();
            bannerUrls.clear();
        }
        // No stored request date means no successful fetch has been saved yet, so a request is
        // made.
        if(TextUtils.isEmpty(getRequestDate())){
            //数据为空。开始请求
            requestBanners();
        }
        String currentDate = CommonUtils.getCurrentDate();
        // A second trigger fires when isDateOneBigger reports the current date as later than the
        // stored one. The date is written only after a successful parse, so empty or failed
        // responses leave it unchanged and the check fires again on the next load.
        boolean b_is_data = CommonUtils.isDateOneBigger(currentDate,getRequestDate());
        if(b_is_data){
            //currentDate大于LocalDate
            Log.i("LOG_HomeFragment","isDateOneBigger");
            requestBanners();
        }
    }

    private void requestBanners(){
        String url = CommonUtils.getRequestUrl(activity);
        CloudRequestUtils.queryBannerConfig(url, new CloudCallback() {
            @Override
            public void onSuccess(int requestId, Object result) {
                // An empty result returns early and leaves the cache, the lists and the stored
                // date untouched.
                String strResult = (String) result;
                if(TextUtils.isEmpty(strResult)){
                    //未获取到数据
                    return;
                }
                try {
                    // The whole array is parsed before deleteAll, so a response that is not a JSON
                    // array throws here and the old cached rows survive.
                    JSONArray jsonArray = new JSONArray(strResult);
                    Gson gson = new Gson();
                    // The old cache and all lists are wiped only once the array has parsed, then
                    // rebuilt from the response in its order.
                    DataSupport.deleteAll(BannerDBBean.class);
                    bannerImages.clear();
                    bannerTitles.clear();
                    bannerUrls.clear();
                    banners.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        BannerDBBean aBanner = new BannerDBBean();
                        Object object = jsonArray.get(i);
                        // Each element is turned back into text and mapped by Gson onto
                        // BannerDBBean, then saved as a new LitePal row.
                        aBanner = gson.fromJson(object.toString(),BannerDBBean.class);
                        aBanner.save();
                        banners.add(aBanner);
                    }
                    // Saved after every row is stored, so a JSONException inside the loop leaves
                    // the previous date in place.
                    saveRequestDate();
                    for(BannerDBBean bannerDBBean:banners){
                        bannerImages.add(bannerDBBean.getImgUrl());
                        bannerTitles.add(bannerDBBean.getTitle());
                        bannerUrls.add(bannerDBBean.getArticUrl());
                    }
                    handler.sendEmptyMessage(10001);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestId, Object conError) {

            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * banner.update runs there whichever thread the cloud callback uses.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 10001){
                // The banner receives fresh copies, so the field lists can later be cleared and
                // refilled without changing what was handed over.
                List<String> bannerImages_ = new ArrayList<>();
                List<String> bannerTitles_ = new ArrayList<>();
                bannerImages_.addAll(bannerImages);
                bannerTitles_.addAll(bannerTitles);
                banner.update(bannerImages_, bannerTitles_);
            }
        }
    };


    /**
     * Stores the current date from CommonUtils under a fixed preference key; getRequestDate reads
     * the same key for loadBanners to compare against.
     */
    private void saveRequestDate(){
        CommonUtils.putString(activity,"TWO_DEMENSION_CODE_HOME_FRAGMENT_20190108",CommonUtils.getCurrentDate());
    }

    /**
     * loadBanners treats an empty result as no saved fetch.
     */
    private String getRequestDate(){
        return CommonUtils.getString(activity,"TWO_DEMENSION_CODE_HOME_FRAGMENT_20190108");
    }

    @Override
    public void onClick(View v) {
        // Each branch shares this one-entry map; every button except the post QR one logs its own
        // analytics event id before starting its activity.
        Map<String,String > map = new HashMap<>();
        map.put("click","1");
        switch (v.getId()){
            case R.id.btn_qr_scan:
                AnalyticsUtils.getInstance().onEvent(activity,"1010",map);
                Intent scanIntent = new Intent(activity, CaptureActivity.class);
                startActivity(scanIntent);
                break;
            case R.id.btn_nomal:
                AnalyticsUtils.getInstance().onEvent(activity,"1002",map);
                Intent nomalIntent = new Intent(activity, NormalCodeActivity.class);
                startActivity(nomalIntent);
                break;
            case R.id.btn_logo:
                AnalyticsUtils.getInstance().onEvent(activity,"1003",map);
                Intent logoIntent = new Intent(activity, LogoSettingActivity.class);
                startActivity(logoIntent);
                break;
            case R.id.btn_function:
                AnalyticsUtils.getInstance().onEvent(activity,"1004",map);
                Intent functionIntent = new Intent(activity, FuctionQRcodeActivity.class);
                startActivity(functionIntent);
                break;
            case R.id.btn_aweqr:
                AnalyticsUtils.getInstance().onEvent(activity,"1005",map);
                Intent aweIntent = new Intent(activity, AweSomeQRcodeActivity.class);
                startActivity(aweIntent);
                break;
            case R.id.btn_love_region:
                AnalyticsUtils.getInstance().onEvent(activity,"1012",map);
                Intent regionIntent = new Intent(activity, LoveRegionStep1Activity.class);
                startActivity(regionIntent);
                break;
            case R.id.btn_personal:
                AnalyticsUtils.getInstance().onEvent(activity,"1006",map);
                Intent personnalIntent = new Intent(activity,PersonalQRActivity.class);
                startActivity(personnalIntent);
                break;
            case R.id.btn_gif:
                AnalyticsUtils.getInstance().onEvent(activity,"1013",map);
                Intent gifIntent = new Intent(activity,GifQrcodeActivity.class);
                startActivity(gifIntent);
                break;
            case R.id.btn_back_story:
                AnalyticsUtils.getInstance().onEvent(activity,"1007",map);
                Intent backIntent = new Intent(activity,AboutActivity.class);
                startActivity(backIntent);
                break;
            case R.id.btn_history:
                AnalyticsUtils.getInstance().onEvent(activity,"1008",map);
                Intent historyIntent = new Intent(activity,HistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.btn_setting:
                AnalyticsUtils.getInstance().onEvent(activity,"1009",map);
                Intent settingIntent = new Intent(activity,SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.btn_acrostic:
                AnalyticsUtils.getInstance().onEvent(activity,"1014",map);
                Intent acrosticIntent = new Intent(activity,AcrosticMakeActivity.class);
                startActivity(acrosticIntent);
                break;
            case R.id.btn_post_qr:
                Intent postIntent = new Intent(activity,PostQrcodeSkipActivity.class);
                startActivity(postIntent);
                break;
        }
    }
}
