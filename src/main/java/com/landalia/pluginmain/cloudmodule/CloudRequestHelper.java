package com.landalia.pluginmain.cloudmodule;

import android.content.Context;
import android.net.Uri;

import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.MyApplication;
import com.landalia.pluginmain.R;

/**
 * Where the cloud is and the parameters every GET to it carries.
 */
public class CloudRequestHelper {

    /** The cloud's address from the cloud_base_url setting, ending with "/". */
    public static String getBaseUrl() {
        return MyApplication.getAppContext().getString(R.string.cloud_base_url);
    }

    /**
     * The common GET parameters (package and version), starting with "?" when they are the first parameters of the
     * URL, else with "&".
     */
    public static String buildGetCommP(boolean first) {
        Context context = MyApplication.getAppContext();
        return (first ? "?" : "&") + "pkg=" + Uri.encode(context.getPackageName()) + "&version=" + Uri.encode(CommonUtils.getVersionName(context));
    }
}
