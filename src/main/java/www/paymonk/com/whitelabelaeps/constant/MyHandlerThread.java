/*
 * A Handler that turns each message into a blocking alert. Tapping Ok dismisses the alert and
 * finishes the activity.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Turns each received message into a modal alert over the activity it was made with, showing
 * the message's obj as text. Only the most recent dialog is kept.
 */
public class MyHandlerThread extends Handler {

    private Context context;
    private AlertDialog alertDialog;

    /**
     * The handler binds to the creating thread's Looper, so create it on the UI thread for the
     * dialog code to run there.
     */
    public MyHandlerThread(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // String.valueOf turns a null obj into the text "null" instead of throwing.
        showDialog(context, String.valueOf(msg.obj));
    }

    public void hideDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean isShowDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void showDialog(Context context, String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Alert!");
        builder.setMessage(s);
        // Because onClick casts the context to Activity, the context passed in must be an
        // Activity, or tapping Ok throws ClassCastException.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        })
                .create();
        alertDialog = builder.show();
    }

}
