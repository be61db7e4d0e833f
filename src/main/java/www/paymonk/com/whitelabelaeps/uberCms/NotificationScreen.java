package www.paymonk.com.whitelabelaeps.uberCms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tapits.ubercms_bc_sdk.ConfirmationScreen;
import com.tapits.ubercms_bc_sdk.utils.Utils;

import www.paymonk.com.whitelabelaeps.R;

public class NotificationScreen  extends AppCompatActivity {
    /**
     * Request code for ConfirmationScreen's result.
     */
    private int CODE = 102;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*
          Mandatory Param
          @@ pushnotification -- can be retrived from the data bundle of the intent of the handling activity\
          @@ ref : -- can be retrived from the data bundle of the intent of the handling activity
          @@ msg : -- can be retrived from the data bundle of the intent of the handling activity


         These params needs to be sent as keys in the intent to get confirmation pop-up
 */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            // Bundle.getString yields null for non-String values, so those log as "null".
            for (String key : getIntent().getExtras().keySet()) {
                Utils.logD ( "Key: " + key + " Value: " + getIntent().getExtras().getString(key) );
            }
            if (null!=dataBundle.get( "data" )) {
                Utils.logD ( "Data sample activity called: " + dataBundle.get( "data" ).toString () );
            }
            Intent intent = getIntent();
            if (null!=intent){
                String pushnotification =  intent.getStringExtra("pushnotification");
                String ref =  intent.getStringExtra("ref :");
                String msg =  intent.getStringExtra("msg :");
                // The confirmation pop-up opens only when "pushnotification" passes this check.
                // Otherwise only the layout is shown.
                if (Utils.isValidString(pushnotification)){
                    Utils.logD ( "pushnotification sample notificationscreen :" +pushnotification+" "+ref+" "+msg);
                    Intent pushIntent=new Intent ( this, ConfirmationScreen.class );
                    pushIntent.putExtra( "ref :",ref );
                    pushIntent.putExtra( "msg :",msg);
                    startActivityForResult ( pushIntent,CODE );
                }
            }
        }

    }
}
