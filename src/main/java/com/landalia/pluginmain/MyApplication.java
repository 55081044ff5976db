/*
 * Initializes process-wide services when the app starts: it keeps the application context in a
 * static field, then registers social-sharing credentials per platform, sets up the push and
 * analytics SDK, and starts the ad components. The steps run in order within onCreate.
 */
package com.landalia.pluginmain;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.landalia.plugincommonbase.config.AdConfig;
import com.landalia.pluginmain.ad.AdInitializer;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.update.PermissionUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends Application {

    /**
     * Stays null until onCreate assigns it, so code that reads it before then gets null.
     */
    private static Context appContext;

    /**
     * Returns the context stored in onCreate, with no null check.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other steps so that PermissionUtils and later callers of
        // getAppContext see a non-null context.
        appContext=getApplicationContext();

        PermissionUtils.init(appContext);

        // 平台编号：1 微信，2 QQ，3 新浪微博
        PlatformConfig.setWeixin(AdConfig.getAppId(getApplicationContext(),1), AdConfig.getAppSecret(getApplicationContext(),1));
        PlatformConfig.setQQZone(AdConfig.getAppId(getApplicationContext(),2), AdConfig.getAppSecret(getApplicationContext(),2));

        PlatformConfig.setSinaWeibo(AdConfig.getAppId(getApplicationContext(),3),
                AdConfig.getAppSecret(getApplicationContext(),3),
                "http://sns.whalecloud.com");
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        //参数依次为：上下文；Appkey；渠道名称；设备类型，普通手机为1；Push推送业务的secret
        UMConfigure.init(this,null,null,1,AdConfig.getPushSecret(appContext));
        UMConfigure.setLogEnabled(true);
        // Runs after every PlatformConfig call, so the share API is obtained once all three
        // platforms' credentials are registered.
        UMShareAPI.get(this);

        // The ad manager gets the application context before AdInitializer runs between the two
        // log lines.
        AdManager.getInstance().init(getApplicationContext());
        Log.i("LOG_MyApplication","initAdInApplication :  start");
        AdInitializer.initInApplication(this);
        Log.i("LOG_MyApplication","initAdInApplication :  end");
    }
}
