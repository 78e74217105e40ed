/*
 * A title-less dialog with one text line; show(String) sets that line and then shows the dialog.
 */
package com.dravitro.commonhequn.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

/**
 * Modal spinner with a message, shown while a request or a picture job runs.
 */
public class LoadingAlertDialog extends Dialog {
    private final TextView message;

    public LoadingAlertDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading_dialog);
        // Neither a back press nor an outside tap can close it, so the code that shows it must
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        message = (TextView) findViewById(R.id.tv_loading_dialog_message);
    }

    public void show(String text) {
        message.setText(text);
        show();
    }
}
