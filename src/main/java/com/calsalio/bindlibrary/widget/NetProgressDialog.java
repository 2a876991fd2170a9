/*
 * A progress dialog with a message line that can only be made through createDialog. It is not
 * cancelable, so back does not close it. Instead onKeyDown passes the back key to an optional
 * listener, and the owner decides what back means while the dialog is up.
 */
package com.calsalio.bindlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calsalio.bindlibrary.R;

/**
 * A progress dialog with a message; the back key goes to its listener.
 */
public class NetProgressDialog extends Dialog {

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    private final TextView tvMessage;
    private OnBackKeyClickListener onBackKeyClickListener;

    private NetProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.bind_dialog_progress);
        // With cancel off, only the owner's dismiss call or its back-key listener can end the
        // dialog.
        setCancelable(false);
        tvMessage = (TextView) findViewById(R.id.bind_progress_msg);
    }

    public static NetProgressDialog createDialog(Context context) {
        return new NetProgressDialog(context);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        onBackKeyClickListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a listener, back and every other key fall through to Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyClickListener != null) {
            onBackKeyClickListener.onBackKeyClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
