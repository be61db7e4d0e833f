/*
 * Shows a list of PAN application transactions in a RecyclerView and lets the user ask the server
 * for the status of a successful one. onCreateViewHolder inflates a row and MyViewHolder looks up
 * its views once. onBindViewHolder then fills them from the item at that position and colours the
 * row by its status. The raise button of a successful row calls startPanStatusCheck, which runs
 * CheckPanStatus: it shows a progress dialog, posts the order id with the stored token, and
 * reports the server's message in a dialog. The hosting activity should call dismissStatusDialog
 * when it is destroyed, so that a pending check's dialog is closed.
 */
package com.evrevan.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.evrevan.R;
import com.evrevan.constant.PanSDKApplicationConstant;
import com.evrevan.constant.PanSDKConvertDate;
import com.evrevan.constant.PanSDKCustomProgressDialog;
import com.evrevan.constant.PanSDKPrefUtils;
import com.evrevan.pojo.PanSDKStatuscheck;
import com.evrevan.pojo.PanSDKStatuscheckResponse;
import com.evrevan.pojo.PanSDKTransHistoryData;
import com.evrevan.services.PanSDKApiService;
import com.evrevan.services.PanSDKLoginApiAervices;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanSDKTransactionBillAdapter extends RecyclerView.Adapter<PanSDKTransactionBillAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so getItemCount and binding read whatever it
     * holds at that moment; it must not be null.
     */
    private final List<PanSDKTransHistoryData> data;
    /**
     * Progress dialog of the most recent status check, kept so dismissStatusDialog can close it;
     * each new check replaces the reference.
     */
    private ProgressDialog statusDialog;
    /**
     * Used to inflate rows, resolve colours and show the status-check dialogs.
     */
    public Context context;
    /**
     * Owner of the dialogs; both request callbacks check its finishing and destroyed state, and
     * error dialogs shown through it finish it when confirmed.
     */
    public Activity activity;


    /**
     * Caches a row's views when the row is created, so binding does not search the layout again
     * for every item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView orderNumber, dateTime, amount, status, refId;
        public Button raiseButton;
        public TextView applicantType, category, name, genderDob, nameOnCard, mobileNo, email, place, reason, ackNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.image_type);
            orderNumber = itemView.findViewById(R.id.text_order_number);
            dateTime = itemView.findViewById(R.id.text_date_time);
            amount = itemView.findViewById(R.id.TxtTxnAmount);
            status = itemView.findViewById(R.id.TxtTxnStatus);
            refId = itemView.findViewById(R.id.TxtRefId);
            raiseButton = itemView.findViewById(R.id.btn_raise);

            applicantType = itemView.findViewById(R.id.tv_ApplicantType);
            category = itemView.findViewById(R.id.tv_Category);
            name = itemView.findViewById(R.id.tv_Name);
            genderDob = itemView.findViewById(R.id.tv_Gender_DOB);
            nameOnCard = itemView.findViewById(R.id.tv_NameOnCard);
            mobileNo = itemView.findViewById(R.id.tv_MobileNo);
            email = itemView.findViewById(R.id.tv_Email);
            place = itemView.findViewById(R.id.tv_Place);
            reason = itemView.findViewById(R.id.tv_Reason);
            ackNo = itemView.findViewById(R.id.text_AckNo);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }


    public PanSDKTransactionBillAdapter(Context context, Activity activity, List<PanSDKTransHistoryData> data) {
        this.data = data;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // Final so that the raise button listener set below can capture this row's current item
        // and send its id.
        final PanSDKTransHistoryData itemData = data.get(i);
        // A failure while filling the text fields shows the exception message in a dialog whose
        // Okay button finishes the activity, with that message as its result.
        try {

            holder.orderNumber.setText("ID: " + itemData.getId());
            // Date and time are formatted separately from the same created-on value and joined
            // with one space.
            String dateTime = PanSDKConvertDate.getDate(itemData.getCreatedOn()) + " " + PanSDKConvertDate.getTime(itemData.getCreatedOn());
            holder.dateTime.setText(dateTime);
            holder.refId.setText(" " + itemData.getRefId());
            // "A" means a new application and "C" a change request. Any other code is shown as
            // received, a missing one as "null".
            if ("A".equals(itemData.getApplicantType())) {
                holder.applicantType.setText(" e-KYC PAN New application");
            } else if ("C".equals(itemData.getApplicantType())) {
                holder.applicantType.setText(" e-KYC PAN Change Request application");
            } else {
                holder.applicantType.setText(" " + itemData.getApplicantType());
            }
            if ("P".equals(itemData.getCategory())) {
                holder.category.setText(" Individual");
            } else {
                holder.category.setText(" " + itemData.getCategory());
            }
            // Titles "1" to "3" map to honorifics. Any other title value clears the name field.
            if ("1".equals(itemData.getTitle())) {
                String detail = " Shri. " + itemData.getFirstName() + " " + itemData.getLastName();
                holder.name.setText(detail);
            } else if ("2".equals(itemData.getTitle())) {
                String detail = " Smt. " + itemData.getFirstName() + " " + itemData.getLastName();
                holder.name.setText(detail);
            } else if ("3".equals(itemData.getTitle())) {
                String detail = " Kumari. " + itemData.getFirstName() + " " + itemData.getLastName();
                holder.name.setText(detail);
            } else {
                holder.name.setText("");
            }
            holder.genderDob.setText(" " + itemData.getDob() + ", " + itemData.getGender());
            holder.nameOnCard.setText(" " + itemData.getNameOnCard());
            holder.mobileNo.setText(" " + itemData.getMobileNo());
            holder.email.setText(" " + itemData.getEmail());
            holder.place.setText(" " + itemData.getPlace());
            holder.reason.setText(" " + itemData.getReason());

        } catch (Exception e) {
            PanSDKApplicationConstant.DisplayMessageDialogFinished(activity,"Response",e.getMessage().toString());
        }

        // Status matching ignores case, so "SUCCESS" and "success" both take the green branch.
        // Each branch sets the visibility of both the acknowledgement number and the raise button
        // because rows are reused. Without that, a row first bound to a successful item and later
        // to a pending one would keep the button visible.
        try {
            if ("Success".equalsIgnoreCase(itemData.getStatus())) {
                holder.ackNo.setVisibility(View.VISIBLE);
                holder.ackNo.setText(" " + itemData.getAckNo());
                holder.status.setText("Your transaction status is " + itemData.getStatus());
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                holder.amount.setText("Rs " + itemData.getAmount());
                holder.amount.setTextColor(context.getResources().getColor(R.color.green));
                holder.raiseButton.setVisibility(View.VISIBLE);
            } else if ("Pending".equalsIgnoreCase(itemData.getStatus())) {
                holder.ackNo.setVisibility(View.GONE);
                holder.status.setText("Your transaction status is " + itemData.getStatus());
                holder.status.setTextColor(context.getResources().getColor(R.color.orange));
                holder.amount.setText("Rs " + itemData.getAmount());
                holder.amount.setTextColor(context.getResources().getColor(R.color.orange));
                holder.raiseButton.setVisibility(View.GONE);
            } else {
                holder.ackNo.setVisibility(View.GONE);
                holder.status.setText("Your transaction status is " + itemData.getStatus());
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.amount.setText("Rs " + itemData.getAmount());
                holder.amount.setTextColor(context.getResources().getColor(R.color.red));
                holder.raiseButton.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            PanSDKApplicationConstant.DisplayMessageDialogFinished(activity,"Response",e.getMessage().toString());
        }

        try {
            // A new listener is set on every bind, so a click always refers to the item now in
            // this row. The button is visible only for successful items, so only those can start a
            // check.
            holder.raiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPanStatusCheck(PanSDKTransactionBillAdapter.this, itemData.getId());
                }
            });
        } catch (Exception e) {
            PanSDKApplicationConstant.DisplayMessageDialogFinished(activity,"Response",e.getMessage().toString());
        }


        DrawableRequestBuilder<Integer> options = Glide.with(context).load(R.drawable.rel_panreport);
        options.placeholder(R.drawable.rel_panreport);
        options.error(R.drawable.rel_panreport);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rel_panlayout_transactions, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Shows a non-cancelable progress dialog, then sends the order id with the token saved under
     * the "RLSDKTokenpan" preference key, or an empty string if none is stored. Retrofit's enqueue
     * runs the call asynchronously, so this method returns at once and the callbacks run later on
     * the main thread.
     */
    private void CheckPanStatus(String PanOrderId) {

        final ProgressDialog progDialog = PanSDKCustomProgressDialog.getDialogue(activity);
        // Stored before the request starts, so dismissStatusDialog can close it even if the
        // activity ends before a callback arrives.
        statusDialog = progDialog;
        progDialog.show();

        PanSDKLoginApiAervices apiAervices = PanSDKApiService.getApiClient().create(PanSDKLoginApiAervices.class);
        String token = PanSDKPrefUtils.getFromPrefs(context, "RLSDKTokenpan", "");
        PanSDKStatuscheck request = new PanSDKStatuscheck();
        request.setPancardOrderId(PanOrderId);
        request.setToken(token);
        Call<PanSDKStatuscheckResponse> statusCall = apiAervices.Statuscheck(request);
        statusCall.enqueue(new Callback<PanSDKStatuscheckResponse>() {
            @Override
            public void onResponse(Call<PanSDKStatuscheckResponse> call, Response<PanSDKStatuscheckResponse> response) {
                // The activity may have finished while the request was in flight, and showing or
                // dismissing dialogs on a dead window would fail. In that case the callback does
                // nothing and leaves the dialog to dismissStatusDialog.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (progDialog.isShowing()) {
                        progDialog.dismiss();
                    }
                    try {
                        PanSDKStatuscheckResponse parsedResponse = response.body();
                        // A response with no parsed body, such as an HTTP error status, shows
                        // nothing after the progress dialog closes. Whatever the status code, the
                        // server's message is shown under the server-problem title.
                        if (parsedResponse != null) {
                            if (response.body().getStatusCode() == 1) {
                                PanSDKApplicationConstant.displayMessageDialog(context, activity.getString(R.string.server_problem), response.body().getMessage());
                            } else {
                                PanSDKApplicationConstant.displayMessageDialog(context, activity.getString(R.string.server_problem), response.body().getMessage());
                            }
                        }
                    } catch (Exception e) {
                          PanSDKApplicationConstant.DisplayMessageDialogFinished(activity,"Response",e.getMessage().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<PanSDKStatuscheckResponse> call, Throwable t) {
                // Network and conversion failures arrive here; the throwable's message is shown
                // under the same server-problem title.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (progDialog.isShowing()) {
                        progDialog.dismiss();
                    }
                    PanSDKApplicationConstant.displayMessageDialog(context, activity.getString(R.string.server_problem), t.getMessage());
                }
            }
        });
    }


    /**
     * Called when the activity is destroyed, so a status check still running does not leave its
     * progress dialog on a dead window.
     */
    public void dismissStatusDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
    }

    /**
     * Static entry point used by the row click listener; it delegates to the given adapter's
     * instance method.
     */
    public static void startPanStatusCheck(PanSDKTransactionBillAdapter panSDKTransactionBillAdapter,String PanOrderId) {
        panSDKTransactionBillAdapter.CheckPanStatus(PanOrderId);
    }

}
