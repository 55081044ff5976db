/*
 * show configures the carousel, installs a click handler and fills it from the LitePal cache. It
 * asks the cloud only when no request date is saved or isDateOneBigger holds for
 * CommonUtils.getCurrentDate against the saved date. A successful reply replaces the cache, saves
 * the current date and refills. The three lists are parallel, one entry per slide, and fill
 * rewrites them together; the banner itself changes only through the main-thread handler.
 */
package com.landalia.pluginmain.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.landalia.plugincommonbase.analytics.AnalyticsUtils;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.beans.BannerDBBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.towdemensioncodewithlogo.GlideImageLoader;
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
 * 首页轮播图：先显示缓存的BannerDBBean，没有请求日期或日期已过时再从云端取一次
 */
public class BannerHelper {
    /**
     * Preferences key of the date of the last successful banner request.
     */
    private static final String KEY_REQUEST_DATE = "TWO_DEMENSION_CODE_HOME_FRAGMENT_20190108";

    private Activity activity;
    private Banner banner;
    private List<String> bannerImages = new ArrayList<>(), bannerTitles = new ArrayList<>(), bannerUrls = new ArrayList<>();
    /**
     * Starts at construction time, so clicks in the first two seconds after construction are
     * ignored too.
     */
    private long lastClickTime = System.currentTimeMillis();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                // Copies are passed so fill's later clear() calls cannot reach the lists given to
                // the banner.
                banner.update(new ArrayList<>(bannerImages), new ArrayList<>(bannerTitles));
            }
        }
    };

    public BannerHelper(Activity activity, Banner banner) {
        this.activity = activity;
        this.banner = banner;
    }

    public void show() {
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(new ArrayList<String>());
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(new ArrayList<String>());
        banner.isAutoPlay(true);
        banner.setDelayTime(8000);
        banner.setIndicatorGravity(6);
        banner.start();
        //两秒内只响应一次点击
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check skips a slide with no stored article address.
                if ((System.currentTimeMillis() - lastClickTime) > 2000 && position < bannerUrls.size()) {
                    Map<String, String> param = new HashMap<>();
                    param.put("click", "1");
                    param.put("url", bannerUrls.get(position));
                    AnalyticsUtils.getInstance().onEvent(activity, "1001", param);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_URL, bannerUrls.get(position));
                    activity.startActivity(intent);
                    // Set only when a click opened a page: a click 1500 ms after the last accepted
                    // one is dropped, one 2500 ms after opens.
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        fill(DataSupport.findAll(BannerDBBean.class));
        String requestDate = CommonUtils.getString(activity, KEY_REQUEST_DATE);
        if (TextUtils.isEmpty(requestDate) || CommonUtils.isDateOneBigger(CommonUtils.getCurrentDate(), requestDate)) {
            requestBanners();
        }
    }

    private void fill(List<BannerDBBean> banners) {
        // Null or empty input keeps the slides already shown, so an empty cache or reply never
        // blanks the carousel.
        if (banners == null || banners.isEmpty()) return;
        bannerImages.clear();
        bannerTitles.clear();
        bannerUrls.clear();
        for (BannerDBBean bannerDBBean : banners) {
            bannerImages.add(bannerDBBean.getImgUrl());
            bannerTitles.add(bannerDBBean.getTitle());
            bannerUrls.add(bannerDBBean.getArticUrl());
        }
        handler.sendEmptyMessage(10001);
    }

    private void requestBanners() {
        CloudRequestUtils.queryBannerConfig(CommonUtils.getRequestUrl(activity), new CloudCallback() {
            @Override
            public void onSuccess(int requestId, Object result) {
                // An empty reply keeps the old cache and leaves the date unsaved, so the next show
                // asks again.
                if (TextUtils.isEmpty((String) result)) return;
                try {
                    JSONArray jsonArray = new JSONArray((String) result);
                    List<BannerDBBean> banners = new ArrayList<>();
                    // Old rows go before the new ones are saved, so after a full parse the cache
                    // holds only this reply's banners.
                    DataSupport.deleteAll(BannerDBBean.class);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BannerDBBean aBanner = new Gson().fromJson(jsonArray.get(i).toString(), BannerDBBean.class);
                        aBanner.save();
                        banners.add(aBanner);
                    }
                    // Saved only after every entry has been parsed and stored.
                    CommonUtils.putString(activity, KEY_REQUEST_DATE, CommonUtils.getCurrentDate());
                    fill(banners);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing: the cached slides stay and the next show retries.
            @Override
            public void onFailure(int requestId, Object conError) {
            }
        });
    }
}
