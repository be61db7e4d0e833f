/*
 * Shows a grid of history cards and opens the matching history screen for each one the user may
 * use. onCreateView reads a stored JSON string of allowed services into the object field before
 * wiring the click listeners, so onClick always has a parsed object to check. Every card but one
 * requires its service key to be present with a nested status equal to "ACTIVE"; any other outcome
 * calls CommonMethod.allowServicesDialog. The wallet history card is the one card opened without
 * that check.
 */
package www.paymonk.com.whitelabelaeps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayHistoryActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletTransactionHistoryActivity;
import www.paymonk.com.whitelabelaeps.MatmModule.MatmHistoryActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AepsHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.RechargeHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletHistoryActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsHistoryActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryActivity;

public class HistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Service permissions keyed by service name, each value expected to be an object with a status
     * string, for example {"RECHARGE":{"status":"ACTIVE"}}. It is read once per view creation, so
     * a change to the stored preference shows only after the view is recreated.
     */
    private JSONObject object;

    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from onCreateView and not from constructor arguments.
     */
    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Nine cards are wired here, and each needs a case in onClick to react.
     */
    private void getview(View view) {
        view.findViewById(R.id.cv_aadharpay_history).setOnClickListener(this);
        view.findViewById(R.id.cv_matm_history).setOnClickListener(this);
        view.findViewById(R.id.cv_recharge_history).setOnClickListener(this);
        view.findViewById(R.id.cv_bill_payment_history).setOnClickListener(this);
        view.findViewById(R.id.cv_aeps_history).setOnClickListener(this);
        view.findViewById(R.id.cv_dmt_history).setOnClickListener(this);

        view.findViewById(R.id.cv_wallet_history).setOnClickListener(this);
        view.findViewById(R.id.cv_digitalWalletHistory).setOnClickListener(this);
        view.findViewById(R.id.cv_ecash_history).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each gated case has three refusal paths, all to the same dialog: the key is absent, the
        // status is not exactly "ACTIVE" (the match is case-sensitive, so "active" is refused), or
        // a JSONException is thrown because the value is not an object or has no status string.
        switch (v.getId()) {
            case R.id.cv_aadharpay_history:
                if(object.has("AADHAAR PAY"))
                {
                    try {
                        // Traced example: with {"AADHAAR PAY":{"status":"INACTIVE"}} the key
                        // exists, the comparison fails and the dialog is shown. With {"AADHAAR
                        // PAY":"ACTIVE"} getJSONObject throws and the catch shows the dialog.
                        if("ACTIVE".equals(object.getJSONObject("AADHAAR PAY").getString("status"))) {
                            Intent intent = new Intent(getContext(), AadharPayHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        // The stack trace is only printed; the user still sees the refusal dialog
                        // from the next line.
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;


            case R.id.cv_aeps_history:
                // The key checked here differs from the card id, so each service key string must
                // match the stored JSON exactly, spaces and case included.
                if(object.has("AEPS PAYMENT"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("AEPS PAYMENT").getString("status"))) {
                            Intent intent = new Intent(getContext(), AepsHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }

                break;


            // Each gated case repeats the same shape. A new service needs its own has check,
            // status check, catch and else branch, each ending in allowServicesDialog.
            case R.id.cv_matm_history:
                if(object.has("MATM"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("MATM").getString("status"))) {
                            Intent intent = new Intent(getContext(), MatmHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;



            case R.id.cv_recharge_history:
                if(object.has("RECHARGE"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("RECHARGE").getString("status"))) {
                            Intent intent = new Intent(getContext(), RechargeHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;



            case R.id.cv_bill_payment_history:
                if(object.has("BILL PAYMENT"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("BILL PAYMENT").getString("status"))) {
                            Intent intent = new Intent(getContext(), BbpsHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }

                break;

            case R.id.cv_dmt_history:
                if(object.has("MONEY TRANSFER"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("MONEY TRANSFER").getString("status"))) {
                            Intent intent = new Intent(getContext(), DMTHistoryActivity.class);
                            startActivity(intent);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;

            // There is no permission lookup here; this card opens its screen whatever the stored
            // services say.
            case R.id.cv_wallet_history:
                // This is declared directly in the switch block, not inside a try, so the name
                // stays in scope for the cases below. That is why the later cases use intent1 and
                // intent2 instead of reusing intent.
                Intent intent = new Intent(getContext(),WalletHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.cv_digitalWalletHistory:
                if(object.has("DIGITAL WALLET"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("DIGITAL WALLET").getString("status"))) {
                            Intent intent1 = new Intent(getContext(), DigitalWalletTransactionHistoryActivity.class);
                            startActivity(intent1);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;


            case R.id.cv_ecash_history:
                // This card is gated by the "E CMS" key, whose wording differs from the card id.
                if(object.has("E CMS"))
                {
                    try {
                        if("ACTIVE".equals(object.getJSONObject("E CMS").getString("status"))) {
                            Intent intent2 = new Intent(getContext(), EcashHistoryActivity.class);
                            startActivity(intent2);
                        }else{
                            CommonMethod.allowServicesDialog(getContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.allowServicesDialog(getContext());
                    }
                }else{
                    CommonMethod.allowServicesDialog(getContext());
                }
                break;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        try {
            // The stored string defaults to empty when no preference exists. Parsing must finish
            // before getview below, because onClick reads object without a null check.
            object = new JSONObject(CommonMethod.getPrefsData(getContext(), "allowService", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            // no stored services: treat every service as not allowed
            object = new JSONObject();
        }
        // Listeners are attached only after object is set, so no tap can reach onClick before the
        // permissions exist.
        getview(view);
        return view;
    }



}
