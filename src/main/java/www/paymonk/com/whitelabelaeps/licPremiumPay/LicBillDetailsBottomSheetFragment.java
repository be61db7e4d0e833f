/*
 * Takes a fetched bill through three steps. The argument constructor packs the bill and its
 * context into the fragment arguments, onCreate unpacks them into fields, and onCreateView shows
 * them with an amount field and a pay button. The button validates the amount and calls payBill,
 * which builds the request from the fields, saved preferences and payload, posts it with Retrofit,
 * and on a success reply opens the receipt and closes the sheet.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.ConfigFile;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillFetchResponse;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillPayRequest;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillPayResponse;

/**
 * Shows a fetched LIC bill (policy holder, policy number, due date, amount) and pays it through
 * payLicBill; a paid bill opens LicRecieptActivity with the reply's payload.
 */
public class LicBillDetailsBottomSheetFragment extends BottomSheetDialogFragment {

    private LicBillFetchResponse.Payload payload;
    /**
     * These are boxed, so a missing location stays null and goes into the pay request as null.
     */
    private Double lat, lng;
    private String productId, number, mode;

    // The framework recreates the sheet through this constructor after rotation or process
    // restore; onCreate then reads the bill back from the arguments.
    public LicBillDetailsBottomSheetFragment() {
    }

    /**
     * Everything goes into the arguments bundle instead of fields, because only arguments survive
     * a recreation through the empty constructor. The payload travels as Gson JSON text, so its
     * class needs no Parcelable or Serializable support.
     */
    public LicBillDetailsBottomSheetFragment(LicBillFetchResponse.Payload payload, Double lat, Double lng, String productId, String number, String mode) {
        Bundle args = new Bundle();
        args.putString("payload", new Gson().toJson(payload));
        args.putSerializable("lat", lat);
        args.putSerializable("lng", lng);
        args.putString("productId", productId);
        args.putString("number", number);
        args.putString("mode", mode);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set; a sheet made with the empty constructor and never given
        // arguments would throw here.
        payload = new Gson().fromJson(getArguments().getString("payload"), LicBillFetchResponse.Payload.class);
        lat = (Double) getArguments().getSerializable("lat");
        lng = (Double) getArguments().getSerializable("lng");
        productId = getArguments().getString("productId");
        number = getArguments().getString("number");
        mode = getArguments().getString("mode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lic_bill_details_bottom_sheet, container, false);
        TextView tvName = view.findViewById(R.id.tvLicName);
        TextView tvNumber = view.findViewById(R.id.tvLicNumber);
        TextView tvDueDate = view.findViewById(R.id.tvLicDueDate);
        EditText etAmount = view.findViewById(R.id.etLicAmount);
        Button btnPay = view.findViewById(R.id.btnLicPay);

        tvName.setText(payload.getName());
        tvNumber.setText(number);
        tvDueDate.setText(payload.getDuedate());
        etAmount.setText(payload.getAmount());
        // Only a bill that accepts part payment lets the user change the amount.
        LicBillFetchResponse.BillFetch billFetch = payload.getBillFetch();
        // A missing billFetch block or a null acceptPartPay counts as no, so the prefilled amount
        // stays locked.
        etAmount.setEnabled(billFetch != null && Boolean.TRUE.equals(billFetch.getAcceptPartPay()));

        btnPay.setOnClickListener(v -> {
            String amount = etAmount.getText().toString().trim();
            double value = CommonMethod.parseDoubleSafe(amount);
            // Rejects an empty field and any value of zero or less, such as "0" or "-5". "12.50"
            // parses to 12.5 and passes, but the trimmed text, not the double, is what payBill
            // sends.
            if (amount.isEmpty() || value <= 0) {
                etAmount.setError(getString(R.string.enter_valid_amount));
                return;
            }
            payBill(amount);
        });
        return view;
    }

    private void payBill(String amount) {
        // Shown before the call; both callbacks hide it first, whatever the outcome.
        CommonMethod.showProgressDialog(requireContext());
        // Owner id, owner type and email fall back to "0", "RETAILER" and "" when they are not
        // saved. The client reference is a fixed prefix plus the current time in milliseconds.
        LicBillPayRequest request = new LicBillPayRequest(productId,
                CommonMethod.getPrefsData(requireContext(), "identificationId", "0"),
                CommonMethod.getPrefsData(requireContext(), "ownerType", "RETAILER"),
                number, mode, amount, CommonMethod.getPrefsData(requireContext(), "email", ""),
                payload.getAd2(), payload.getAd3(), "LIC" + System.currentTimeMillis(), lat, lng, payload.getBillFetch());
        ApiInterface apiInterface = ApiClient.getClient(requireContext()).create(ApiInterface.class);
        apiInterface.payLicBill(ConfigFile.LIC_PAY_BILL, request).enqueue(new Callback<LicBillPayResponse>() {
            @Override
            public void onResponse(Call<LicBillPayResponse> call, Response<LicBillPayResponse> response) {
                CommonMethod.hideProgressDialog();
                // The dialog is hidden before this check, so it cannot outlive a sheet that was
                // closed during the call. After detaching, requireContext would throw, so the
                // method returns early.
                if (!isAdded()) {
                    return;
                }
                // An HTTP failure, an empty body or a missing result all show the message derived
                // from the status code.
                if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                    CommonMethod.showToast(requireContext(), CommonMethod.getResponseError(response.code()));
                } else if ("SUCCESS".equals(response.body().getResult().getStatus()) && response.body().getResult().getPayload() != null) {
                    // Reached only for an exact "SUCCESS" status with a payload; the receipt reads
                    // that payload from the "data" extra.
                    Intent intent = new Intent(requireContext(), LicRecieptActivity.class);
                    intent.putExtra("data", response.body().getResult().getPayload());
                    startActivity(intent);
                    // Closing the sheet after starting the receipt keeps it from still being open
                    // behind the receipt.
                    dismiss();
                } else {
                    // Any status other than "SUCCESS", or "SUCCESS" without a payload, shows the
                    // server's responseMessage.
                    CommonMethod.showToast(requireContext(), response.body().getResult().getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call<LicBillPayResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                // Network or parsing failures show the throwable's message, but only while the
                // sheet is still attached.
                if (isAdded()) {
                    CommonMethod.showToast(requireContext(), t.getMessage());
                }
            }
        });
    }
}
