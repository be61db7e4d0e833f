/*
 * Shows a list of transactions for a date range picked by the user. onCreate fills both date
 * fields with today's date as month/day/year text and fetches at once if the network is up.
 * Tapping a date field, its layout or its icon opens a picker, and picking a date fetches again
 * once both fields hold text. getAllTransactions sends the range and a saved token through
 * Retrofit; the reply either fills the RecyclerView with a PanSDKTransactionBillAdapter or puts
 * the server's message in the no-content text. onDestroy closes the progress dialog and the
 * adapter's status dialog.
 */
package com.evrevan.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrevan.R;
import com.evrevan.adapter.PanSDKTransactionBillAdapter;
import com.evrevan.constant.PanSDKApplicationConstant;
import com.evrevan.constant.PanSDKCustomProgressDialog;
import com.evrevan.constant.PanSDKPrefUtils;
import com.evrevan.databinding.RelPanactivityTransactionsReportBinding;
import com.evrevan.pojo.PanSDKPancardReport;
import com.evrevan.pojo.PanSDKRechargeHistory;
import com.evrevan.services.PanSDKApiService;
import com.evrevan.services.PanSDKLoginApiAervices;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanSDKTransactionsReportActivity extends AppCompatActivity {
    /**
     * Set in onCreate. Every listener and network callback reaches the views through it, so none
     * of them may run before onCreate.
     */
    private RelPanactivityTransactionsReportBinding binding;
    private Calendar myCalendar;
    /**
     * mYear, mMonth and mDay hold the date read in onCreate, with mMonth zero-based. Both pickers
     * open on this date, not on the date now shown in the fields.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Points at the dialog of the latest fetch so onDestroy can dismiss it. Each call to
     * getAllTransactions replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Opens the from-date picker on today's date. The listener writes the chosen date and fetches
     * only if the to-date field also has text.
     */
    private void fromDateSelection() {
        DatePickerDialog datePicker = new DatePickerDialog(new ContextThemeWrapper(this, R.style.DialogTheme), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    // The picker gives a zero-based month, so 1 is added: month 0 and day 5 give
                    // text starting "1/5/".
                    PanSDKTransactionsReportActivity.this.binding.EditFromDate.setText(String.valueOf(month + 1) + "/" + String.valueOf(dayOfMonth) + "/" + String.valueOf(year));
                    // Clears the "Select from date first" error that toDateSelection may have set.
                    PanSDKTransactionsReportActivity.this.binding.EditFromDate.setError(null);
                    if (!PanSDKTransactionsReportActivity.this.binding.EditToDate.getText().toString().isEmpty()) {
                        if (!PanSDKApplicationConstant.isNetworkAvailable(PanSDKTransactionsReportActivity.this)) {
                            PanSDKApplicationConstant.displayMessageDialog(PanSDKTransactionsReportActivity.this, "No Internet Connection", "Please enable internet connection first to proceed");
                        } else {
                            PanSDKTransactionsReportActivity.this.getAllTransactions(PanSDKTransactionsReportActivity.this.binding.EditFromDate.getText().toString(), PanSDKTransactionsReportActivity.this.binding.EditToDate.getText().toString());
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including one from the fetch setup, is shown in a dialog
                    // instead of ending the app.
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(PanSDKTransactionsReportActivity.this, "Response", e.getMessage().toString());
                }
            }
        }, this.mYear, this.mMonth, this.mDay);
        datePicker.show();
        // The max date is set after show() and stops the user from picking a day after today.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());
    }

    /**
     * These static wrappers let the click listeners, and code outside this class, call the private
     * fetch and picker methods.
     */
    public static void fetchTransactions(PanSDKTransactionsReportActivity activity, String fromDate, String toDate) {
        activity.getAllTransactions(fromDate, toDate);
    }

    public static void showFromDatePicker(PanSDKTransactionsReportActivity activity) {
        activity.fromDateSelection();
    }

    public static void showToDatePicker(PanSDKTransactionsReportActivity activity) {
        activity.toDateSelection();
    }

    /**
     * The to-date picker needs a from-date first. If the from-date field is empty, the field shows
     * an error and takes focus, and the picked date is dropped.
     */
    private void toDateSelection() {
        DatePickerDialog datePicker = new DatePickerDialog(new ContextThemeWrapper(this, R.style.DialogTheme), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    if (PanSDKTransactionsReportActivity.this.binding.EditFromDate.getText().toString().isEmpty()) {
                        PanSDKTransactionsReportActivity.this.binding.EditFromDate.setError("Select from date first");
                        PanSDKTransactionsReportActivity.this.binding.EditFromDate.requestFocus();
                        return;
                    }
                    PanSDKTransactionsReportActivity.this.binding.EditToDate.setText(String.valueOf(month + 1) + "/" + String.valueOf(dayOfMonth) + "/" + String.valueOf(year));
                    if (!PanSDKApplicationConstant.isNetworkAvailable(PanSDKTransactionsReportActivity.this)) {
                        PanSDKApplicationConstant.displayMessageDialog(PanSDKTransactionsReportActivity.this, "No Internet Connection", "Please enable internet connection first to proceed");
                    } else {
                        PanSDKTransactionsReportActivity.this.getAllTransactions(PanSDKTransactionsReportActivity.this.binding.EditFromDate.getText().toString(), PanSDKTransactionsReportActivity.this.binding.EditToDate.getText().toString());
                    }
                } catch (Exception e) {
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(PanSDKTransactionsReportActivity.this, "Response", e.getMessage().toString());
                }
            }
        }, this.mYear, this.mMonth, this.mDay);
        datePicker.show();
        // This picker sets its max date only from that API level up, while the from-date picker
        // sets it on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.getDatePicker().setMaxDate(new Date().getTime());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = RelPanactivityTransactionsReportBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setTitle("Transactions Details");
        // The Up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.myCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based.
        this.mYear = this.myCalendar.get(Calendar.YEAR);
        this.mMonth = this.myCalendar.get(Calendar.MONTH);
        this.mDay = this.myCalendar.get(Calendar.DAY_OF_MONTH);
        // Both fields start at today, so the first fetch covers a single day.
        this.binding.EditFromDate.setText(String.valueOf(this.mMonth + 1) + "/" + String.valueOf(this.mDay) + "/" + String.valueOf(this.mYear));
        this.binding.EditToDate.setText(String.valueOf(this.mMonth + 1) + "/" + String.valueOf(this.mDay) + "/" + String.valueOf(this.mYear));
        // Without a network only a dialog is shown and no request is sent, so the list keeps its
        // state from the layout.
        if (!PanSDKApplicationConstant.isNetworkAvailable(this)) {
            PanSDKApplicationConstant.displayMessageDialog(this, "No Internet Connection", "Please enable internet connection first to proceed");
        } else {
            getAllTransactions(this.binding.EditFromDate.getText().toString(), this.binding.EditToDate.getText().toString());
        }
        // The icon, the layout and the edit text of each date all open the same picker.
        this.binding.imageFromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showFromDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
        this.binding.layoutFromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showFromDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
        this.binding.layoutTodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showToDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
        this.binding.imageTodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showToDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
        this.binding.EditFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showFromDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
        this.binding.EditToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSDKTransactionsReportActivity.showToDatePicker(PanSDKTransactionsReportActivity.this);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow does the same as Back. Returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are closed before super.onDestroy so that no dialog window outlives the
        // activity.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // The instanceof test is false while no adapter is set, for example before any fetch has
        // succeeded.
        if (this.binding.recycleTransactions.getAdapter() instanceof PanSDKTransactionBillAdapter) {
            ((PanSDKTransactionBillAdapter) this.binding.recycleTransactions.getAdapter()).dismissStatusDialog();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog and posts the range to getOrderHistory. The dates go as the
     * month/day/year strings from the fields. enqueue returns at once, and one of the two
     * callbacks later dismisses the dialog.
     */
    private void getAllTransactions(String fromDate, String toDate) {
        ProgressDialog dialogue = PanSDKCustomProgressDialog.getDialogue(this);
        this.progressDialog = dialogue;
        dialogue.show();
        PanSDKLoginApiAervices apiService = PanSDKApiService.getApiClient().create(PanSDKLoginApiAervices.class);
        // If no token has been saved under "RLSDKTokenpan", an empty token is sent.
        String token = PanSDKPrefUtils.getFromPrefs(this, "RLSDKTokenpan", "");
        PanSDKPancardReport panSDKPancardReport = new PanSDKPancardReport();
        // AckNo is sent empty, so only the dates and the token carry values.
        panSDKPancardReport.setAckNo("");
        panSDKPancardReport.setFromDate(fromDate);
        panSDKPancardReport.setToDate(toDate);
        panSDKPancardReport.setToken(token);
        apiService.getOrderHistory(panSDKPancardReport).enqueue(new Callback<PanSDKRechargeHistory>() {
            @Override
            public void onFailure(Call<PanSDKRechargeHistory> call, Throwable t) {
                // Both callbacks do nothing once the activity is finishing or destroyed, so no
                // view is touched and no dialog opens on a dead window.
                if (!PanSDKTransactionsReportActivity.this.isFinishing() && !PanSDKTransactionsReportActivity.this.isDestroyed()) {
                    if (dialogue.isShowing()) {
                        dialogue.dismiss();
                    }
                    // The dialog title comes from the server_problem string and the text from the
                    // Throwable.
                    PanSDKApplicationConstant.displayMessageDialog(PanSDKTransactionsReportActivity.this, PanSDKTransactionsReportActivity.this.getString(R.string.server_problem), t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<PanSDKRechargeHistory> call, Response<PanSDKRechargeHistory> response) {
                if (!PanSDKTransactionsReportActivity.this.isFinishing() && !PanSDKTransactionsReportActivity.this.isDestroyed()) {
                    if (dialogue.isShowing()) {
                        dialogue.dismiss();
                    }
                    try {
                        if (response.body() != null) {
                            // Only status code 1 fills the list; any other code shows the body's
                            // message. getStatusCode returns an Integer, so a null code makes
                            // intValue throw, and the catch below handles it.
                            if (response.body().getStatusCode().intValue() == 1) {
                                PanSDKTransactionsReportActivity.this.binding.recycleTransactions.setVisibility(View.VISIBLE);
                                PanSDKTransactionsReportActivity.this.binding.textNoContent.setVisibility(View.GONE);
                                // Each successful fetch builds a new adapter that replaces the old
                                // list. The layout manager is set again each time.
                                PanSDKTransactionBillAdapter adapter = new PanSDKTransactionBillAdapter(PanSDKTransactionsReportActivity.this, PanSDKTransactionsReportActivity.this, response.body().getTransactions());
                                PanSDKTransactionsReportActivity.this.binding.recycleTransactions.setAdapter(adapter);
                                PanSDKTransactionsReportActivity.this.binding.recycleTransactions.setLayoutManager(new LinearLayoutManager(PanSDKTransactionsReportActivity.this));
                                return;
                            }
                            PanSDKTransactionsReportActivity.this.binding.textNoContent.setVisibility(View.VISIBLE);
                            PanSDKTransactionsReportActivity.this.binding.textNoContent.setText(response.body().getMessage());
                            PanSDKTransactionsReportActivity.this.binding.recycleTransactions.setVisibility(View.GONE);
                            return;
                        }
                        // A null body, which Retrofit returns for a non-2xx HTTP response, shows
                        // the HTTP reason phrase from response.message().
                        PanSDKTransactionsReportActivity.this.binding.textNoContent.setVisibility(View.VISIBLE);
                        PanSDKTransactionsReportActivity.this.binding.textNoContent.setText(response.message());
                        PanSDKTransactionsReportActivity.this.binding.recycleTransactions.setVisibility(View.GONE);
                    } catch (Exception e) {
                        PanSDKApplicationConstant.DisplayMessageDialogFinished(PanSDKTransactionsReportActivity.this, "Response", e.getMessage().toString());
                    }
                }
            }
        });
    }

    /**
     * A static accessor that gives other classes the private binding of the given activity.
     */
    public static RelPanactivityTransactionsReportBinding getBinding(PanSDKTransactionsReportActivity panSDKTransactionsReportActivity) {
        return panSDKTransactionsReportActivity.binding;
    }
}
