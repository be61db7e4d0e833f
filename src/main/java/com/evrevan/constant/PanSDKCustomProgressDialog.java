/*
 * A progress dialog that uses the SDK's own theme and layout. getDialogue builds it centred,
 * indeterminate and not cancelable by the user, so only code can dismiss it.
 */
package com.evrevan.constant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.evrevan.R;

public class PanSDKCustomProgressDialog extends ProgressDialog {

    public PanSDKCustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog getDialogue(Activity activity) {
        ProgressDialog progressDialog = new PanSDKCustomProgressDialog(activity, R.style.myDialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the custom layout replaces the default progress view
        // before it appears.
        setContentView(R.layout.rel_pancustom_progress_dialog);
    }

    @Override
    public void show() {
        super.show();
    }
}
