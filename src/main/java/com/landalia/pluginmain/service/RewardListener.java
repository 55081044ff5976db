package com.landalia.pluginmain.service;

/**
 * Outcome of a reward claim: granted now, already granted today, or refused / not reached.
 */
public interface RewardListener {

    void onRewarded();

    void onFailed();

    void onCompleted();
}
