package com.landalia.pluginmain.commonui.dialog;

import android.content.Context;

/**
 * The loading dialog under the name some screens use, with their builder names.
 */
public class WaitDialog extends LoadingDialog {

    protected WaitDialog(Context context, String message, boolean showMessage) {
        super(context, message, showMessage);
    }

    public static class Builder extends LoadingDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setCanceledOnTouchOutside(boolean cancelOutside) {
            setCancelOutside(cancelOutside);
            return this;
        }

        @Override
        public WaitDialog create() {
            return apply(new WaitDialog(context, message, showMessage));
        }

        public WaitDialog build() {
            return create();
        }
    }
}
