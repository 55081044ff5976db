/*
 * Shows six fixed tip amounts, each with its own highlight image, lets the user pick one, and
 * opens an Alipay pay code when the reward button is tapped. initViews points every button at this
 * activity's onClick, fills each amount label from one shared format resource, and collects the
 * six images into rewardImages in display order. onClick stores a one-based selectedIndex and
 * calls updateSelection to repaint the images, or calls payWithAlipay for the reward button. The
 * chosen index is used only to decide which image is highlighted.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.AlipayUtils;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.ArrayList;
import java.util.List;

public class ReWardActivity extends BaseActivity implements View.OnClickListener {
    /*
        Activity instance
     */
    private Activity activity;
    /**
     * custom title view
     */
    private CustomTitle customTitle;
    // 存放所有的Views
    private View btnReward;
    private View btnReward1;
    private View btnReward2;
    private View btnReward3;
    private View btnReward4;
    private View btnReward5;
    private View btnReward6;
    private TextView txtReward1;
    private TextView txtReward2;
    private TextView txtReward3;
    private TextView txtReward4;
    private TextView txtReward5;
    private TextView txtReward6;

    private ImageView imgReward1;
    private ImageView imgReward2;
    private ImageView imgReward3;
    private ImageView imgReward4;
    private ImageView imgReward5;
    private ImageView imgReward6;

    /**
     * Holds the images in the same order as buttons 1 to 6, so list position i belongs to button i
     * + 1.
     */
    private List<ImageView> rewardImages;
    /**
     * One-based number of the chosen amount; 0 means nothing has been chosen yet, and in that case
     * updateSelection leaves every image gray.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_ward);
        // Kept so the anonymous title listener can finish this screen.
        activity = this;
        initViews();
    }

    private void initViews() {

        // custom title
        customTitle = findViewById(R.id.custom_panel);
        // The title's left button simply closes the screen without a result.
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        customTitle.setTitleText(getString(R.string.tabs_me_reward));
        btnReward1 = findViewById(R.id.btn_reward_1);
        btnReward1.setOnClickListener(this);
        btnReward2 = findViewById(R.id.btn_reward_2);
        btnReward2.setOnClickListener(this);
        btnReward3 = findViewById(R.id.btn_reward_3);
        btnReward3.setOnClickListener(this);
        btnReward4 = findViewById(R.id.btn_reward_4);
        btnReward4.setOnClickListener(this);
        btnReward5 = findViewById(R.id.btn_reward_5);
        btnReward5.setOnClickListener(this);
        btnReward6 = findViewById(R.id.btn_reward_6);
        btnReward6.setOnClickListener(this);

        txtReward1 = findViewById(R.id.txt_reward_1);
        txtReward2 = findViewById(R.id.txt_reward_2);
        txtReward3 = findViewById(R.id.txt_reward_3);
        txtReward4 = findViewById(R.id.txt_reward_4);
        txtReward5 = findViewById(R.id.txt_reward_5);
        txtReward6 = findViewById(R.id.txt_reward_6);

        imgReward1 = findViewById(R.id.img_reward_1);
        imgReward2 = findViewById(R.id.img_reward_2);
        imgReward3 = findViewById(R.id.img_reward_3);
        imgReward4 = findViewById(R.id.img_reward_4);
        imgReward5 = findViewById(R.id.img_reward_5);
        imgReward6 = findViewById(R.id.img_reward_6);
        // Every label uses the same format resource, filled with the amount passed as text, so 0.1
        // through 5 appear exactly as written here.
        txtReward1.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "0.1"));
        txtReward2.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "0.2"));
        txtReward3.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "0.5"));
        txtReward4.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "1"));
        txtReward5.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "2"));
        txtReward6.setText(String.format(getString(R.string.tabs_me_reward_xx_money), "5"));
        // The order of these adds must match the button numbers, because updateSelection maps
        // button n to list position n - 1.
        rewardImages = new ArrayList<>();
        rewardImages.add(imgReward1);
        rewardImages.add(imgReward2);
        rewardImages.add(imgReward3);
        rewardImages.add(imgReward4);
        rewardImages.add(imgReward5);
        rewardImages.add(imgReward6);
        btnReward = findViewById(R.id.btn_reward);
        // The reward button shares the same onClick as the six amount buttons.
        btnReward.setOnClickListener(this);



    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Buttons 1 to 6 set selectedIndex to their own number and repaint. The reward button
        // starts payment whether or not an amount has been chosen.
        switch (view.getId()) {
            case R.id.btn_reward_1:
                selectedIndex = 1;
                updateSelection();
                break;
            case R.id.btn_reward_2:
                selectedIndex =2;
                updateSelection();
                break;
            case R.id.btn_reward_3:
                selectedIndex = 3;
                updateSelection();
                break;
            case R.id.btn_reward_4:
                selectedIndex = 4;
                updateSelection();
                break;
            case R.id.btn_reward_5:
                selectedIndex = 5;
                updateSelection();
                break;
            case R.id.btn_reward_6:
                selectedIndex = 6;
                updateSelection();
                break;
            case R.id.btn_reward:
                payWithAlipay();
                break;
            default:
                break;
        }

    }

    /**
     * Repaints all six images: the one at position selectedIndex - 1 gets selected_green and the
     * rest get un_selected_gray_01. Example: tapping btn_reward_3 sets selectedIndex to 3, so
     * position 2 turns green and positions 0, 1, 3, 4 and 5 turn gray. With selectedIndex 0 no
     * position equals -1, so all stay gray.
     */
    private void updateSelection() {
        for (int i=0; i<rewardImages.size(); i++) {
            if (i == selectedIndex - 1) {
                rewardImages.get(i).setBackgroundResource(R.drawable.selected_green);
            }else {
                rewardImages.get(i).setBackgroundResource(R.drawable.un_selected_gray_01);
            }
        }
    }

    private void payWithAlipay() {
        // every amount uses the same pay code
        if (selectedIndex != 0 && selectedIndex != 1 && selectedIndex != 2 && selectedIndex != 3 && selectedIndex != 4 && selectedIndex != 5) {
            int index = selectedIndex;
        }

        // Uses AlipayUtils to check for the Alipay app. If it is present, its pay code screen is
        // opened; if not, a short toast says Alipay is not installed.
        if (AlipayUtils.isAlipayInstalled(this)) {
            AlipayUtils.startAlipayPayCode(this, "ALIPAY_PAY_CODE_PLACEHOLDER");
        } else {
            Toast.makeText(this, getString(R.string.tabs_me_reward_not_install_alipay), Toast.LENGTH_SHORT).show();
        }
    }
}
