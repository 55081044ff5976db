package com.landalia.pluginmain.ad.callback;

/**
 * Events of a reward video shown through AdManager.showRewardVideo.
 */
public interface ActionCallback {

    void onExpose();

    /** The video was watched through: the reward's name and amount. */
    void onReward(String name, int amount);

    void onClose();

    void onError(int code);
}
