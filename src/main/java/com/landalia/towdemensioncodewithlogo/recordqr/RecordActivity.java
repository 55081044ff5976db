/*
 * Lets the user record a voice clip of up to 60 seconds by holding one button, play it back by
 * holding another, and add a description through a separate input page. Send hands the recording
 * and the description to the QR code generator. The recording path in content is the shared state:
 * recorder callbacks set it, resetRecording clears it, and playback, the play button's guard and
 * send all read it. Each touch picks mode from the button pressed. ACTION_DOWN starts recording or
 * playback, the countdown and a 20 ms volume timer, and ACTION_UP stops whatever that mode
 * started. Timer ticks are posted to a main-thread handler that feeds volume levels to recordView.
 */
package com.landalia.towdemensioncodewithlogo.recordqr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.StatusBarUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.audio.AudioPlayer;
import com.landalia.pluginmain.audio.AudioRecorder;
import com.landalia.pluginmain.audio.DurationListener;
import com.landalia.pluginmain.audio.RecordCallback;
import com.landalia.pluginmain.commonui.titlebar.DefaultTitleBarListener;
import com.landalia.pluginmain.commonui.titlebar.TitleBar;
import com.landalia.pluginmain.commonui.view.RecordView;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.inputpage.InputContentPageActivity;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音制作二维码（说话制作二维码）
 */
public class RecordActivity extends BaseActivity implements RecordPageView, View.OnTouchListener {
    private TitleBar titleBar;
    private RecordView recordView;
    private LinearLayout inputContainer;
    private TextView contentText;
    private View speechButton;
    private View recordButton;
    private View voiceButton;
    private View sendButton;
    private Context context;
    private QrCodeGenerator qrCodeGenerator;
    /**
     * Path of the current recording. Empty means nothing is recorded yet, and the play button then
     * refuses to start.
     */
    private String content = "";
    // 存储和录音权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Created as a daemon timer, so its thread does not keep the process alive. One timer serves
     * every volume task for the life of the screen.
     */
    private Timer timer = new Timer(true);
    /**
     * Holds only the task from the latest ACTION_DOWN. That is the one ACTION_UP cancels.
     */
    private TimerTask volumeTask;

    // 当前按住的模式 1-录音 2-播放录音
    private int mode = 1;

    // 播放已录制的音频，并按剩余时长更新倒计时
    private void startAudioRecording() {
        // content is handed to the player as the file to play. The duration listener is registered
        // after play starts.
        AudioPlayer.getInstance().play(content);
        AudioPlayer.getInstance().setListener(new DurationListener() {
            @Override
            public void onDuration(int millis) {
                // Rounds up so a partial second still shows: 1500 ms gives 2, 1000 gives 1, and 0
                // gives 0.
                recordView.setCountdownTime((int) Math.ceil(millis / 1000.0));
            }
        });
    }

    // 开始录音，录音文件地址保存到 content
    private void startSpeechRecognition() {
        // 最多录制1分钟
        recordView.setCountdownTime(60);
        // Both onStart and onStop overwrite content, so the last path reported wins. An error
        // clears the recording and tells the user.
        AudioRecorder.getInstance().setCallback(new RecordCallback() {
            @Override
            public void onStart(String path) {
                content = path;
            }

            @Override
            public void onStop(String path) {
                content = path;
            }

            @Override
            public void onError(String errorContent) {
                // Clearing content here means the play button refuses until a new recording
                // succeeds.
                resetRecording();
                ToastUtils.show(RecordActivity.this, getString(R.string.record_failed), Toast.LENGTH_SHORT);
            }
        });
        // The callback is installed before recording starts, so reports from this recording reach
        // it. The same 60 is used as for the countdown set above.
        AudioRecorder.getInstance().startRecording(60);
    }

