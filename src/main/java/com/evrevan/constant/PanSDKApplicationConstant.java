/*
 * Static helpers shared by the SDK's screens for dialogs, toasts, network checks, keyboard and
 * text input, and day counts. The four dialog helpers build the same single-button alert and
 * differ in their guard and in what Okay does. The two that take an Activity skip the dialog when
 * the activity is null, finishing or destroyed, while the two that take a Context only check for
 * null. Only DisplayMessageDialogFinished closes its activity. In all four, a message containing
 * either of two payment host names is replaced with a generic retry notice.
 */
package com.evrevan.constant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PanSDKApplicationConstant {

    public static void DisplayMessageDialog(final Activity activity, String name, String message) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (message.contains("payapi.example") || message.contains("payapi-uat.example")) {
                builder.setMessage("Sorry, looks like your last activity could not be completed. This may be due to poor network connectivity or some technical error. Please try again.");
            } else {
                builder.setMessage(message);
            }
            builder.setCancelable(true);
            builder.setTitle(name);
            builder.setPositiveButton("Okay",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Shows the same dialog as DisplayMessageDialog, but Okay hands the message back to the
     * activity's caller as the "assisted_status" extra with RESULT_OK and then finishes it. Any
     * message shown this way therefore ends the screen.
     */
    public static void DisplayMessageDialogFinished(final Activity activity, String name, final String message) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (message.contains("payapi.example") || message.contains("payapi-uat.example")) {
                builder.setMessage("Sorry, looks like your last activity could not be completed. This may be due to poor network connectivity or some technical error. Please try again.");
            } else {
                builder.setMessage(message);
            }
            builder.setCancelable(true);
            builder.setTitle(name);
            builder.setPositiveButton("Okay",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The result must be set before finish so the caller receives it.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("assisted_status", message);
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            activity.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Needs a context that can host a dialog, normally an activity; unlike the Activity variants,
     * it does not check whether that activity is still alive.
     */
    public static void DisplayMessageForDialog(Context context, String name, String message) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (message.contains("payapi.example") || message.contains("payapi-uat.example")) {
                builder.setMessage("Sorry, looks like your last activity could not be completed. This may be due to poor network connectivity or some technical error. Please try again.");
            } else {
                builder.setMessage(message);
            }
            builder.setCancelable(true);
            builder.setTitle(name);
            builder.setPositiveButton("Okay",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    public static void displayToastMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not yet
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Behaves the same as DisplayMessageForDialog.
     */
    public static void displayMessageDialog(Context context, String name, String message) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (message.contains("payapi.example") || message.contains("payapi-uat.example")) {
                builder.setMessage("Sorry, looks like your last activity could not be completed. This may be due to poor network connectivity or some technical error. Please try again.");
            } else {
                builder.setMessage(message);
            }
            builder.setCancelable(true);
            builder.setTitle(name);
            builder.setPositiveButton("Okay",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Replaces every existing input filter on the field with a single length filter, so filters
     * set earlier are lost.
     */
    public static void setEditTextMaxLength(EditText editText, int length) {
        int maxLengthofEditText = length;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthofEditText)});

    }


    /**
     * Does nothing when no view has focus: getCurrentFocus then returns null, and the exception
     * from reading its window token is swallowed, like any other failure here.
     */
    public static void hideKeypad(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses both strings as month/day/year in UTC and returns the whole number of days from start
     * to end followed by " Days". Working in UTC keeps every day 24 hours long, so a
     * daylight-saving change cannot shorten a span and drop a day.
     */
    public static String getDaysBeetweenTwoDays(String startDate, String endDate) {
        String result = "0 Days";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate1;
        Date endDate1;
        try {
            startDate1 = sdf.parse(startDate);
            endDate1 = sdf.parse(endDate);

            long difference = endDate1.getTime() - startDate1.getTime();
            // Conversion truncates toward zero: 864,000,000 ms gives 10, a 36-hour span gives 1,
            // and an end before the start gives a negative count.
            long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            result = days + " Days";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}
