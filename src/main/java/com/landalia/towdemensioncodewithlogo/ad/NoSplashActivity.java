/*
 * Shows a splash screen with a random slogan and then opens MainTabsActivity. onCreate schedules a
 * timeout message whose handler calls gotoMain; the back key and a restart of the activity reach
 * the main screen sooner and cancel that message. The timeout is 2000 ms when ads are enabled and
 * the network is available, and 1500 ms otherwise. Taps on the logo do nothing, and taps on the
 * spread area only send an analytics event.
 */
package com.landalia.towdemensioncodewithlogo.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.pluginbasedb.localdb.LocalDbHelper;
import com.landalia.pluginbasedb.localdb.bean.SplashStatements;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.constants.AppConstants;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.towdemensioncodewithlogo.MainTabsActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NoSplashActivity extends BaseActivity
{
    private static final int MSG_READ_AD_TIME_OUT = 1;
    /**
     * This is the base delay in milliseconds; onCreate may add 500 to it.
     */
    private static final long DELAY_READ_AD_TIME_OUT = 1500L;

    private Context context;
    private RelativeLayout logoLayout;
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_READ_AD_TIME_OUT:
                    Log.d(TAG, "MSG_READ_AD_TIME_OUT");
                    gotoMain();
                    break;
            }
        }
    };
    // 标志当前的activity是否restart过了。
    public boolean restarted = false;
    private static final String TAG = "NoSplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;

        if (CommonUtils.isAdEnabled() && CommonUtils.isNetworkAvailable(this))
        {
            // With the extra time, 1500 + 500 gives 2000 ms before gotoMain runs.
            timeoutHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT,
                    DELAY_READ_AD_TIME_OUT + 500);	   // 延长了500ms
        }
        else
        {
            timeoutHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT,
                    DELAY_READ_AD_TIME_OUT);		// 1.5s超时
        }

        setContentView(R.layout.spread_layout);

        logoLayout = this.findViewById(R.id.logo);

        // Registering an empty listener makes the logo area clickable, so taps on it are consumed
        // there and do nothing.
        logoLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // 拦截logo区域的点击，不做处理
            }
        });

        // 开屏广告子界面
        RelativeLayout spreadlayout = this.findViewById(R.id.spreadlayout);

        spreadlayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(TAG, "onClick");
                // The event carries the class tag mapped to "onClick" under the splash click event
                // id from AppConstants.
                MobclickAgent.onEvent(NoSplashActivity.this, AppConstants.COUNTLY_EVENT_ID_SPLASH_ONCLICK, map);
            }
        });

        // 随机显示Splash界面中央区域的口号
        TextView mTextView = findViewById(R.id.txtStatements);
        showRandomStatement(mTextView);	    // 随机显示口号
    }

    private void showRandomStatement(TextView tv)
    {
        SplashStatements splashStatements = null;
        List<SplashStatements> list = LocalDbHelper.getInstance(context).getSplashStatements();
        int size = list.size();

        // When the database holds no statements, the layout's own text and color stay as they are.
        if(size <= 0) return;

        Random random = new Random();
        // nextInt(size) picks an index from 0 to size - 1; for example, with 3 statements the
        // index is 0, 1 or 2.
        int radomNum = random.nextInt(size);
        splashStatements = list.get(radomNum);
        Log.d(TAG, "random is " + radomNum + " size is " + size + " splashStatements is " + splashStatements);

        String strStatement = splashStatements.getStatements();
        String strTextColor = splashStatements.getTxtColor();

        if (!TextUtils.isEmpty(strStatement))
        {
            tv.setText(strStatement);
        }

        // An empty text or color field keeps the layout's default for that attribute alone.
        if (!TextUtils.isEmpty(strTextColor))
        {
            try
            {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read. The
                // catch logs the error and keeps the current color.
                tv.setTextColor(Color.parseColor(strTextColor));
            }
            catch (Exception ex)
            {
                Log.e(TAG, "setStatementsText: " + ex.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // gotoMain already finishes the activity. Removing the pending timeout afterwards
            // keeps the handler from starting MainTabsActivity a second time.
            gotoMain();
            timeoutHandler.removeMessages(MSG_READ_AD_TIME_OUT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Because the flag is set first, checkAndGoMain always takes its else branch from here and
        // opens the main screen; the pending timeout is removed so it does not open it again.
        timeoutHandler.removeMessages(MSG_READ_AD_TIME_OUT);
        restarted = true;
        checkAndGoMain();
    }

    private void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainTabsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the main screen unless the window lacks focus and no restart has been recorded; in
     * that case it only records one. It is called only from onRestart.
     */
    private void checkAndGoMain() {
        if (!hasWindowFocus() && !restarted) {
            restarted = true;
        } else {
            startActivity(new Intent(this, MainTabsActivity.class));
            finish();
        }
    }
}