    /**
     * Bound to the main looper, so messages sent from the timer thread update recordView on the UI
     * thread.
     */
    private Handler volumeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 刷新音量动画
                case 10001:
                    // Math.random() * 100 cast to int gives a level from 0 to 99. It is random and
                    // is not read from the recorder.
                    int volume = (int) (Math.random() * 100);
                    recordView.setVolume(volume);
                    break;
            }
        }
    };

    // 清除录音
    private void resetRecording() {
        content = "";
        // Stops any playback that is still running, so a cleared clip does not keep playing.
        AudioPlayer.getInstance().stop();

        // 重置录音控件展示样式
        recordView.setModel(1);
        recordView.setCountdownTime(60);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20001 is the same request code onClick uses to open the input page, so only that page's
        // result is handled here.
        if (requestCode == 20001) {
            // 有返回则展示输入的文字，否则清空
            if (data != null) {
                String inputedContent = data.getStringExtra("EXTRA_INTENT_RESULT_INPUT_CONTENT");
                contentText.setText(inputedContent);
            } else {
                // A cancelled or empty return clears any earlier description.
                contentText.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 打开文字输入页
            case R.id.input_container:
                InputContentPageActivity.startForResult(this, 20001, 20);
                break;
            // 重新录音
            case R.id.voice_button:
                resetRecording();
                break;
            // 生成语音二维码
            case R.id.send_button:
                // Sends the current path and text as they are. An empty path only produces a toast
                // inside the generator.
                qrCodeGenerator.generate(content, contentText.getText().toString());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so callbacks and listeners can reach this activity as a Context.
        context = this;
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.record_title_bg_color), 0);
        setContentView(R.layout.create_qr_from_voice);
        PermissionUtils.init(this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnTitleBarListener(new DefaultTitleBarListener(this));

        recordView = findViewById(R.id.record_view);
        recordView.setCountdownTime(60);
        recordView.setModel(1);
        inputContainer = findViewById(R.id.input_container);
        contentText = findViewById(R.id.content_text);

        voiceButton = findViewById(R.id.voice_button);
        speechButton = findViewById(R.id.speech_button);
        recordButton = findViewById(R.id.record_button);
        sendButton = findViewById(R.id.send_button);
        inputContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        speechButton.setOnTouchListener(this);
        recordButton.setOnTouchListener(this);
        voiceButton.setOnClickListener(this);

        // This activity is passed as the Context that the generator later casts to Activity.
        qrCodeGenerator = new QrCodeGeneratorImpl(this, this);
        qrCodeGenerator.start();

        // Asks for storage and recording permissions once at start. onTouch checks them again on
        // every event, so a user who denied them cannot start recording or playback.
        PermissionUtils permissionUtils = PermissionUtils.permission(PERMISSIONS);
        permissionUtils.callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                // 用户拒绝权限
                com.landalia.pluginmain.core.ToastUtils.show(context, R.string.no_permission, Toast.LENGTH_LONG);
            }
        });
        permissionUtils.request();
        CounterService.getInstance().start(this, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrCodeGenerator.destroy();
        // Ends the volume tasks still running, so none posts to this closed screen.
        timer.cancel();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, into the R.id.ad_banner container.
        AdManager.showBanner((Activity) context, R.id.ad_banner);
    }


    /**
     * Runs for every touch event, not only DOWN and UP. Each event first rechecks permission and
     * then sets mode from the touched button, so mode always follows the button being held. Events
     * other than DOWN and UP fall through and return false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (!PermissionUtils.isGranted(PERMISSIONS)) {
            com.landalia.pluginmain.core.ToastUtils.show(context, R.string.no_permission, Toast.LENGTH_LONG);
            return false;
        }
        switch (view.getId()) {
            case R.id.speech_button:
                // 录音
                mode = 1;
                recordView.setModel(mode);
                break;
            case R.id.record_button:
                // 播放已录制的音频，需先有录音
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, getString(R.string.record_something), Toast.LENGTH_SHORT);
                    return false;
                }
                mode = 2;
                recordView.setModel(mode);
                break;

            default:
                return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mode == 1) {
                startSpeechRecognition();
            } else if (mode == 2) {
                startAudioRecording();
            }
            // The countdown runs in both modes, and ACTION_UP stops it the same way.
            recordView.startCountDown();
            volumeTask = new TimerTask() {
                @Override
                public void run() {
                    volumeHandler.sendMessage(volumeHandler.obtainMessage(10001));
                }
            };
            // The first tick comes after 20 ms and then every 20 ms, which gives about 50 volume
            // updates a second until UP cancels the task.
            timer.schedule(volumeTask, 20, 20);
            // The listener is replaced on every DOWN. It reads mode when the countdown ends to
            // choose which toast to show.
            recordView.setOnCountDownListener(new RecordView.OnCountDownListener() {
                @Override
                public void onCountDownFinish() {
                    if (mode == 1) {
                        com.landalia.pluginmain.core.ToastUtils.show(RecordActivity.this, context.getString(R.string.speech_time_finish), Toast.LENGTH_SHORT);
                    } else if (mode == 2) {
                        com.landalia.pluginmain.core.ToastUtils.show(RecordActivity.this, context.getString(R.string.record_time_finish), Toast.LENGTH_SHORT);
                    }
                }
            });
            // Returning true on DOWN keeps this view receiving the following UP for the same
            // gesture.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // UP stops whatever DOWN started, chosen by the same mode value, and the volume task.
            recordView.stopCountDown();
            // volumeTask is null until the first DOWN, so the null check is needed.
            if (volumeTask != null) {
                volumeTask.cancel();
            }
            if (mode == 1) {
                AudioRecorder.getInstance().stopRecording();
            } else if (mode == 2) {
                AudioPlayer.getInstance().stop();
            }
            return true;
        }
        return false;
    }
}
