package com.landalia.pluginmain.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.landalia.pluginmain.account.AccountManager;

/**
 * The count shown beside the love QR: the signed-in user's balance.
 */
public class CountViewModel extends ViewModel {

    public LiveData<Integer> getCount() {
        return AccountManager.getInstance().getCount();
    }
}
