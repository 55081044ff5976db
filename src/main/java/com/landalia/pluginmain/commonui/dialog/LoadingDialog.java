/*
 * Builds a title-less dialog from base_dialog_loading whose message line can be given custom text
 * or hidden. The Builder collects the message and cancel options, and create passes them to the
 * private constructor and then to the Dialog cancel flags. The public constructor skips the
 * Builder and keeps Dialog's own cancel settings.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.landalia.pluginmain.R;

/**
 * A modal spinner with a message while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Null message with showMessage true: the message line stays visible with the text the
        // layout gives it.
        this(context, null, true);
    }

    private LoadingDialog(Context context, String message, boolean showMessage) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_loading);
        TextView messageView = findViewById(R.id.txt_message);
        // A null or empty message leaves the layout's own text in place rather than blanking it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean showMessage = true;
        /**
         * Both cancel flags default to false, so a dialog from the Builder ignores Back and
         * outside taps unless they are set.
         */
        private boolean cancelable;
        private boolean cancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, message, showMessage);
            dialog.setCancelable(cancelable);
            // An outside tap closes the dialog only when Back can as well. For example, cancelable
            // false with cancelOutside true still gives false here.
            dialog.setCanceledOnTouchOutside(cancelable && cancelOutside);
            return dialog;
        }
    }
}
