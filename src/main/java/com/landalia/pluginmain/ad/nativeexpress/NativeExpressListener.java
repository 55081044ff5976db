package com.landalia.pluginmain.ad.nativeexpress;

/**
 * Marks a list adapter whose rows include feed ad views (shown in NativeExpressViewHolder).
 */
public interface NativeExpressListener {
}
