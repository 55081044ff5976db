package com.landalia.plugincommonbase.callback;

import com.landalia.plugincommonbase.cloud.CloudCallback;

/**
 * The same reply callback under the name part of the callers use.
 */
public interface ResultCallback extends CloudCallback {
}
