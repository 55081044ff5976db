/*
 * Shows one joke passed in through the launching Intent, and lets the user share its text, like it
 * and hear it read aloud. onCreate reads the JokeEntity extra and, only when it is present, wires
 * the title's share button, the scrollable text view, the like button and the speech button.
 * Without the extra it returns early, so none of these listeners are set and no speech engine is
 * built. Views and likes both go through the same cloud request, marked with type 1 or type 2, and
 * the callbacks ignore the outcome.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.joke.JokeViewOrLoveNumRequest;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.room.entity.JokeEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

public class JokeShowActivity extends BaseActivity {

    private Activity activity;
    private CustomTitle titleV;
    private String title;
    private String detail;
    private TextView jokeV;
    private boolean loved = false;//本次打开，是否喜欢过该笑话
    /**
     * Stays null when the activity opened without a joke, which is why onDestroy checks it.
     */
    private TextToSpeech tts;//文本转语音转换器
    private JokeEntity joke = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_joke_show);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra yields null and the bare layout stays on screen; an extra of another
        // Serializable type would fail this cast.
        joke = (JokeEntity) intent.getSerializableExtra("EXTRAL_DETAIL");
        if (joke == null) {
            return;
        }
        title = joke.title;
        detail = joke.detail;

        titleV = findViewById(R.id.title);
        titleV.setTitleText(title);
        titleV.setRightBtnVisible(View.VISIBLE);
        titleV.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the joke body, not its title; the listener's callbacks are empty, so
                // success, error and cancel all look the same to this screen.
                ShareUtils.shareText(activity, detail, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
        });
        jokeV = findViewById(R.id.tv_joke);
        jokeV.setMovementMethod(ScrollingMovementMethod.getInstance());
        jokeV.setText(detail);
        final ImageButton loveBtn = findViewById(R.id.btn_love);
        loveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches on every tap, even a repeat, but only the first tap per
                // opening reports a like. loved is set before the network check in
                // incrementLoveNum, so a like tapped while offline is never sent later.
                loveBtn.setBackgroundResource(R.mipmap.loved);
                if (loved) {
                    Toast.makeText(activity, getString(R.string.already_love), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.love_params, Toast.LENGTH_SHORT).show();
                    loved = true;
                    incrementLoveNum();
                }
            }
        });
        final ImageButton ttsBtn = findViewById(R.id.btn_tts);
        ttsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tts is assigned further down in onCreate, but clicks arrive only after onCreate
                // returns, so it is set by then. The icon changes only on taps, so it keeps
                // showing listening after the reading ends on its own.
                if (tts.isSpeaking()) {
                    ttsBtn.setBackgroundResource(R.mipmap.listen);
                    tts.stop();
                } else {
                    ttsBtn.setBackgroundResource(R.mipmap.listening);
                    // QUEUE_FLUSH drops anything still queued, so each tap restarts the joke from
                    // its beginning.
                    tts.speak(detail, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
        /**
         * 构造文本转语音转换器，并设置初始化监听器来进行监听，
         * 在初始化监听器中写对象初始化之后要设置的属性
         */
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {//初始化监听器
            @Override
            public void onInit(int status) {
                // The language is set only after a successful init. When data is missing or the
                // language is unsupported, a toast is shown, but the speech button still calls
                // speak.
                if (status == TextToSpeech.SUCCESS) {
                    //设置文本转语音转换器的语言参数
                    int result = tts.setLanguage(Locale.CHINESE);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {//判断该应用不支持当前语言
                        Toast.makeText(activity, R.string.not_support_language, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before the view count, so the banner is requested on every resume, even when no
        // joke was passed.
        AdManager.showBanner(this, R.id.adContiner);
        // This runs on every resume, so coming back from sharing or the background sends another
        // view count unless TimeUtils.isNetworkAvailable refuses it.
        incrementViewNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine's connection; it exists only when a joke was shown.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * 增加浏览数
     */
    private void incrementViewNum() {
        // Opened without a joke, there is nothing to count.
        if (joke == null || !TimeUtils.isNetworkAvailable(this)) {
            return;
        }
        JokeViewOrLoveNumRequest request = new JokeViewOrLoveNumRequest();
        request.setId(joke.id);
        // Type 1 marks a view here, and type 2 marks a like in incrementLoveNum; both go through
        // the same cloud call.
        request.setType(1);
        CloudRequestUtils.incrementViewOrLoveNum(request, new CloudCallback() {
            @Override
            public void onSuccess(int requestCode, Object response) {

            }

            @Override
            public void onFailure(int requestCode, Object response) {

            }
        });
    }

    /**
     * 增加喜欢数
     */
    private void incrementLoveNum() {
        // joke needs no null check here, because the like button gets its listener only after
        // onCreate has confirmed the joke is present.
        if (!TimeUtils.isNetworkAvailable(this)) {
            return;
        }
        JokeViewOrLoveNumRequest request = new JokeViewOrLoveNumRequest();
        request.setId(joke.id);
        request.setType(2);
        CloudRequestUtils.incrementViewOrLoveNum(request, new CloudCallback() {
            @Override
            public void onSuccess(int requestCode, Object response) {

            }

            @Override
            public void onFailure(int requestCode, Object response) {

            }
        });
    }
}
