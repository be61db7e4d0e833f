/*
 * Static helpers shared by the app's screens: input checks, preference access, permission prompts,
 * dialogs, connectivity checks, bitmap compression, request header building and an auto-scrolling
 * offer popup. Much of the state sits in static fields, so all callers share one progress dialog,
 * one connectivity receiver, one offer pager and one swipe timer. Preferences live in two stores:
 * the PREF_NAME file, used by the constructor and the first-launch flag, and the default
 * preferences file, used by the get, set and clear helpers. The header builders and the
 * first-launch methods read the static context, which only the constructor sets, so an instance
 * must exist before they run. The offer flow goes from isEkycPopRequired, which loads saved JSON
 * and asks isEkycRequired, to showOfferPopup, which binds the views and then calls setOfferData to
 * start the timer.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.text.InputType;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.Interface.CallBack_internet;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.OfferAdapter;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CustomizerModel;
import www.paymonk.com.whitelabelaeps.model.OfferModel;
import www.paymonk.com.whitelabelaeps.registration.LoginActivity;

public class CommonMethod {

    /**
     * Name of the private preferences file opened by the constructor and by the first-launch
     * methods; getPrefsData, setPrefsData and clearPrefsData do not use it.
     */
    private static final String PREF_NAME="SHREEDHAN AEPS";
    /**
     * Matches the connectivity-change broadcast action, and registerConnectivity uses this one
     * shared filter for every receiver it registers.
     */
    private static IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    /**
     * Holds only the most recently registered receiver, so a second registerConnectivity call
     * replaces it and unRegisterConnectivity can then reach only the newer one.
     */
    private static BroadcastReceiver broadcastReceiver;
    private static CheckKycStatusModel checkKycStatusModel;
    private static ViewPager viewPager;
    private static CirclePageIndicator indicator;
    private static TextView tvClose;
    /**
     * One dialog shared by every caller: showProgressDialog overwrites it and hideProgressDialog
     * dismisses whatever it holds at that moment.
     */
    private static ProgressDialog progressDialog;
    /**
     * Each preference helper reassigns these, so they point at whichever store was touched last,
     * not necessarily the PREF_NAME file the constructor opened.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Set only in the constructor and read by gethead, getheadVolley and the first-launch methods.
     * It stays null until some CommonMethod has been built, and each new instance replaces it for
     * every static caller.
     */
    private static Context context;
    private static final String TAG="SHREEDHAN: ";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";


    /**
     * Offers that isEkycPopRequired decodes from preferences; when the saved JSON is missing, a
     * later call keeps the list loaded earlier.
     */
    private static ArrayList<OfferModel> offerList;

    /**
     * Page count of the current offer pager, set by setOfferData; the swipe runnable wraps
     * currentPage to 0 when the counter reaches this value.
     */
    private static int NUM_PAGES = 0;
    /**
     * Next page the auto-swipe will show. The timer writes it through advancePage and manual
     * swipes write it through onPageSelected.
     */
    private static int currentPage = 0;
    /**
     * Becomes true once the last offer page is selected. Nothing here resets it, so it carries
     * over into later popups.
     */
    private static boolean lastPage = false;
    /**
     * Single timer shared by every offer popup. A java.util.Timer that has been cancelled accepts
     * no new tasks, so after stopTimer a later schedule call on it throws IllegalStateException.
     */
    public static Timer swipeTimer = new Timer();
    /**
     * The periodic task now on swipeTimer. It is cancelled before a new one is scheduled and when
     * the popup closes, so two tasks never advance the pager together.
     */
    private static TimerTask swipeTask;

    /**
     * Request codes passed to ActivityCompat.requestPermissions. The Activity's
     * onRequestPermissionsResult gets the same code back, which tells it which prompt answered.
     */
    public static final int MY_PERMISSIONS_LOCATIONS = 125;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 124;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 198;
    public static final int MY_PERMISSIONS_CAMERA = 126;
    public int retryCount = 0;
    private static Locale myLocale;
    private static CustomizerModel customizer;
    /**
     * Both assignments write static fields, so building an instance changes state for every static
     * caller, not just for this object.
     */
    public CommonMethod(Context context) {
        this.context=context;
        sharedPreferences=context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    public static void showLog(String message){
        Log.e("SHREEDHAN: ",message);
    }
    /**
     * Accepts exactly four letters of either case followed by seven digits, with nothing before or
     * after. For example ABCD1234567 passes, while ABC12345678 fails at the fourth character. An
     * empty string takes the else branch and returns false.
     */
    public static boolean IFSCCodeMatcher(String ifsc) {
        Pattern ifscPattern = Pattern.compile("^[A-Za-z]{4}\\d{7}$");
        Matcher ifscMatcher = ifscPattern.matcher(ifsc);
        if (ifscMatcher.matches()) {
            Log.i("Matching", "Yes");
        }

        if(ifsc!=null && !ifsc.equals("")){
            if (ifscMatcher.matches()) {
                Log.i("Matching", "Yes");
                return true;
            } else {
                return ifscMatcher.matches();
            }
        }else{
            Log.i("Matching", "No");
            return false;
        }
    }
    /**
     * Cancels the shared Timer itself, not only the current task, so the auto-swipe of any offer
     * popup stops.
     */
    public static void stopTimer() {
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
    /**
     * Requires five uppercase letters, four digits and one uppercase letter over the whole string.
     * ABCDE1234F passes, while any lowercase letter or extra character fails because matches()
     * checks the full input.
     */
    public static boolean PancardnumberMatcher(String pan) {
        Pattern PANPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher PAnMatcher = PANPattern.matcher(pan);
        if (PAnMatcher.matches()) {
            Log.i("Matching", "Yes");
        }

        if(pan!=null && !pan.equals("")){
            if (PAnMatcher.matches()) {
                Log.i("Matching", "Yes");
                return true;
            } else {
                return PAnMatcher.matches();
            }
        }else{
            Log.i("Matching", "No");
            return false;
        }
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int setCurrentPage(int currentPage) {
        CommonMethod.currentPage = currentPage;
        return currentPage;
    }

    /**
     * Writes the bitmap as JPEG at quality 85 into dir and creates missing directories first. The
     * File is returned even when writing failed, because the exception is only printed, so callers
     * cannot assume the file exists or is complete.
     */
    public static File store(Bitmap bm, String fileName, File dir)
    {
        dir = new File(dir.getAbsolutePath());
        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dir.getAbsolutePath(),fileName);
        try
        {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Post-increment: returns the page to show now and leaves currentPage on the next one. With
     * three pages, successive calls return 0, 1 and 2, and then the counter equals NUM_PAGES and
     * the swipe runnable wraps it.
     */
    public static int advancePage() {
        return currentPage++;
    }

    /**
     * Shows a long snackbar anchored to v whose Setting action opens the system settings screen.
     * It does not check connectivity itself.
     */
    public static void InternetSetting(final Context context, View v) {
        Snackbar snackbar = Snackbar
                .make(v, "No internet connection! Please check your internet connection.", Snackbar.LENGTH_LONG)
                .setAction("Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        snackbar.show();
    }

    /**
     * Reports only the GPS provider, so network-based location being on does not make this true.
     */
    public static boolean isGPSEnabled (Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * context must be an Activity or the cast throws ClassCastException. This sets the window's
     * soft-input state, unlike hideSoftKeyboard, which asks the input method manager directly.
     */
    public static void hideKeyboard(Context context) {
        Activity activity= (Activity) context;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void showKeyboard(Context context) {
        Activity activity= (Activity) context;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Uses the view's window token, so the view should be attached to a window. A null view
     * returns without doing anything.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each connectivity broadcast calls back with the "alert" key and either "connected" or
     * "disconnected", checked fresh with isConnectedToInternet on the receiving context. The
     * caller must pair this with unRegisterConnectivity on the same context to stop the callbacks.
     */
    public static void registerConnectivity(final Context context, final CallBack_internet callback) {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.getResponse("alert",isConnectedToInternet(context)?"connected" : "disconnected");
            }
        };
        if (context != null && broadcastReceiver != null) {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered on that context. That is caught, so calling this twice only prints a stack trace.
     */
    public static void unRegisterConnectivity(Context context) {
        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the cashback dialog, fills in the amount and two messages, takes up to two terms
     * lines from the "text" field of jsonArray entries, starts confetti and, one second later, a
     * blinking effect on the terms lines. Call it on a thread with a Looper, normally the main
     * thread, because the Handler created below posts back to that thread.
     */
    public static void showDialogAnimation(String cashback, String message1, String message2, JSONArray jsonArray, Context mContext) {
        String token = FirebaseInstanceId.getInstance().getToken();
        System.out.println("Firebase Token ------------->" + token);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View promptView = layoutInflater.inflate(R.layout.cashback_alert_dialog, null, false);
        ImageView imv = (ImageView) promptView.findViewById(R.id.imageView_dismiss);
        final TextView tv1 = (TextView) promptView.findViewById(R.id.textView_tnc1);
        final TextView tv2 = (TextView) promptView.findViewById(R.id.textView_tnc2);
        final TextView tv3 = (TextView) promptView.findViewById(R.id.textView_winner3);
        TextView txtCashback = (TextView) promptView.findViewById(R.id.textView_wonAmount);
        TextView txtMessage1 = (TextView) promptView.findViewById(R.id.textView_header);
        TextView txtMessage2 = (TextView) promptView.findViewById(R.id.textView_paraGarph);


        KonfettiView viewKonfetti = promptView.findViewById(R.id.viewKonfetti);

        builder.setView(promptView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();

        txtMessage1.setText(message1);
        txtCashback.setText(cashback);
        txtMessage2.setText(message2);

        // One entry fills only tv1. Two or more fill tv1 and tv2 and ignore the rest. An empty
        // array leaves the terms lines as the layout sets them.
        if (jsonArray.length() == 1) {
            try {
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                String s = jsonObject1.getString("text");
                tv1.setText(jsonObject1.getString("text"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (jsonArray.length() > 1) {
            // The loop always runs twice, once per text view. A JSONException, such as an entry
            // without "text", stops it, so tv2 can keep its layout text while still being made
            // visible.
            for (int i = 0; i < 2; i++) {

                try {
                    tv2.setVisibility(View.VISIBLE);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JSONObject jsonObjectge = jsonArray.getJSONObject(0);
                    String s = jsonObject1.getString("text");
                    if (i == 0) {
                        tv1.setText(jsonObject1.getString("text"));
                    } else if (i == 1) {
                        tv2.setText(jsonObject1.getString("text"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        viewKonfetti.performClick();
        viewKonfetti.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 2f)
                .setFadeOutEnabled(true)
                .setTimeToLive(10000L)
                .addShapes(Shape.CIRCLE, Shape.RECT)
                .addSizes(new Size(12, 5f))
                .setPosition(50f, Float.valueOf(viewKonfetti.getWidth() + 450f), -50f, Float.valueOf(-50f))
                .stream(50, 50000L);
        // new Handler() binds to the calling thread's Looper, so the posted runnable runs there
        // and may touch the views. The one-second sleep happens on a separate thread so the
        // calling thread is not blocked.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        // Toggles visibility: if any terms line is visible, all three become
                        // invisible, otherwise all three become visible. The alpha animation then
                        // fades from 0 to 1 over 700 ms and reverses without end, which makes the
                        // lines blink.
                        if (tv1.getVisibility() == View.VISIBLE || tv2.getVisibility() == View.VISIBLE || tv3.getVisibility() == View.VISIBLE) {
                            tv1.setVisibility(View.INVISIBLE);
                            tv2.setVisibility(View.INVISIBLE);
                            tv3.setVisibility(View.INVISIBLE);
                        } else {
                            tv1.setVisibility(View.VISIBLE);
                            tv2.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);
                        }
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(700);
                        anim.setStartOffset(30);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        tv1.startAnimation(anim);
                        tv2.startAnimation(anim);
                        tv3.startAnimation(anim);
                    }
                });
            }
        }).start();

        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Uses isConnected, so a network that is still connecting counts as offline here, while
     * isOnline counts it as online. Any exception yields false.
     */
    public static boolean isConnectedToInternet(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {

        }
        return connected;
    }

    /**
     * Builds the headers for JSON requests. The millisecond timestamp is read from its last digit
     * to its first, and each digit d becomes arr[d], so only a to j appear. For 1234567890123 the
     * reversed digits 3210987654321 give dcbajihgfedcb, which is sliced into vi=dcbaj, nv=ihgf and
     * ars=edcb. The slices need at least 13 characters or substring throws. User values come from
     * the default preferences through the static context, with the given defaults when a key is
     * missing.
     */
    public static Map<String, String> gethead() {
        String timestampp = String.valueOf(System.currentTimeMillis());
        System.out.println("timestamp=" + timestampp);
        String[] arr = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x"};

        //   a [0-9] char represents corresponding character a-z.
        String timestamp = timestampp;

        String ss = "";
        int i = timestamp.length() - 1;
        while (i >= 0) {
            char s = timestamp.charAt(i);
            int j = Integer.parseInt(Character.toString(s));
            ss = ss + arr[j];
            i = i - 1;
        }
        // now generate random 19 char ,space not allowed and start from a-z or A-Z.. get the random char
        String test = "";
        int len = 19;
        // Nineteen letters, each drawn from the 52 upper- and lowercase letters. Math.random() is
        // below 1, so the index stays in 0..51.
        for (int x = 0; x < len; x++) {
            test += "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (52 * Math.random()));
        }

        String arr2[] = new String[32];
        int j1;
        // Puts each letter into a random empty slot of the 32-slot array and retries until it hits
        // a free one. At most 19 slots are ever taken, so a free slot always exists and the retry
        // loop ends.
        for (int xx = 0; xx < 19; xx++) {//for alpha
            Random rand = new Random();
            do {
                j1 = rand.nextInt(100000) % 32;
            } while (arr2[j1] != null);
            arr2[j1] = Character.toString(test.charAt(xx));
            String s = arr2[j1];
        }
        System.out.println("arsalan+" + arr2.toString());

        // Fills the remaining slots from left to right with timestamp digits taken from last to
        // first. A 13-digit timestamp fills exactly the 13 slots the letters left. A slot still
        // empty afterwards would be appended as the text null.
        int yy = timestamp.length() - 1;//for timestamp
        for (int nn = 0; nn < 32; nn++) {
            if (arr2[nn] == null && yy >= 0) {
                arr2[nn] = Character.toString(timestamp.charAt(yy));
                yy--;
            }
        }
        // The 32-character mix of letters and digits becomes the "de" header.
        StringBuffer buffer = new StringBuffer();
        for (int kk = 0; kk < 32; kk++) {
            buffer.append(arr2[kk]);
        }
        System.out.println("araaytostring===" + buffer);
        String sss1 = ss.substring(0, 5);
        String sss2 = ss.substring(5, 9);
        String sss3 = ss.substring(9, 13);
        System.out.println("ss   " + sss1);
        Map<String, String> params = new HashMap<String, String>();

        params.put("vi", sss1);
        params.put("nv", sss2);
        params.put("ars", sss3);
        params.put("de", String.valueOf(buffer));
        params.put("Content-Type", "application/json");
        params.put("auth-token", getPrefsData(context, "token", ""));
        params.put("ownerId", getPrefsData(context, "identificationId", "0"));
        params.put("ownerType", getPrefsData(context, "ownerType", "RETAILER"));
        params.put("x-fingerprint", getPrefsData(context, "androidid", ""));
        params.put("latitude",getPrefsData(context, "dlat","0.0"));
        params.put("longitude",getPrefsData(context, "dlong","0.0"));
        params.put("ipAddress", getPrefsData(context, "public_ip", ""));


        return params;
    }

    /**
     * The single Ok button only dismisses the dialog; no other action follows.
     */
    public static void allowServicesDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Service is inactive.Please contact to distributor.");
        builder.setTitle("Alert!");
        builder.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Draws the view's background, or plain white when it has none, and then the view itself onto
     * a new width by height ARGB bitmap. Anything the view draws outside that area is clipped.
     */
    public static Bitmap getScreenShotFullView(View v, int height, int width) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bmp;
    }

    public static void showSnackbar(View v, String message) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Writes to the default preferences file, not PREF_NAME. commit() writes synchronously, so a
     * getPrefsData call right after sees the new value.
     */
    public static void setPrefsData(Context context, String key, String value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns true when the flag was never stored. It reads the PREF_NAME file through the static
     * context, so it depends on the most recently built instance.
     */
    public boolean isFirstTimeLaunch() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    /**
     * Reads from the default preferences file and returns defValue when the key is absent;
     * isEkycPopRequired passes null here to detect missing data.
     */
    public static String getPrefsData(Context context, String key, String defValue) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }
    public static void clearPrefsData(Context context, String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
    /**
     * The whole address group in the pattern is optional, so an empty string matches and returns
     * true. Otherwise the input needs a local part and a domain made of letters, digits,
     * underscores or hyphens in dotted segments, ending in a label of 1 to 6 letters. A call with
     * a String argument picks this overload over the CharSequence one.
     */
    public static boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,6}))?$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);

        if (matcher.matches()) {
            return true;
        } else return false;
    }

    /**
     * Reads the global developer-options setting, treating a missing value as 0, so the result is
     * true only when the setting is exactly 1.
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        return android.provider.Settings.Global.getInt(
                context.getContentResolver(),
                android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
                == 1;
    }

    /**
     * Adds the commission to the amount with no rounding; for example, 1000 and 12.5 give 1012.5.
     */
    public static double getCommissionAmount(double amount, double commission) {
        return amount + commission;
    }

    /**
     * mkdir creates only the final Demo folder under the app's external pictures directory, not
     * missing parents. The File is returned whether or not creation succeeded.
     */
    public static File getMainDirectoryName(Context context) {
        File mainDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Demo");
        if (!mainDir.exists() && mainDir.mkdir()) {
            Log.e("Create Directory", "Main Directory Created : " + mainDir);
        }
        return mainDir;
    }

    /**
     * Only the six listed HTTP codes get their own message. Every other code, including success
     * codes, gives the unknown-error text.
     */
    public static final String getResponseError(int statusCode) {
        String errorString = "";
        switch (statusCode) {
            case 500:
                errorString = "Internal server error !!";
                break;
            case 404:
                errorString = "Resource not found !!";
                break;
            case 400:
                errorString = "Check your inputs !!";
                break;
            case 401:
                errorString = "Unauthorized access !!";
                break;
            case 408:
                errorString = "Request timeout !!";
                break;
            case 502:
                errorString = "Failed to connect server !!";
                break;
            default:
                errorString = "Unknown error !!";
        }
        return errorString;
    }

    /**
     * Returns the string stored under id in the JSON body. It returns an empty string when the key
     * is absent or data is not valid JSON. The status field is read only for logging.
     */
    public static String getErrorData(String id, String data) {
        String errorMessage = "";
        String errorStatus = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(id)) {
                errorMessage = jsonObject.getString(id);
            }
            if (jsonObject.has("status")) {
                errorStatus = jsonObject.getString("status");
            }
            showLog("Error Status " + errorStatus);
            showLog("Error Message " + errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * The dialog cannot be cancelled by the user, so the caller must call hideProgressDialog. A
     * second call before hiding replaces the field and leaves the first dialog on screen with no
     * reference left to dismiss it.
     */
    public static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The field starts null, so calling this before any showProgressDialog throws
     * NullPointerException.
     */
    public static void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /*Methods for safely parsing strings to numbers*/
    public static int parseIntSafe(String input) {
        // Null, empty and unparseable input all give 0. So do values outside the int range,
        // because parseInt throws on overflow. For example, 42 gives 42 and 4.2 gives 0.
        int number = 0;
        if (input != null && input.length() > 0) {
            try {
                number = Integer.parseInt(input);
            } catch (Exception e) {
                number = 0;
            }
        }
        return number;
    }

    /**
     * Null or empty input gives 0, while non-empty text that fails to parse gives -1. For example,
     * 12.50 parses to 12.5.
     */
    public static double parseDoubleSafe(String input) {
        double number = 0;
        if (input != null && input.length() > 0) {
            try {
                number = Double.parseDouble(input);
            } catch (Exception e) {
                number = -1;
            }
        }
        return number;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a Play Store intent. On a phone without the store app a toast says so instead of the
     * ActivityNotFoundException crashing the app.
     */
    public static void openStore(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "Unable to open the store app");
        }
    }

    /**
     * Shows the wallet error layout with the given message. The views exist only after show(),
     * which is why the lookups come after it. The OK button also finishes context, which must be
     * an Activity. Because the dialog is cancelable, dismissing it with back leaves the Activity
     * open.
     */
    public static final void showErrorDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.txtSubHead);
        Button btn = (Button) dialog.findViewById(R.id.btn_ok);
        tv.setText(message);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity)context).finish();
            }
        });
    }

    /**
     * Starts at 1 and doubles while both half the height and half the width, each divided by the
     * current value, stay at least 1000 pixels. For height 4000 and width 3000 the halves are 2000
     * and 1500. At 1 both pass, so the value becomes 2. At 2 the width half gives 750 and the loop
     * stops, so the image decodes at half size on each side.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > MAX_IMAGE_SIZE_IN_KB || width > MAX_IMAGE_WIDTH) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= MAX_IMAGE_HEIGHT
                    && (halfWidth / inSampleSize) >= MAX_IMAGE_WIDTH) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Limits for image handling: 1024 KB is the target file size, 1000 pixels the bound for each
     * side, and 50 the JPEG quality used for each further compression pass.
     */
    private static long MAX_IMAGE_SIZE_IN_KB = 1024; // 1024
    private static int MAX_IMAGE_WIDTH = 1000; // 1000
    private static int MAX_IMAGE_HEIGHT = 1000; // 1000
    private static int IMAGE_COMPRESSION_QUALITY = 50; // 50

    /**
     * Counts a network that is still connecting as online, unlike isConnectedToInternet, and
     * catches no exceptions.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Uses Android's built-in email pattern and returns false for null. Only CharSequence
     * arguments that are not Strings reach this overload.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Needs exactly ten digits starting with 6 to 9, so 9876543210 passes and 5876543210 fails.
     * The length check only rejects shorter input early, and a null argument throws.
     */
    public static boolean isValidPhoneNo(String target) {
        if (target.length() < 10) {
            return false;
        } else {
            return target.matches("^[6-9]\\d{9}$");
        }
    }


    public static boolean isValidPhone(String target) {
        if (!Pattern.matches("^[6-9][0-9]{9}$", target) && target.length() >= 9 && target.length() <= 13) {
            return Patterns.PHONE.matcher(target).matches();
        } else {
            return false;
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. Otherwise it returns
     * true only when the permission is already granted. If it is not, the method either shows a
     * rationale dialog whose Yes button requests the permission or requests it directly, then
     * returns false. The user's answer arrives later in the Activity's onRequestPermissionsResult
     * with MY_PERMISSIONS_LOCATIONS. context must be an Activity.
     */
    public static boolean checkForLocationPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    try {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Location permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_LOCATIONS);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } catch (WindowManager.BadTokenException e) {
                        Log.e("WindowManagerBad ", e.toString());
                    }

                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_LOCATIONS);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as checkForLocationPermission, applied to CALL_PHONE with request code
     * MY_PERMISSIONS_REQUEST_CALL_PHONE.
     */
    public static boolean checkForPhonePermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Call phone permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as checkForLocationPermission, applied to READ_EXTERNAL_STORAGE with request code
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as checkForLocationPermission, applied to WRITE_EXTERNAL_STORAGE with request code
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkWriteExternalStoragePermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as checkForLocationPermission, applied to CAMERA with request code
     * MY_PERMISSIONS_CAMERA, including the BadTokenException catch around the rationale dialog.
     */
    public static boolean checkForCameraPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                    try {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Camera permission is necessary to upload documents from Camera");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();

                    } catch (WindowManager.BadTokenException e) {
                        Log.e("WindowManagerBad ", e.toString());
                    }
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static int getNumPages() {
        return NUM_PAGES;
    }

    /**
     * Shows a non-cancelable offer dialog, stores its pager, indicator and close view in the
     * static fields, then calls setOfferData, which needs those fields set first. Because the
     * fields are static, opening another popup rebinds them, and the auto-swipe then drives only
     * the newest one.
     */
    public static void showOfferPopup(Context context, ArrayList<OfferModel> mOfferList, CheckKycStatusModel checkKycStatusModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.offer_popup);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) dialog.findViewById(R.id.layoutDots);
        tvClose = (TextView) dialog.findViewById(R.id.tv_close);
        tvClose.setEnabled(true);
        tvClose.setTextColor(Color.BLACK);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When eKYC is still required and at least one offer is marked forceful, closing
                // opens the eKYC status screen with the status model. break keeps it to one launch
                // even if several offers are forceful. The swipe task is cancelled so the timer
                // stops posting to the dismissed pager.
                if (isEkycRequired(checkKycStatusModel)) {
                    for (OfferModel offerModel : mOfferList) {
                        if (offerModel.isForcefull()) {
                            Intent intent = new Intent(context, EkycStatusActivity.class);
                            intent.putExtra("checkKycStatus", checkKycStatusModel);
                            context.startActivity(intent);
                            break;
                        }

                    }
                }
                if (swipeTask != null) {
                    swipeTask.cancel();
                }
                dialog.dismiss();
            }
        });

        setOfferData(context, mOfferList, checkKycStatusModel);

    }

    /**
     * Returns true as soon as any vendor entry is ICICIEKYC or RBLEKYC, has status NOTINITIATED,
     * and is both visible and mandatory. A null model, or no matching entry, gives false.
     */
    public static boolean isEkycRequired(CheckKycStatusModel checkKycStatusModel) {
        if (checkKycStatusModel != null) {
            for (int i = 0; i < checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().size(); i++) {
                String vendorName = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getVendorName();
                String status = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getStatus();
                boolean isVisible = checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getVisible();

                if (vendorName.equals("ICICIEKYC") && status.equals("NOTINITIATED") && isVisible && checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getMandatory()) {
                    return true;
                } else if (vendorName.equals("ICICIEKYC") && status.equals("NOTINITIATED") && isVisible && checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getMandatory() &&
                        vendorName.equals("RBLEKYC") && status.equals("NOTINITIATED") && isVisible && checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getMandatory()) {
                    return true;
                } else if (vendorName.equals("RBLEKYC") && status.equals("NOTINITIATED") && isVisible && checkKycStatusModel.getResult().getPayload().getVendorEkycStatus().get(i).getMandatory()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Needs showOfferPopup to have set viewPager, indicator and tvClose. It binds the adapter,
     * sizes the indicator dots at 5 dp converted with the screen density, records the page count
     * and schedules the auto-swipe.
     */
    public static void setOfferData(Context mContext, ArrayList<OfferModel> mOfferList, CheckKycStatusModel checkKycStatusModel) {
        viewPager.setAdapter(new OfferAdapter(mContext, mOfferList, checkKycStatusModel));
        indicator.setViewPager(viewPager);

        final float density = mContext.getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        NUM_PAGES = mOfferList.size();

        if (NUM_PAGES==1) {
            tvClose.setEnabled(true);
            tvClose.setTextColor(Color.BLACK);
        }

        // Auto start of viewpager
        final Handler handler = new Handler();
        // The Handler belongs to the calling thread, so Update runs there. The Timer thread never
        // touches views; it only posts this runnable.
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps to the first page once the counter has passed the last one; with three
                // pages the timer shows 0, 1 and 2, then starts again at 0.
                if (getCurrentPage() == getNumPages()) {
                    setCurrentPage(0);
                }
                getViewPager().setCurrentItem(advancePage(), true);
            }
        };
        // Cancelling any earlier task first stops a previous popup's timer task from also
        // advancing the shared counter.
        if (swipeTask != null) {
            swipeTask.cancel();
        }
        swipeTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        };
        // First run after 3000 ms, then every 3000 ms on the shared timer.
        swipeTimer.schedule(swipeTask, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared counter in step with manual swipes, so the next timer tick
                // starts from the selected position.
                setCurrentPage(position);


                if (isLastPage() || (position + 1) < getNumPages()) {
                    getCloseTextView().setEnabled(true);
                    getCloseTextView().setTextColor(Color.BLACK);
                }
                // Selecting the last page sets the static lastPage flag, after which the first
                // check above enables the close view on every page.
                if (getNumPages() == (position + 1)) {
                    setLastPage(true);
                    getCloseTextView().setEnabled(true);
                    getCloseTextView().setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Two-pass decode. With inJustDecodeBounds set, the first decodeFile reads only the dimensions
     * into options and returns no bitmap. The second decodes the pixels using the computed sample
     * size. An unreadable file makes it return null.
     */
    public static Bitmap decodeSampledBitmap(String pathOfImage) {

        /**
         * First determine the dimension of image
         */
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathOfImage, options);

        /**
         * Calculate inSampleSize
         */
        options.inSampleSize = calculateInSampleSize(options);

        /**
         * Now decode the image with inSampleSize set
         */
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathOfImage, options);
    }

    /**
     * Samples the image while decoding, scales it so both sides fit within 1000 pixels, then
     * encodes it at JPEG quality 100 into a temporary file only to measure its size. At 1024 KB or
     * less the resized bitmap is returned; above that, getCompressedBitmapFifty takes over. Any
     * exception, such as a null bitmap from an unreadable path, falls back to decoding the
     * original file at full size. The finally block deletes the temporary file in every case.
     */
    public static Bitmap getCompressedBitmap(String imagePath) {
        long imgSizeInKB;
        File tempFile = null;
        Bitmap scaledBitmap = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            scaledBitmap = decodeSampledBitmap(imagePath);
            scaledBitmap = resizeBitmap(scaledBitmap);
            Log.w("decodeSampledBitmap", "New Width = " + scaledBitmap.getWidth() + " , New Height = " + scaledBitmap.getHeight());
            baos = new ByteArrayOutputStream();
            tempFile = File.createTempFile("auditapp", ".jpg");
            // Original 100 Round
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.close();

            // Integer division truncates, so a file of 1,049,599 bytes measures 1024 KB and passes
            // the limit.
            imgSizeInKB = tempFile.length() / 1024;
            Log.w("getCompressedBitmap", "size = " + imgSizeInKB + " KB");
            if (imgSizeInKB <= MAX_IMAGE_SIZE_IN_KB) {
                Log.w("getCompressedBitmap", "size less or equal to " + MAX_IMAGE_SIZE_IN_KB / 1024 + " MB");
                return scaledBitmap;
            }

            Log.w("getCompressedBitmap", "To be compressed");
            // Further compression starts from the resized bitmap.
            Bitmap orignalImage = scaledBitmap;
            return getCompressedBitmapFifty(orignalImage, imgSizeInKB);

        } catch (Exception e) {
            return BitmapFactory.decodeFile(imagePath);
        } finally {
            releaseTemp(fos, tempFile);
        }

    }

    /**
     * Re-encodes at quality 50 and measures the result in whole KB. An unchanged size ends the
     * recursion by returning the input. A size of 1024 KB or less returns the decoded compressed
     * bytes. Anything larger compresses the decoded result again. For example, starting from 1400
     * KB, passes giving 1300 and then 1200 recurse, and a third pass giving 1200 again returns the
     * bitmap from the second pass. A failed compress or any exception returns bm unchanged.
     */
    private static Bitmap getCompressedBitmapFifty(Bitmap bm, long lastImageSize) {
        long imgSizeInKB;
        File tempFile = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            boolean isCompressed = bm.compress(
                    Bitmap.CompressFormat.JPEG,
                    IMAGE_COMPRESSION_QUALITY, // 50
                    baos);
            if (isCompressed) {
                tempFile = File.createTempFile("edigital", ".jpeg");
                fos = new FileOutputStream(tempFile);
                fos.write(baos.toByteArray());
                fos.close();
                // get file size.
                imgSizeInKB = tempFile.length() / 1024;
                if (lastImageSize == imgSizeInKB) {
                    Log.w("getCompressedBitmapFif", "Already at best compression");
                    return bm;
                }
                Log.w("getCompressedBitmapFif", "size = " + tempFile.length() / 1024 + " KB");
                // Compare Size
                if (tempFile.length() / 1024 <= MAX_IMAGE_SIZE_IN_KB) {
                    Log.w("getCompressedBitmapFif", "compressed");
                    return BitmapFactory
                            .decodeStream(new ByteArrayInputStream(baos.toByteArray()));
                }
                Log.w("getCompressedBitmapFif", "recursive call");
                Bitmap recompressed = getCompressedBitmapFifty(BitmapFactory
                                .decodeStream(new ByteArrayInputStream(baos.toByteArray())),
                        (tempFile.length() / 1024));
                Log.w("getCompressedBitmapFif", "Last return");
                return recompressed;

            } else {
                Log.w("getCompressedBitmapFif", "cannot compress");
            }
        } catch (Exception e) {
        } finally {
            // Each recursion level deletes its own temporary file as it returns.
            releaseTemp(fos, tempFile);
        }
        return bm;
    }

    /**
     * Closing an already closed FileOutputStream has no effect, so callers that closed fos
     * themselves can still pass it here.
     */
    private static void releaseTemp(FileOutputStream fos, File tempFile) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException ignored) {
            }
        }
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    /**
     * Resizing the bitmap
     */
    private static Bitmap resizeBitmap(Bitmap bm) {
        // Images within both limits come back unchanged. Otherwise the longer side becomes 1000
        // and the other side is scaled in proportion using integer division. Height 4000 and width
        // 3000 become 1000 by 750, width 4000 and height 3000 become 1000 wide by 750 high, and a
        // square becomes 1000 by 1000. Filtering is off in createScaledBitmap.
        Bitmap resizeBitmap = null;
        int orignalWidth = bm.getWidth();
        int orignalHeight = bm.getHeight();
        int newWidth = orignalWidth;
        int newHeight = orignalHeight;

        Log.w("decodeSampledBitmap", "Width = " + orignalWidth + " , Height = " + orignalHeight);
        if (orignalHeight <= MAX_IMAGE_HEIGHT && orignalWidth <= MAX_IMAGE_WIDTH) {
            return bm;
        }

        if (orignalHeight > orignalWidth) {
            newHeight = MAX_IMAGE_HEIGHT;
            newWidth = (newHeight * orignalWidth) / orignalHeight;

        } else if (orignalHeight < orignalWidth) {
            newWidth = MAX_IMAGE_WIDTH;
            newHeight = (newWidth * orignalHeight) / orignalWidth;
        } else {
            newHeight = MAX_IMAGE_HEIGHT;
            newWidth = MAX_IMAGE_WIDTH;
        }
        Log.w("decodeSampledBitmap", "New Width = " + newWidth + " , New Height = " + newHeight);
        resizeBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight,
                false);

        return resizeBitmap;
    }

    public static boolean isLastPage() {
        return lastPage;
    }

    public static boolean setLastPage(boolean lastPage) {
        CommonMethod.lastPage = lastPage;
        return lastPage;
    }

    public static ViewPager getViewPager() {
        return viewPager;
    }

    public static TextView getCloseTextView() {
        return tvClose;
    }

    /**
     * Same token scheme as gethead, producing the same vi, nv, ars and de shape from the
     * timestamp, but without the Content-Type, location and IP entries. It also reads preferences
     * through the static context.
     */
    public static Map<String, String> getheadVolley() {
        String timestampp = String.valueOf(System.currentTimeMillis());
        System.out.println("timestamp=" + timestampp);
        String[] arr = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x"};
/*........a [0-9] char represents corresponding character a-z.*/
        String timestamp = timestampp;
/*........now get corresponding character and genrerate string*/
        String ss = "";
        int i = timestamp.length() - 1;
        while (i >= 0) {
            char s = timestamp.charAt(i);
            int j = Integer.parseInt(Character.toString(s));
            ss = ss + arr[j];
            i = i - 1;
        }
//        now generate random 19 char ,space not allowed and start from a-z or A-Z.. get the random char
        String test = "";
        int len = 19;
        for (int x = 0; x < len; x++) {
            test += "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (52 * Math.random()));
        }

        String arr2[] = new String[32];
        int j1;
        for (int xx = 0; xx < 19; xx++) {//for alpha
            Random rand = new Random();
            do {
                j1 = rand.nextInt(100000) % 32;
            } while (arr2[j1] != null);
            arr2[j1] = Character.toString(test.charAt(xx));
            String s = arr2[j1];
        }
        System.out.println("arsalan+" + arr2.toString());

        int yy = timestamp.length() - 1;//for timestamp
        for (int nn = 0; nn < 32; nn++) {
            if (arr2[nn] == null && yy >= 0) {
                arr2[nn] = Character.toString(timestamp.charAt(yy));
                yy--;
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int kk = 0; kk < 32; kk++) {
            buffer.append(arr2[kk]);
        }
        System.out.println("araaytostring===" + buffer);
        String sss1 = ss.substring(0, 5);
        String sss2 = ss.substring(5, 9);
        String sss3 = ss.substring(9, 13);
        System.out.println("ss   " + sss1);
        Map<String, String> params = new HashMap<String, String>();

        params.put("vi", sss1);
        params.put("nv", sss2);
        params.put("ars", sss3);
        params.put("de", String.valueOf(buffer));

        params.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
        params.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
        params.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
        params.put("x-fingerprint", CommonMethod.getPrefsData(context, "androidid", ""));
        return params;
    }

    /**
     * Cannot be cancelled, so the only way out is Login, which opens LoginActivity and finishes
     * the current screen. context must be an Activity.
     */
    public static void tokenExpire(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage("Token Expired. Please login again.");
        builder.setCancelable(false);
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context,LoginActivity.class));
                ((Activity)context).finish();
            }
        }).create().show();
    }

    /**
     * Reloads the saved customizer, offers and eKYC status from default preferences into the
     * static fields with Gson. A missing key keeps whatever an earlier call loaded. The popup
     * opens at most once per call, either through a customizer match or through the check below.
     */
    public static void isEkycPopRequired(String appIntent, Context context) {
        //get saved objects from shared preference
       String tvStatus = CommonMethod.getPrefsData(context, "eKycStatus", null);
       String tvOffers = CommonMethod.getPrefsData(context, "offerList", null);
       String tvCustomizer = CommonMethod.getPrefsData(context, "customizer", null);

       if (tvCustomizer != null) {
           customizer = new Gson().fromJson(tvCustomizer, CustomizerModel.class);
       }
       if (tvOffers != null) {
           // The TypeToken keeps the generic element type, so Gson builds OfferModel objects
           // rather than generic maps.
           Type listType1 = new TypeToken<ArrayList<OfferModel>>() {}.getType();
           offerList = new Gson().fromJson(tvOffers, listType1);
       }
       if (tvStatus != null) {
            checkKycStatusModel = new Gson().fromJson(tvStatus, CheckKycStatusModel.class);

       }

       // Stops several popups from opening when more than one customizer entry matches appIntent.
       boolean shown = false;
       if (customizer != null) {
           // An entry applies when its appIntent equals the argument and its dialog is marked
           // visible. eKYC must then still be required and at least one offer must exist.
           for (int i = 0; i < customizer.getResult().getPayload().size(); i++) {
               if (customizer.getResult().getPayload().get(i).getAppIntent().equals(appIntent)) {
                   if (customizer.getResult().getPayload().get(i).getIsDialogVisible()) {
                       if (checkKycStatusModel != null && isEkycRequired(checkKycStatusModel)) {
                           if (!shown && offerList != null && offerList.size() > 0) {
                               showOfferPopup(context, offerList, checkKycStatusModel);
                               shown = true;
                           }
                       }
                   }
               }
           }
       }

       // This check does not depend on the customizer. It shows the popup whenever eKYC is
       // required and offers exist, unless the loop above already showed it.
       if (!shown && checkKycStatusModel!= null && isEkycRequired(
               checkKycStatusModel)) {

           if (offerList != null && offerList.size() > 0) {
               showOfferPopup(context, offerList,
                       checkKycStatusModel);
           }
       }
    }

    /**
     * Callbacks for openOtpAlert's two buttons: the left one for Cancel and the right one for
     * Submit, each given the dialog and the current text.
     */
    public interface OnTextClickListener {
        void OnLeftClick(Dialog dialog, String text);

        void OnRightClick(Dialog dialog, String text);
    }

    /**
     * Asks for a text (an OTP) in a dialog. Cancel and Submit hand the dialog and the typed text
     * to the listener, which decides whether to dismiss it.
     */
    public static void openOtpAlert(Context context, String title, String message, boolean cancelable, String text, String hint, final OnTextClickListener listener) {
        // Allows numeric input only. text pre-fills the field, and hint shows while the field is
        // empty.
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(hint);
        editText.setText(text);
        // The buttons are created with null listeners so that both exist on the dialog; their
        // click handling is replaced after show().
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setCancelable(cancelable)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Submit", null)
                .create();
        // getButton returns null until the dialog is shown, so show() must come first. Setting
        // each button view's own click listener replaces AlertDialog's built-in handling, which
        // would otherwise dismiss the dialog on every click.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.OnLeftClick(dialog, editText.getText().toString()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.OnRightClick(dialog, editText.getText().toString()));
    }

}
