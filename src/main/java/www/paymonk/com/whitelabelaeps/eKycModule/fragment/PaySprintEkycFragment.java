/*
 * Shows the user's eKYC progress as a list of steps. When the view is created it first posts a KYC
 * status check for the saved owner id. When that call finishes, whether it succeeded or failed, it
 * fetches the list of steps and binds it to the RecyclerView through EkycStatusAdapter. Tapping a
 * step reaches kycClickListener, and a "Start" step only opens a dialog that points the user
 * elsewhere. Both requests show the shared progress dialog, and each of their callbacks hides it.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.EkycClickListner;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.adapter.EkycStatusAdapter;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycStatusModel;

public class PaySprintEkycFragment extends Fragment {


    private RecyclerView recycler_viewKycStatus;
    /**
     * Reset to an empty list at the start of each step fetch. It is replaced by the server's
     * payload list when that list is non-empty.
     */
    private List<EkycStatusModel.Payload> statusList;
    private EkycStatusAdapter adapter;

    private int LOC_PERMISSION_CODE = 1001;
    private int REQUEST_GPS_CODE = 1000;
    /**
     * Set only by the two-argument constructor; otherwise both coordinates stay 0.0.
     */
    private double dlat = 0.0;
    private double dlong = 0.0;
    private boolean flag = false;
    private ApiInterface apiInterface;

    /**
     * Android recreates fragments through this no-argument constructor, so after recreation dlat
     * and dlong are back to 0.0.
     */
    public PaySprintEkycFragment() {
    }

    public PaySprintEkycFragment(double dlat, double dlong) {
        this.dlat = dlat;
        this.dlong = dlong;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 with RESULT_OK is handled; every other result stops after the
        // super call.
        if(requestCode == 999) {
            if(resultCode == Activity.RESULT_OK) {

                // The boolean becomes the text "true" or "false". Missing extras give "false", 0
                // and a null message.
                String status = data.getBooleanExtra("status" , false ) + "";
                int response = data.getIntExtra("response", 0);
                String message = data.getStringExtra("message");

                String result = "Status: " + status +" Response: " + response +"Message: " + message;

                Toast.makeText(getActivity(), result,Toast.LENGTH_LONG).show();
                Log.d("Result: ", result);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_pay_sprint_ekyc, container, false);

        // initView must run first, because the step callback later sets the adapter on
        // recycler_viewKycStatus.
        initView(root);
        checkKycStatusFromBank();

        return root;
    }

    private void checkKycStatusFromBank() {
        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> param = new HashMap<>();
            // Uses the owner id saved in preferences, or "0" when none has been saved.
            param.put("ownerId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
            param.put("pipe", "bank2");
            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            // The response body is never read. Both callbacks hide the dialog and then refresh, so
            // the step list loads whatever the bank check returned.
            apiInterface.checkKycStatusByBank("paysp/kyc/statuscheck", param).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonMethod.hideProgressDialog();
                    refreshKycStatus();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                    refreshKycStatus();
                }
            });


        } else {
            // When offline, no step fetch follows, so the list stays empty until the view is
            // created again.
            CommonMethod.showToast(getActivity(), "No Internet Available");
        }
    }

    private void refreshKycStatus() {

        getKycStatus();
    }

    /**
     * Connectivity is checked again because the bank call may have taken a while.
     */
    private void getKycStatus() {

        if (CommonMethod.isOnline(getActivity())) {
            getEkyStepperStatus();
        } else {
            CommonMethod.showToast(getActivity(), "No Network Available");
        }
    }

    private void initView(View root) {
        recycler_viewKycStatus = root.findViewById(R.id.recycler_viewKycStatus);
    }

    private void getEkyStepperStatus() {
        CommonMethod.showProgressDialog(getActivity());
        statusList = new ArrayList<>();
        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.getKycStatus("https://gateway.example/megatron/get/status/stepper/PAYSPEKYC").enqueue(new Callback<EkycStatusModel>() {
            @Override
            public void onResponse(Call<EkycStatusModel> call, Response<EkycStatusModel> response) {
                CommonMethod.hideProgressDialog();
                if (response.body() != null) {
                    // The adapter is built only if the body is non-null, its status is exactly
                    // "SUCCESS" and the payload list has at least one entry. Any other case shows
                    // a toast.
                    if (response.body().getResult().getStatus().equals("SUCCESS")) {
                        if (response.body().getResult().getPayload() != null && !response.body().getResult().getPayload().isEmpty())  {
                            statusList = response.body().getResult().getPayload();
                            // A new adapter is built on every successful fetch, with the
                            // "PAYSPEKYC" tag and the shared click listener.
                            adapter = new EkycStatusAdapter(getActivity(), statusList,"PAYSPEKYC",kycClickListener);
                            recycler_viewKycStatus.setAdapter(adapter);

                        } else {
                            // A null or empty payload shows the server's own responseMessage
                            // instead of a generic error.
                            CommonMethod.showToast(getContext(), response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.showToast(getContext(), "Something went wrong");
                    }
                } else {
                    CommonMethod.showToast(getContext(), "Something went wrong");

                }
            }

            @Override
            public void onFailure(Call<EkycStatusModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(getContext(), t.getMessage());
            }
        });

    }


    /**
     * Passed to each adapter this fragment builds. Only the exact status "Start" does anything;
     * all other values are ignored.
     */
    public EkycClickListner kycClickListener = new EkycClickListner() {
        @Override
        public void onKycClick(String status) {



            if (status.equals("Start")){
                showErrorDialog("Please use Web portal to complete your KYC. You can check your kyc status and do transaction from APP !!");
            }





        }
    };

    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        // The views are looked up after show(), because the dialog's content view is installed
        // only once it is shown.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView txtSubHead = alertDialog.findViewById(R.id.txtSubHead);
        Button btn_ok = alertDialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(msg);
        // The OK button just dismisses the dialog; setCancelable(true) also lets back or an
        // outside tap close it.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
