/*
 * Polls a KYC status endpoint on the system minute tick. When the reply lists a vendor e-KYC entry
 * in a pending state, it shows a snackbar whose action opens EkycStatusActivity with the full
 * reply. onReceive counts ticks and calls checkKycStatus on the first tick and every thirtieth
 * after that. The asynchronous callback passes a successful reply to showKycSnackBar, which draws
 * on the view given to the constructor.
 */
package www.paymonk.com.whitelabelaeps.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;

public class ApiCallReciever extends BroadcastReceiver {
    private ApiInterface apiInterface;
    /**
     * Static, so one count is shared by every instance in the process; starting at -1 makes the
     * very first tick trigger a check.
     */
    private static int totalTime=-1; // minutes counted since the last KYC status check
    private View view;
    private int hour = 0;

    public ApiCallReciever(){

    }
    /**
     * The given view is the anchor for every snackbar shown after a check.
     */
    public ApiCallReciever(View view){
    this.view=view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_TIME_TICK broadcasts, delivered once a minute, move the counter; any other
        // action is ignored.
        if(intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
        {
            // check on the first tick, then every 30 minutes
            int minute = totalTime;
            // Trace: tick 1 turns -1 into 0 and checks. Ticks 2 to 30 step the count from 0 up to
            // 29 and return early. Tick 31 sees 29, resets to 0 and checks again, so checks land
            // on ticks 1, 31, 61 and so on.
            if(minute==-1){
                minute++;
            }else if(minute==29){
                minute=0;
            }else{
                minute++;
                totalTime=minute;
                return;
            }
            // The reset value is stored before the call so the next tick starts counting up from
            // 0.
            totalTime=minute;

                    checkEkycStatus(context);
        }
    }

    private void checkEkycStatus(Context context) {
        // A fresh client is built from ApiClient with this context on each check.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        // Owner fields come from stored preferences, falling back to "0" and "RETAILER" when a key
        // is absent.
        map.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
        map.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
        Call<CheckKycStatusModel> call = apiInterface.checkKycStatus("https://kyc.example/megatron/check/kyc/status", map);
        // enqueue runs the request off the calling thread and delivers the callback later;
        // failures are dropped, so the next attempt waits for the next thirty-tick cycle.
        call.enqueue(new Callback<CheckKycStatusModel>() {
            @Override
            public void onResponse(Call<CheckKycStatusModel> call, Response<CheckKycStatusModel> response) {
                // The snackbar path runs only for a body whose result status equals "SUCCESS" and
                // whose payload carries a vendor status list.
                if (response.body() != null && response.body().getResult() != null && response.body().getResult().getStatus() != null && response.body().getResult().getStatus().equals("SUCCESS") && response.body().getResult().getPayload().getVendorEkycStatus() != null) {
                    showKycSnackBar(view, response.body(), context);
                }
            }

            @Override
            public void onFailure(Call<CheckKycStatusModel> call, Throwable t) {

            }
        });
    }

    private void showKycSnackBar(View view, CheckKycStatusModel checkKycStatusModel, Context context) {
        // Each list entry is tested on its own, so a reply with several matching entries makes one
        // snackbar call per match.
        for (int i = 0; i < checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().size(); i++) {
            String vendorType = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getVendorName();
            String vendorStatus = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getStatus();
            boolean visibleStatus = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getVisible();
            // Three cases match: RBLEKYC in NOTINITIATED or CSP_ONBOARDING_SUCCESS, or ICICIEKYC
            // in NOTINITIATED, each only when the entry is marked visible.
            if ((vendorType.equals("RBLEKYC") && vendorStatus.equals("NOTINITIATED") && visibleStatus == true) || (vendorType.equals("RBLEKYC") && vendorStatus.equals("CSP_ONBOARDING_SUCCESS") && visibleStatus == true) || (vendorType.equals("ICICIEKYC") && vendorStatus.equals("NOTINITIATED") && visibleStatus == true)) {
                Snackbar.make(view, "Please Complete Your E-KYC", Snackbar.LENGTH_LONG).setAction("Complete Now", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EkycStatusActivity.class);
                        // The whole reply travels as the "checkKycStatus" extra, which putExtra
                        // accepts only because the model is Serializable or Parcelable.
                        intent.putExtra("checkKycStatus", checkKycStatusModel);
                        context.startActivity(intent);
                    }
                }).setActionTextColor(Color.RED).show();
            }
        }
    }
}
