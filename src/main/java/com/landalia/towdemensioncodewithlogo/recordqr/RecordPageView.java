package com.landalia.towdemensioncodewithlogo.recordqr;

import com.landalia.plugincommonbase.BaseView;

/**
 * 录音页面的视图接口
 */
public interface RecordPageView extends BaseView {
}
