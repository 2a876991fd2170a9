package com.calsalio.common.resource.widget.pop;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calsalio.common.R;

/**
 * A waiting dialog with a message.
 */
public class CommonLoadingDialog {

    public static LoadingDialog newInstance(Activity activity) {
        return new LoadingDialog(activity);
    }

    public static class LoadingDialog extends Dialog {
        private final TextView tvMessage;

        LoadingDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_loading);
            setCancelable(false);
            tvMessage = (TextView) findViewById(R.id.tv_loading_msg);
        }

        public void show(String msg) {
            tvMessage.setText(msg);
            show();
        }

        /** Callers drop the dialog after hiding it, so it is closed for good. */
        @Override
        public void hide() {
            dismiss();
        }
    }
}
