/*
 * Runs the sender look-up step of a money-transfer flow. It fetches the catalogue categories and
 * turns the DMT sub-categories into channel radio buttons labelled Option 1 to 6. Each channel
 * change fetches that channel's operators to settle the product id. The search button validates
 * the typed mobile number and posts a sender search; the reply's validation, KYC, upload, approval
 * and rejection flags decide whether DmtActivity opens, an OTP is sent, or an alert dialog
 * appears. A "Check Charges" dialog posts a test transaction for an entered amount. Fields such as
 * channelMode, strCatoglogeType, iskyc, pId, senderid, username and statuscode carry state from
 * the listeners into later requests and intents, and public static helpers read or set them on a
 * given instance.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class DmtSenderLoginFragment extends Fragment implements View.OnClickListener {

    private EditText etSenderMobNo;
    private Button btn_search;
    private String strSendermobNo;
    /**
     * Anchor view for the snackbars that show a suspended channel's message.
     */
    public FrameLayout frameContainer;
    /**
     * Numeric channel from 1 to 6, set from the checked label by the channel listener and again in
     * onClick; it stays 0 until one of them runs. It selects the amount cap in the charges dialog
     * and decides whether isKyc and iskyc are sent. It is also sent as channelMode in the search
     * and OTP requests.
     */
    private int channelMode;
    /**
     * Result views of the charges dialog. testConnection looks them up in the dialog each time it
     * runs, so they are null until the first test.
     */
    private TextView tvMarkUpAmount, tvCommisionAmount, tvPaymentchannel, tvTotalAmount, tvCashBackAmount;
    /**
     * ll is the charges result area inside the dialog, llsubmtNumber wraps the mobile-number entry
     * that suspended channels hide, and llkyc holds the KYC / Non KYC choice shown for Options 3
     * and 5.
     */
    private LinearLayout ll, llsubmtNumber,llkyc;
    private RadioGroup radioGroup,radioGroupkyc;

    private RadioButton rboptkyc, rboptnonkyc;
    private RadioButton rbOption1, rbOption2;
    /**
     * Label of the checked channel button, empty until a channel callback or the end of the
     * category response sets it; validate refuses to search while it is empty.
     */
    private String strPaymentChannel = "";
    /**
     * Label of the last checked button in the KYC group, empty until one is checked. For Option 5,
     * onClick turns "KYC" into iskyc "true" and any other value, including empty, into "false".
     */
    private String striskyc = "";
    /**
     * Holds "true" or "false" as a string, set in onClick only for Options 3, 4 and 5; it is null
     * before that.
     */
    private String iskyc;
    /**
     * Last isUploaded value read from a sender record in dmtSearchSender; null until such a record
     * is read.
     */
    private String isupload;
    private String strCatoglogeType = "BANKMONEYTRANSFER";
    /**
     * HTTP status of the most recent response parsed by any request of this fragment.
     * parseNetworkResponse writes it on Volley's worker thread and the success listeners read it;
     * it is never reset between requests.
     */
    private int statuscode;
    /**
     * Product id sent in the test, search and OTP requests and passed to DmtActivity. It starts as
     * "8" and getOperator replaces it with the last non-NEFT operator's productId.
     */
    private String pId = "8";
    /**
     * senderid and username are copied from a sender record just before the upload or rejected
     * dialog opens, because those dialogs put them into their intent.
     */
    private String senderid;
    private String username;
    /**
     * Receives one CategoriesModel per DMT sub-category, including entries that get no button, and
     * is exposed through getCategoriesModels.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    /**
     * Name of the catalogue parent whose sub-categories become channel buttons.
     */
    public String categoryName = "DMT";
    /**
     * The ICICI and RZP branches of getcategories both test and set kycOptionAdded; it turns true
     * when the first Option 3 or Option 5 button is made, from either the KYC or the NONKYC entry.
     * A later entry of those branches sets nonKycOptionAdded instead. oxyKycAdded does the same
     * for the OXY pair, whose second active entry sets oxyDisabled, which is null until then. No
     * method here resets these flags.
     */
    public Boolean kycOptionAdded = false,nonKycOptionAdded = false,oxyKycAdded= false,oxyDisabled;
    /**
     * Messages copied from SUSPEND catalogue entries: kycErrorMessage from a suspended KYC entry
     * that created the Option 3 or 5 button, nonKycErrorMessage from a later suspended entry of
     * those pairs, and finoErrorMessage from a suspended FINO entry. Empty means the choice may
     * fetch operators. A non-empty value hides the number entry and appears in a snackbar instead.
     */
    public String kycErrorMessage = "", nonKycErrorMessage = "",finoErrorMessage= "";
    /**
     * Turns false on the first onResume.
     */
    public boolean firstResume = true;

    public DmtSenderLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dmt_sender_login,container,false);
        // getView(View) is this class's private overload, not Fragment.getView(). It binds the
        // views, starts the category request and attaches the listeners before the view is
        // returned.
        getView(rootView);
        return rootView;
    }

    /**
     * Binds the layout views, then either requests the categories or, when offline, shows a
     * non-cancelable retry dialog. It then attaches both radio-group listeners and the two button
     * click handlers. Volley delivers the category response later on the main thread, after this
     * method has returned. By then the listeners are attached, which the auto-check at the end of
     * that response relies on.
     */
    private void getView(View rootView) {
        frameContainer = rootView.findViewById(R.id.framedmt);
        llsubmtNumber = rootView.findViewById(R.id.llsumitNumber);

         radioGroup = rootView.findViewById(R.id.radioGroup);
        tvPaymentchannel = rootView.findViewById(R.id.tvSelectPaymentChannel);
        radioGroupkyc=rootView.findViewById(R.id.radioGroupKyc);
        rbOption1 = rootView.findViewById(R.id.rbOption1);
        rbOption2 = rootView.findViewById(R.id.rbOption2);
        llkyc=rootView.findViewById(R.id.llKYC);
        rboptkyc=rootView.findViewById(R.id.rbOption1kyc);
        rboptnonkyc=rootView.findViewById(R.id.rbOption2nonkyc);
        // Runs before any listener is attached, so no channel callback fires here and
        // strPaymentChannel stays empty.
        rbOption1.setChecked(true);
        // Default category until a channel callback replaces it; it matches the field's initial
        // value.
        strCatoglogeType = "BANKMONEYTRANSFER";

        // Categories are requested only when CommonMethod.isOnline reports a connection; otherwise
        // the dialog below asks for a retry.
        if (CommonMethod.isOnline(getContext())) {
            getcategories();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            // AlertDialog closes after a button click. When Retry finds the device still offline,
            // create().show() on the same builder opens a fresh copy. Because the dialog is not
            // cancelable, the prompt keeps coming back until a retry finds a connection and
            // requests the categories.
            builder.setPositiveButton(
                    "Retry",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (CommonMethod.isOnline(getContext())){
                                dialog.dismiss();
                                getcategories();
                            }else {
                                builder.create().show();
                            }
                        }
                    }).create().show();
        }

        // Selecting a channel maps its label to channelMode and a catalogue category. Options 1, 2,
        // 4 and 6 fall through to getOperator at the end. Options 3 and 5 return early because their
        // category gains a _KYC or _NONKYC suffix in the KYC group listener, which does the fetch
        // instead. Any other label returns without changing channelMode or the category.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton rb = group.findViewById(checkedId);
                // Channel button ids come from setId(j) in getcategories, so findViewById resolves
                // the checked one inside this group and its text is the Option label.
                strPaymentChannel = rb.getText().toString();

                // Labels are compared ignoring case. onClick compares the same strings to set
                // channelMode again when the search runs.
                if ("Option 1".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 1;
                    strCatoglogeType = "BANKMONEYTRANSFER";
                    llkyc.setVisibility(View.GONE);
                    tvPaymentchannel.setText("You have selected Option 1");
                } else if ("Option 2".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 2;
                    strCatoglogeType = "PTMONEYTRANSFER";
                    llkyc.setVisibility(View.GONE);
                    tvPaymentchannel.setText("You have selected Option 2");
                } else if ("Option 3".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 3;
                    strCatoglogeType = "ICICIMONEYTRANSFER";
                    llkyc.setVisibility(View.VISIBLE);
                    // setChecked fires the KYC group listener only when this button was not
                    // already checked. That listener reads strPaymentChannel to choose between the
                    // ICICI and RZP categories, which is why strPaymentChannel is assigned above
                    // before this point. Re-selecting Option 3 while KYC is still checked fetches
                    // operators here instead.
                    if(kycOptionAdded){
                        if(rboptkyc.isChecked()){
                            strCatoglogeType = "ICICIMONEYTRANSFER_KYC";
                            // An empty kycErrorMessage means the KYC entry was not suspended; only
                            // then are operators fetched for the KYC category.
                            if(kycErrorMessage.equalsIgnoreCase("")){
                                getOperator(strCatoglogeType);
                            }
                        }
                        rboptkyc.setChecked(true);
                        rboptkyc.setVisibility(View.VISIBLE);
                    } else {
                        rboptkyc.setVisibility(View.GONE);
                    }

                    // The non-KYC choice is shown only when a second entry of an ICICI or RZP pair
                    // was seen. It is pre-checked only when no KYC button is offered; checking a
                    // button that was not already checked fires the KYC group listener for it.
                    if(nonKycOptionAdded){
                        rboptnonkyc.setVisibility(View.VISIBLE);
                        if(!kycOptionAdded){
                            rboptnonkyc.setChecked(true);
                        }
                    } else {
                        rboptnonkyc.setVisibility(View.GONE);
                    }

                    // A suspended KYC entry hides the number entry and shows its message, so no
                    // search can be typed for this channel until another is chosen.
                    if(!kycErrorMessage.equalsIgnoreCase("")){
                        llsubmtNumber.setVisibility(View.GONE);
                        Snackbar mySnackbar = Snackbar.make(frameContainer,"" + kycErrorMessage, Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                    tvPaymentchannel.setText("You have selected Option 3");
                    return;

                } else if ("Option 4".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 4;
                    strCatoglogeType = "FINOMONEYTRANSFER";
                    llkyc.setVisibility(View.GONE);
                    tvPaymentchannel.setText("You have selected Option 4");
                    // A suspended FINO entry left a message. The number entry is hidden, the
                    // message is shown, and the early return skips the operator fetch, so pId
                    // keeps whatever an earlier fetch set.
                    if(!finoErrorMessage.equalsIgnoreCase("")){
                        llsubmtNumber.setVisibility(View.GONE);
                        Snackbar mysnackbar = Snackbar.make(frameContainer,"" + finoErrorMessage,Snackbar.LENGTH_SHORT);
                        mysnackbar.show();
                        return;
                    }
                } else if ("Option 5".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 5;
                    // Option 5 repeats the Option 3 handling with the RZP categories and shares
                    // the same kycOptionAdded, nonKycOptionAdded and kycErrorMessage fields.
                    strCatoglogeType = "RZPMONEYTRANSFER";
                    llkyc.setVisibility(View.VISIBLE);
                    if(kycOptionAdded){
                        if(rboptkyc.isChecked()){
                            strCatoglogeType = "RZPMONEYTRANSFER_KYC";
                            if(kycErrorMessage.equalsIgnoreCase("")){
                                getOperator(strCatoglogeType);
                            }
                        }
                        rboptkyc.setChecked(true);
                        rboptkyc.setVisibility(View.VISIBLE);
                    } else {
                        rboptkyc.setVisibility(View.GONE);

                    }

                    if(nonKycOptionAdded){
                        rboptnonkyc.setVisibility(View.VISIBLE);
                        if(!kycOptionAdded){
                            rboptnonkyc.setChecked(true);
                        }
                    } else {
                        rboptnonkyc.setVisibility(View.GONE);
                    }

                    if(!kycErrorMessage.equalsIgnoreCase("")){
                        llsubmtNumber.setVisibility(View.GONE);
                        Snackbar mySnackbar = Snackbar.make(frameContainer,"" + kycErrorMessage, Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                    tvPaymentchannel.setText("You have selected Option 5");
                    return;

                } else if ("Option 6".equalsIgnoreCase(strPaymentChannel)) {
                    llsubmtNumber.setVisibility(View.VISIBLE);
                    channelMode = 6;
                    // Option 6 always uses the OXY NONKYC category, and the KYC group is hidden
                    // for it.
                    strCatoglogeType = "OXYMONEYTRANSFER_NONKYC";
                    llkyc.setVisibility(View.GONE);
                    tvPaymentchannel.setText("You have selected Option 6");
                } else {
                    return;
                }
                // Reached by Options 1, 2 and 6, and by Option 4 when it is not suspended. The
                // fetch updates pId asynchronously, so a search started before it returns uses the
                // earlier pId.
                getOperator(strCatoglogeType);
            }
        });

        radioGroupkyc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // striskyc keeps the chosen label, and onClick reads it for Option 5 to set iskyc.
                striskyc = rb.getText().toString();
                if("KYC".equalsIgnoreCase(striskyc)){
                    llsubmtNumber.setVisibility(View.VISIBLE);

                    // The channel listener makes this group visible only for Options 3 and 5, so
                    // any channel other than Option 3 maps to the RZP categories here.
                    if(strPaymentChannel.equalsIgnoreCase("Option 3")){
                        strCatoglogeType = "ICICIMONEYTRANSFER_KYC";
                    } else {

                        strCatoglogeType ="RZPMONEYTRANSFER_KYC";
                    }

                    // The KYC category fetches operators only when no suspension message was
                    // stored for it.
                    if(kycErrorMessage.equalsIgnoreCase("")){
                        getOperator(strCatoglogeType);
                    } else {
                        llsubmtNumber.setVisibility(View.GONE);
                        // Unlike the other snackbars this one anchors on the activity's framedmt
                        // view, the same id that frameContainer was found by, and sets a white
                        // action colour.
                        Snackbar mysnackbar = Snackbar.make(getActivity().findViewById(R.id.framedmt),"" + kycErrorMessage, Snackbar.LENGTH_SHORT);
                        mysnackbar.setActionTextColor(Color.WHITE);
                        mysnackbar.show();
                    }

                } else if ("Non KYC".equalsIgnoreCase(striskyc)){
                    llsubmtNumber.setVisibility(View.VISIBLE);

                    if(strPaymentChannel.equalsIgnoreCase("Option 3")){
                        strCatoglogeType = "ICICIMONEYTRANSFER_NONKYC";
                    } else {
                        strCatoglogeType = "RZPMONEYTRANSFER_NONKYC";
                    }

                    // The Non KYC choice is blocked by nonKycErrorMessage, which only a suspended
                    // second entry of an ICICI or RZP pair sets.
                    if(nonKycErrorMessage.equalsIgnoreCase("")){
                        getOperator(strCatoglogeType);
                    } else {
                        llsubmtNumber.setVisibility(View.GONE);
                        Snackbar mySnackbar = Snackbar.make(frameContainer,"" + nonKycErrorMessage, Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                }
            }
        });

        etSenderMobNo = rootView.findViewById(R.id.et_sender_mobile_no);

        btn_search = rootView.findViewById(R.id.btn_search);
        // The fragment handles both buttons itself; onClick switches on the view id.
        btn_search.setOnClickListener(this);

        Button btnTestConnection = rootView.findViewById(R.id.btnTestConnection);
        btnTestConnection.setOnClickListener(this);
    }

    /**
     * Fetches the catalogue categories and uses the entry whose name equals categoryName. Each
     * recognised sub-category becomes a radio button in the channel group, its name and status
     * mapped to an Option label. Suspended ICICI, RZP and FINO entries still get a button but
     * store their message, which the channel listeners show instead of fetching operators. Every
     * sub-category is also added to categoriesModels, and after the loop the first created button
     * is checked, which drives the channel listener.
     */
    private void getcategories() {

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.wallet.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // statuscode was just stored by parseNetworkResponse. Any value other than 200
                    // skips all processing without a message.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {

                            JSONArray payload = result.getJSONArray("payload");

                            // Parents are matched by exact name against categoryName; if no parent
                            // is called "DMT", no buttons are created and nothing is shown.
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject parent = payload.getJSONObject(i);
                                String name = parent.getString("name");

                                if(categoryName.equals(name)){
                                    // A matching parent without subCategories ends the whole
                                    // response handling after a toast.
                                    if (!parent.has("subCategories")) {
                                        CommonMethod.showToast(getContext(),"No data found");
                                        return;
                                    }
                                    JSONArray subCategories = parent.getJSONArray("subCategories");
                                    // count is the number of buttons created so far and the next
                                    // free slot in rbSample. For example, entries
                                    // BANKMONEYTRANSFER ACTIVE, ICICIMONEYTRANSFER_KYC ACTIVE and
                                    // ICICIMONEYTRANSFER_NONKYC ACTIVE move count 0→1, then
                                    // 1→2→1→2, then 2→1→2. The loop ends with two buttons in slots
                                    // 0 and 1.
                                    int count = 0;
                                    // Sized to the number of sub-categories, which is the most
                                    // buttons one response can create, since each entry makes at
                                    // most one.
                                    RadioButton[] rbSample = new RadioButton[subCategories.length()];
                                    for (int j = 0; j < subCategories.length(); j++) {
                                        JSONObject subCategory = subCategories.getJSONObject(j);
                                        String displayName = subCategory.getString("displayName");
                                        String name1 = subCategory.getString("name");
                                        // Status is compared ignoring case against ACTIVE and
                                        // SUSPEND. Any other status, or a name not listed below,
                                        // reaches the final continue and gets no button;
                                        // BANKMONEYTRANSFER, PTMONEYTRANSFER and the OXY pair get
                                        // none when suspended.
                                        String status = subCategory.getString("status");
                                        // Stays empty when the entry has no message, which the
                                        // listeners read as "not suspended".
                                        String message = "";
                                        if (subCategory.has("message")) {
                                            message = subCategory.getString("message");
                                        }

                                        // Inserted at index j, so on a first load the list follows
                                        // the response order. The insert runs before the status
                                        // checks, so entries that get no button are included too.
                                        categoriesModels.add(j, new CategoriesModel(name1, displayName, null));

                                        if (name1.equalsIgnoreCase("BANKMONEYTRANSFER") && status.equalsIgnoreCase("ACTIVE")) {

                                            rbSample[count] = new RadioButton(getContext());
                                            rbSample[count].setText("Option 1");
                                            // The button id is the sub-category index j, which
                                            // makes ids distinct within one response; the channel
                                            // listener looks the checked button up by this id.
                                            rbSample[count].setId(j);
                                            rbSample[count].setTextSize(13);
                                            rbSample[count].setTextColor(Color.BLACK);
                                            // Each channel button gets wrap-content size with
                                            // weight 1.0.
                                            RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                            rbSample[count].setLayoutParams(lprb);
                                            radioGroup.addView(rbSample[count]);

                                        } else if (name1.equalsIgnoreCase("PTMONEYTRANSFER") && status.equalsIgnoreCase("ACTIVE")) {

                                            rbSample[count] = new RadioButton(getContext());
                                            rbSample[count].setText("Option 2");
                                            rbSample[count].setId(j);
                                            rbSample[count].setTextSize(13);
                                            rbSample[count].setTextColor(Color.BLACK);
                                            RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                            rbSample[count].setLayoutParams(lprb);
                                            radioGroup.addView(rbSample[count]);

                                        } else if (name1.equalsIgnoreCase("ICICIMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")|| name1.equalsIgnoreCase("ICICIMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")) {

                                            // An ACTIVE ICICI entry, KYC or NONKYC, creates the
                                            // Option 3 button only while kycOptionAdded is false.
                                            // Otherwise it only records that a second choice
                                            // exists through nonKycOptionAdded.
                                            if(!kycOptionAdded && name1.equalsIgnoreCase("ICICIMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 3");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded = true;
                                            }else if(!kycOptionAdded && name1.equalsIgnoreCase("ICICIMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 3");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded = true;
                                            }else {
                                                nonKycOptionAdded = true;
                                            }
                                                // Offsets the trailing count++. The creating paths
                                                // above already added one, so their net change is
                                                // +1, while the path that made no button ends with a
                                                // net change of 0.
                                                count--;
                                        } else if (name1.equalsIgnoreCase("ICICIMONEYTRANSFER_KYC") && status.equalsIgnoreCase("SUSPEND")|| name1.equalsIgnoreCase("ICICIMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("SUSPEND")) {

                                            // A SUSPEND ICICI entry follows the same pattern as
                                            // the active pair, but its paths also record the
                                            // entry's message for the listeners.
                                            if(!kycOptionAdded && name1.equalsIgnoreCase("ICICIMONEYTRANSFER_KYC") && status.equalsIgnoreCase("SUSPEND")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 3");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                // Only a suspended KYC entry that creates the button
                                                // sets kycErrorMessage; a suspended NONKYC entry
                                                // that creates it leaves the message empty.
                                                kycErrorMessage = message;
                                                count++;
                                                kycOptionAdded = true;
                                            }else if(!kycOptionAdded && name1.equalsIgnoreCase("ICICIMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("SUSPEND")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 3");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded = true;
                                            }
                                            else {
                                                // A suspended entry seen after the button exists
                                                // stores its message as nonKycErrorMessage, which
                                                // the KYC listener shows instead of fetching Non KYC
                                                // operators.
                                                nonKycErrorMessage = message;
                                                nonKycOptionAdded = true;
                                            }
                                                count--;
                                        } else if (name1.equalsIgnoreCase("FINOMONEYTRANSFER") && status.equalsIgnoreCase("ACTIVE")) {

                                            // FINO gets the Option 4 button whether ACTIVE or
                                            // SUSPEND. Neither path changes count inside, so the
                                            // trailing count++ adds exactly one.
                                            rbSample[count] = new RadioButton(getContext());
                                            rbSample[count].setText("Option 4");
                                            rbSample[count].setId(j);
                                            rbSample[count].setTextSize(13);
                                            rbSample[count].setTextColor(Color.BLACK);
                                            RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                            rbSample[count].setLayoutParams(lprb);
                                            radioGroup.addView(rbSample[count]);
                                        }  else if (name1.equalsIgnoreCase("FINOMONEYTRANSFER") && status.equalsIgnoreCase("SUSPEND")) {

                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 4");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                // The message is what later makes the Option 4
                                                // callback hide the number entry and skip
                                                // getOperator.
                                                finoErrorMessage = message;

                                        } else if (name1.equalsIgnoreCase("RZPMONEYTRANSFER_KYC") && status.equalsIgnoreCase("SUSPEND")|| name1.equalsIgnoreCase("RZPMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("SUSPEND")) {

                                            // Suspended RZP entries produce Option 5 in the same
                                            // way as the suspended ICICI pair, and they test the
                                            // same kycOptionAdded flag.
                                            if(!kycOptionAdded && name1.equalsIgnoreCase("RZPMONEYTRANSFER_KYC") && status.equalsIgnoreCase("SUSPEND")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 5");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                // As with ICICI, only the suspended KYC entry that
                                                // creates the button stores kycErrorMessage.
                                                kycErrorMessage = message;
                                                count++;
                                                kycOptionAdded= true;
                                            }else if(!kycOptionAdded && name1.equalsIgnoreCase("RZPMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("SUSPEND")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 5");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded = true;
                                            }
                                            else {
                                                nonKycErrorMessage = message;
                                                nonKycOptionAdded= true;
                                            }
                                                count--;
                                        } else if (name1.equalsIgnoreCase("RZPMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")|| name1.equalsIgnoreCase("RZPMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")) {

                                            // Active RZP entries mirror the active ICICI pair,
                                            // producing Option 5 and leaving the message fields
                                            // unchanged.
                                            if(!kycOptionAdded && name1.equalsIgnoreCase("RZPMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 5");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded= true;
                                            }else if(!kycOptionAdded && name1.equalsIgnoreCase("RZPMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 5");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                kycOptionAdded= true;

                                            }
                                            else {
                                                // No button and no message: this entry only makes
                                                // the Non KYC choice visible when Option 5 is
                                                // selected.
                                                nonKycOptionAdded= true;
                                            }
                                                count--;
                                        }else if (name1.equalsIgnoreCase("OXYMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")|| name1.equalsIgnoreCase("OXYMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")) {

                                            // The OXY pair uses its own oxyKycAdded flag, so it
                                            // does not interact with the ICICI and RZP pairs.
                                            if(!oxyKycAdded && name1.equalsIgnoreCase("OXYMONEYTRANSFER_KYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 6");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                oxyKycAdded= true;
                                            }else if(!oxyKycAdded && name1.equalsIgnoreCase("OXYMONEYTRANSFER_NONKYC") && status.equalsIgnoreCase("ACTIVE")){
                                                rbSample[count] = new RadioButton(getContext());
                                                rbSample[count].setText("Option 6");
                                                rbSample[count].setId(j);
                                                rbSample[count].setTextSize(13);
                                                rbSample[count].setTextColor(Color.BLACK);
                                                RadioGroup.LayoutParams lprb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                rbSample[count].setLayoutParams(lprb);
                                                radioGroup.addView(rbSample[count]);
                                                count++;
                                                oxyKycAdded= true;

                                            }
                                            else {
                                                // A second active OXY entry creates nothing and only
                                                // sets oxyDisabled; the count-- below offsets the
                                                // trailing increment.
                                                oxyDisabled= true;
                                            }
                                            count--;
                                        } else {
                                            // continue skips the trailing count++, so unrecognised
                                            // entries leave count unchanged.
                                            continue;
                                        }

                                        // Every non-continue branch ends here, giving the net +1
                                        // or 0 traced above.
                                        count++;
                                    }//end of for
                                    // Checking the first created button fires the channel
                                    // listener, which is already attached, so channelMode and the
                                    // category are set from that label. For Options 1, 2, 4 and 6
                                    // this also starts an operator fetch. strPaymentChannel is
                                    // then assigned again from the same text.
                                    if (count > 0) {
                                        rbSample[0].setChecked(true);
                                        strPaymentChannel = rbSample[0].getText().toString();
                                        // Replaces the text the channel listener has just set for
                                        // the checked option.
                                        tvPaymentchannel.setText("You are selected" + strPaymentChannel);
                                    }

                                }
                            }//end of for

                        } else {
                            // A status other than SUCCESS closes any progress dialog and shows a
                            // generic toast.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    // A missing key read with getString, getJSONObject or getJSONArray throws and
                    // ends here. Buttons already added before the failing entry stay in the group.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors without a response are told apart by exact class: a timeout or no-connection
            // error shows a toast, and anything else, such as a parse failure, is only logged.
            // With a response, 404 shows a fixed text, while 400, 401, 500 and 502 prefix the
            // message CommonMethod.getErrorData extracts from the body; other codes are only
            // logged. This request shows no progress dialog, so none is hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body bytes are decoded with the platform default charset before the
                    // message field is extracted.
                    String result = new String(networkResponse.data);
                    String msgapi= CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        })
        {
            // Added on every attempt: the stored auth token and the owner id and type, with "",
            // "0" and "RETAILER" passed to CommonMethod.getPrefsData as the fallback values.
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(),"token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(),"identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(),"ownerType", "RETAILER"));
                return headers;
            }

            // Runs on Volley's worker thread before the listener is called, so onResponse can read
            // this response's status from the shared field. Volley sends non-2xx codes to the
            // error listener, so those never reach this method.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms gives a 200-second initial timeout, together with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Handles the two buttons. Check Charges opens a dialog whose positive button checks an amount
     * against the channel's cap and runs testConnection. Search validates the number, settles
     * channelMode and iskyc from the selected channel, and calls dmtSearchSender. When offline,
     * both hand off to CommonMethod.InternetSetting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnTestConnection: {
                if(CommonMethod.isOnline(getContext())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(R.layout.custom_test_connection_dialog);
                    builder.setCancelable(false);
                    // The empty listener only makes the positive button appear. Its click listener
                    // is replaced after show(), so the automatic dismiss on click no longer
                    // applies and the dialog stays open after invalid input.
                    builder.setPositiveButton("Check Charges", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();

                    dialog.show();
                    // Dialog buttons exist only after show(), so getButton must come after it.
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The amount field belongs to custom_test_connection_dialog, so it is
                            // looked up in the dialog on each click.
                            EditText etAmount = dialog.findViewById(R.id.et_amount);
                            String amount = etAmount.getText().toString().trim();
                            // Text that is not an integer, or is outside int range such as
                            // "99999999999", makes parseInt throw. That case shows the same "Enter
                            // Amount" error as an empty field.
                            int etAmount_trim = 0;

                            if (!"".equalsIgnoreCase(amount)) {

                                try {
                                    etAmount_trim = Integer.parseInt(amount);
                                } catch (NumberFormatException e) {
                                    etAmount.setError("Enter Amount");
                                    etAmount.requestFocus();
                                    return;
                                }

                                // Option 3 allows up to 50000 and also requires a KYC or Non KYC
                                // choice.
                                if (channelMode == 3) {
                                    if (etAmount_trim > 50000) {
                                        Toast.makeText(getContext(), "Enter Amount less than 50000", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!rboptnonkyc.isChecked() && !rboptkyc.isChecked()) {
                                        Toast.makeText(getContext(), "Select any one option to check Dmt Charges", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                } else if (etAmount_trim > 25000) {
                                    // Any channelMode other than 3 is capped at 25000. For example
                                    // 30000 passes on Option 3, but on Option 1 it is rejected and
                                    // the field is cleared.
                                    Toast.makeText(getContext(), "Enter Amount less than 25000", Toast.LENGTH_SHORT).show();
                                    etAmount.setText("");
                                    return;
                                }
                                // The trimmed text is sent, not the parsed int, so "0500" is
                                // posted exactly as typed.
                                testConnection(amount, dialog);
                            } else {
                                etAmount.setError("Enter Amount");
                                etAmount.requestFocus();
                            }
                        }
                    });
                } else {
                    // Offline, the charges dialog is not built; CommonMethod.InternetSetting
                    // receives the clicked view.
                    CommonMethod.InternetSetting(getContext(), v);
                }

            }
            break;

            case R.id.btn_search: {

                // Stored in the field so that validate, the alert dialogs and dmtPmValidateOtp all
                // read the same number.
                strSendermobNo = etSenderMobNo.getText().toString().trim();
                if (!validate()) {
                    return;
                }

                if(CommonMethod.isOnline(getContext())){

                    // channelMode is set again from the checked label, so the search uses whatever
                    // label strPaymentChannel currently holds.
                    if ("Option 1".equalsIgnoreCase(strPaymentChannel)) {
                        channelMode = 1;

                    } else if ("Option 2".equalsIgnoreCase(strPaymentChannel)) {

                        channelMode = 2;

                    } else if ("Option 3".equalsIgnoreCase(strPaymentChannel)) {

                        // Option 3 reads the KYC buttons directly, testing Non KYC first. Without
                        // a choice it stops with a toast; otherwise it runs its own search and
                        // returns.
                        channelMode = 3;
                        if(rboptnonkyc.isChecked()){
                            iskyc = "false";
                        }else if(rboptkyc.isChecked()){
                            iskyc= "true";
                        } else {
                            Toast.makeText(getContext(), "Select any one option", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dmtSearchSender(strSendermobNo,channelMode);
                        return;

                    } else if ("Option 4".equalsIgnoreCase(strPaymentChannel)) {
                        // Option 4 always searches as non-KYC.
                        channelMode = 4;
                        iskyc = "false";
                    } else if ("Option 5".equalsIgnoreCase(strPaymentChannel)) {
                        channelMode = 5;
                        // the KYC / Non KYC choice is kept in striskyc by the KYC group listener
                        iskyc = "KYC".equalsIgnoreCase(striskyc) ? "true" : "false";
                    }
                    else if ("Option 6".equalsIgnoreCase(strPaymentChannel)) {
                        // Options 1, 2 and 6 leave iskyc unchanged, and dmtSearchSender sends no
                        // isKyc for them.
                        channelMode = 6;

                    } else {
                        // An unrecognised label returns without searching.
                        return;
                    }
                    dmtSearchSender(strSendermobNo,channelMode);
                }else {
                    CommonMethod.InternetSetting(getContext(), v);
                }

            }
        }
    }

    /**
     * Posts a test transaction for the amount and shows the returned markup, commission, total and
     * cashback inside the given charges dialog. It first binds the dialog's result views to fields
     * and hides the result layout while the request runs. The layout appears again only on a
     * SUCCESS reply with a payload. Unlike the search and category listeners, this one does not
     * check statuscode.
     */
    private void testConnection(String amount, AlertDialog dialog) {

        // Hides the keyboard through CommonMethod, passing the mobile field as the view.
        CommonMethod.hideSoftKeyboard(getContext(), etSenderMobNo);

        // These views live in the dialog layout, not the fragment layout, so they are found
        // through the dialog.
        ll = dialog.findViewById(R.id.ll);
        tvMarkUpAmount = dialog.findViewById(R.id.tv_markup_amount);
        tvCommisionAmount = dialog.findViewById(R.id.tv_commision_amount);
        tvTotalAmount = dialog.findViewById(R.id.tv_TotalAmount);
        tvCashBackAmount = dialog.findViewById(R.id.tv_CashBack);

        CommonMethod.showProgressDialog(getContext());
        // Earlier results disappear while the new amount is priced.
        ll.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            // pId is whatever the last operator fetch left, or "8" if none has completed.
            jsonObject.put("productId", pId);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(),"identificationId","0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Test Connection " + jsonObject);

        // The request body carries the amount as a string, so the server gets the typed text.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.wallet.example/megatron/testtransaction", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());

                try {
                    JSONObject result = response.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {

                        CommonMethod.hideProgressDialog();
                        if (result.has("payload")) {

                            JSONObject payloadObject = result.getJSONObject("payload");

                            // Any value missing from the payload is shown as "--".
                            String markUp = "--", commision = "--", totalAmount = "--", cashBack = "--";
                            if (payloadObject.has("markUp")) {
                                markUp = payloadObject.getString("markUp");
                            }
                            if (payloadObject.has("commission")) {
                                commision = payloadObject.getString("commission");
                            }
                            if (payloadObject.has("totalAmount")) {
                                totalAmount = payloadObject.getString("totalAmount");
                            }
                            if (payloadObject.has("cashbackAmount")) {
                                // Cashback is read as a double and formatted with two decimals in
                                // the default locale, so 12.5 becomes "12.50".
                                double iamount = (payloadObject.getDouble("cashbackAmount"));
                                cashBack = String.format("%.2f", iamount);

                            }

                            tvMarkUpAmount.setText("Markup Amount: " + markUp);
                            tvCommisionAmount.setText("Commission Amount: " + commision);
                            tvTotalAmount.setText("Total Amount: " + totalAmount);
                            tvCashBackAmount.setText("CashBack Amount: " + cashBack);

                            ll.setVisibility(View.VISIBLE);
                            // Returning here skips the second hideProgressDialog below; the dialog
                            // was already hidden.
                            return;

                        }else {
                            CommonMethod.showToast(getContext(),result.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showToast(getContext(),result.getString("responseMessage"));
                    }
                    // Reached after the toast for a missing payload or a non-SUCCESS status.
                    CommonMethod.hideProgressDialog();

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Hides the progress dialog first, then maps the error to a toast the same way as the
            // category request.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String msgapi= CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Posts a sender search for the mobile number and channel, then walks each returned sender
     * record. Depending on the record's validation and KYC flags it opens DmtActivity, sends an
     * OTP, or shows one of the alert dialogs. The progress dialog shown here is hidden before the
     * records are walked and on each failure path. iskyc, set by onClick, is both sent in the
     * request and compared with the record's flags.
     */
    private void dmtSearchSender(String strSendermobNo,int channelMode) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject requestObj = new JSONObject();
        JSONObject searchObject = new JSONObject();
        JSONObject paging = new JSONObject();
        JSONObject sortingOrder = new JSONObject();

        // Only channels 3, 4 and 5 carry isKyc; otherwise the two request bodies are identical.
        if(channelMode == 3 || channelMode == 4 || channelMode == 5){
            try {
                searchObject.put("mobileNumber", strSendermobNo);
                searchObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                searchObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                searchObject.put("productId", pId);
                searchObject.put("channelMode", channelMode);
                // iskyc is assigned in onClick for Options 3, 4 and 5.
                searchObject.put("isKyc",iskyc);

                // Asks for page 1 with up to 1000 records, sorted by id in descending order;
                // pageNo and count are sent as strings.
                paging.put("pageNo", "1");
                paging.put("count", "1000");

                sortingOrder.put("field", "id");
                sortingOrder.put("value", "desc");

                requestObj.put("searchObject", searchObject);
                requestObj.put("paging", paging);
                requestObj.put("sortingOrder", sortingOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                searchObject.put("mobileNumber", strSendermobNo);
                searchObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                searchObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                searchObject.put("productId", pId);
                searchObject.put("channelMode", channelMode);

                paging.put("pageNo", "1");
                paging.put("count", "1000");

                sortingOrder.put("field", "id");
                sortingOrder.put("value", "desc");

                requestObj.put("searchObject", searchObject);
                requestObj.put("paging", paging);
                requestObj.put("sortingOrder", sortingOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        CommonMethod.showLog("Search " + requestObj);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.wallet.example/megatron/dmtsearch/b", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject result = response.getJSONObject("result");
                    // responseCode is read before the HTTP check, so a body without it goes
                    // straight to the catch.
                    int respcode = result.getInt("responseCode");

                    // Three checks must pass: HTTP 200, status SUCCESS and responseCode 200. A
                    // failed HTTP or responseCode check only hides the progress dialog, while a
                    // non-SUCCESS status also shows a toast.
                    if (statuscode == 200) {
                        if (result.getString("status").equals("SUCCESS")) {

                            if (respcode == 200) {

                                CommonMethod.hideProgressDialog();

                                JSONObject payloadObject = result.getJSONObject("payload");

                                if (payloadObject.has("searchObjectList")) {
                                    JSONArray searchObjectList = payloadObject.getJSONArray("searchObjectList");
                                    if (searchObjectList.length() > 0) {
                                        JSONObject jsonObject = null;
                                        JSONArray senderObject;

                                        // Every record in searchObjectList and every sender in its
                                        // senderObject array is handled in turn, so a reply with
                                        // several senders can start several activities or dialogs.
                                        for (int j = 0; j < searchObjectList.length(); j++) {
                                            jsonObject = searchObjectList.getJSONObject(j);

                                            if (jsonObject.has("senderObject")) {

                                                senderObject = jsonObject.getJSONArray("senderObject");
                                                if (senderObject.length() > 0) {
                                                    JSONObject jsonObject1 = null;
                                                    for (int k = 0; k < senderObject.length(); k++) {
                                                        jsonObject1 = senderObject.getJSONObject(k);
                                                        if (channelMode == 4 && iskyc.equalsIgnoreCase("true")) {
                                                            if(jsonObject1.has("name")){
                                                                username = jsonObject1.getString("name");
                                                            }
                                                            if(jsonObject1.has("id")) {
                                                                senderid = jsonObject1.getString("id");
                                                            }
                                                            if (jsonObject1.has("isKycValidate")) {
                                                                if ("true".equalsIgnoreCase(jsonObject1.getString("isKycValidate"))) {
                                                                    if (jsonObject1.has("isKyc")) {
                                                                        if ("true".equalsIgnoreCase(jsonObject1.getString("isKyc"))) {
                                                                            if (jsonObject1.has("isApproved")) {
                                                                                if ("true".equalsIgnoreCase(jsonObject1.getString("isApproved"))) {
                                                                                    Intent intent = new Intent(getContext(), DmtActivity.class);
                                                                                    intent.putExtra("state", "old");
                                                                                    intent.putExtra("mobile", strSendermobNo);
                                                                                    intent.putExtra("productId", pId);
                                                                                    intent.putExtra("channelMode", channelMode);
                                                                                    if (channelMode == 3 || channelMode == 4) {
                                                                                        intent.putExtra("iskyc", iskyc);
                                                                                    }
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    Toast.makeText(getContext(), "Kindly wait For Sometime we are processing Your Documents.", Toast.LENGTH_SHORT).show();

                                                                                }
                                                                            } else {
                                                                                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } else {
                                                                            showKycUploadAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                                                    }

                                                                } else {
                                                                    Intent intent = new Intent(getContext(), DmtActivity.class);
                                                                    intent.putExtra("mobile", strSendermobNo);
                                                                    intent.putExtra("state", "unverified");
                                                                    intent.putExtra("username", username);
                                                                    intent.putExtra("id", senderid);
                                                                    intent.putExtra("kyc", iskyc);
                                                                    intent.putExtra("channelmode", String.valueOf(channelMode));
                                                                    intent.putExtra("productid", pId);
                                                                    startActivity(intent);
                                                                }

                                                            } else {
                                                                Toast.makeText(getContext(), "wait for sometime we are processing", Toast.LENGTH_SHORT).show();
                                                            }

                                                        } else {

                                                            // Without isValidate the sender counts as not
                                                            // registered, and the confirm dialog at the end of
                                                            // this branch offers registration.
                                                            if (jsonObject1.has("isValidate")) {

                                                                // isValidate "true" leads into the KYC checks.
                                                                // isValidate "false" opens the unverified screen,
                                                                // and any other value sends an OTP.
                                                                if ("true".equalsIgnoreCase(jsonObject1.getString("isValidate"))) {
                                                                    Intent intent;
                                                                    // A verified sender without an isKyc key opens
                                                                    // directly in DmtActivity as "old", through the else
                                                                    // further down.
                                                                    if (jsonObject1.has("isKyc")) {

                                                                        if ("true".equalsIgnoreCase(jsonObject1.getString("isKyc"))) {

                                                                            // With isKyc "true" the outcome depends on
                                                                            // isRejected. Without that key nothing more happens,
                                                                            // and the progress dialog has already been hidden.
                                                                            if (jsonObject1.has("isRejected")) {

                                                                                if ("true".equalsIgnoreCase(jsonObject1.getString("isRejected"))) {

                                                                                    // On a KYC search, a rejected sender's id and name
                                                                                    // are stored for the rejected dialog's intent. On a
                                                                                    // non-KYC search the sender opens as "old".
                                                                                    if ("true".equalsIgnoreCase(iskyc)) {

                                                                                        if(jsonObject1.has("id")){
                                                                                           senderid = jsonObject1.getString("id");
                                                                                        }
                                                                                        if(jsonObject1.has("name")){
                                                                                           username = jsonObject1.getString("name");
                                                                                        }
                                                                                        showKycRejectedAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                                        //rejected show alert

                                                                                    } else {
                                                                                        intent = new Intent(getContext(), DmtActivity.class);
                                                                                        intent.putExtra("state", "old");
                                                                                        intent.putExtra("mobile", strSendermobNo);
                                                                                        intent.putExtra("productId", pId);
                                                                                        intent.putExtra("channelMode", channelMode);
                                                                                        // iskyc is added only for channels 3, 4 and 5; this
                                                                                        // path passes the channel as the int extra
                                                                                        // "channelMode" and the product as "productId".
                                                                                        if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                                            intent.putExtra("iskyc", iskyc);
                                                                                        }
                                                                                        startActivity(intent);

                                                                                    }
                                                                                } else {


                                                                                    // For a sender that is not rejected, isApproved
                                                                                    // "true" makes a non-KYC search ask for the KYC slot
                                                                                    // and lets a KYC search open the sender. Any other
                                                                                    // isApproved value lets a non-KYC search open the
                                                                                    // sender and gives a KYC search the not-approved
                                                                                    // alert. Without isApproved nothing happens.
                                                                                    if(jsonObject1.has("isApproved")){
                                                                                        if ("true".equalsIgnoreCase(jsonObject1.getString("isApproved"))) {

                                                                                            if ("false".equalsIgnoreCase(iskyc)) {
                                                                                                Toast.makeText(getContext(), "Sender is registered on kyc . kindly select Kyc Slot", Toast.LENGTH_SHORT).show();
                                                                                            } else {

                                                                                                intent = new Intent(getContext(), DmtActivity.class);
                                                                                                intent.putExtra("state", "old");
                                                                                                intent.putExtra("mobile", strSendermobNo);
                                                                                                intent.putExtra("productId", pId);
                                                                                                intent.putExtra("channelMode", channelMode);
                                                                                                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                                                    intent.putExtra("iskyc", iskyc);
                                                                                                }
                                                                                                startActivity(intent);
                                                                                            }
                                                                                        }else {
                                                                                            if ("false".equalsIgnoreCase(iskyc)) {
                                                                                                intent = new Intent(getContext(), DmtActivity.class);
                                                                                                intent.putExtra("state", "old");
                                                                                                intent.putExtra("mobile", strSendermobNo);
                                                                                                intent.putExtra("productId", pId);
                                                                                                intent.putExtra("channelMode", channelMode);
                                                                                                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                                                    intent.putExtra("iskyc", iskyc);
                                                                                                }
                                                                                                startActivity(intent);
                                                                                            } else {
                                                                                                 showKycNotApprovedAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }

                                                                            }


                                                                        } else if ("false".equalsIgnoreCase(jsonObject1.getString("isKyc"))) {

                                                                            // isKyc "false" on a KYC search lets the upload and
                                                                            // approval flags decide; on a non-KYC search the
                                                                            // sender opens as "old".
                                                                            if ("true".equalsIgnoreCase(iskyc)) {
                                                                                // A missing isUploaded, or any value other than
                                                                                // "true", means documents are still needed. The id
                                                                                // and name are stored before the upload dialog reads
                                                                                // them.
                                                                                if (!jsonObject1.has("isUploaded")) {
                                                                                    if (jsonObject1.has("id")) {
                                                                                        senderid = jsonObject1.getString("id");
                                                                                    }
                                                                                    if (jsonObject1.has("name")) {
                                                                                        username = jsonObject1.getString("name");
                                                                                    }
                                                                                    showKycUploadAlert(DmtSenderLoginFragment.this, strSendermobNo);

                                                                                } else {
                                                                                    // Kept in the field, where getIsupload can read it.
                                                                                    isupload = jsonObject1.getString("isUploaded");

                                                                                    if (!"true".equalsIgnoreCase(isupload)) {


                                                                                        if (jsonObject1.has("id")) {
                                                                                            senderid = jsonObject1.getString("id");
                                                                                        }
                                                                                        if (jsonObject1.has("name")) {
                                                                                            username = jsonObject1.getString("name");
                                                                                        }
                                                                                        showKycUploadAlert(DmtSenderLoginFragment.this, strSendermobNo);

                                                                                    } else {

                                                                                        // Once uploaded: a missing isApproved, or both
                                                                                        // isApproved and isRejected "false", shows the
                                                                                        // not-approved alert. isRejected "true" with
                                                                                        // isApproved "false" shows the rejected dialog, and
                                                                                        // any other combination, such as isApproved "true",
                                                                                        // opens the sender. getString throws when a compared
                                                                                        // key is absent, which ends in the outer catch.
                                                                                        if (!jsonObject1.has("isApproved")) {
                                                                                            showKycNotApprovedAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                                        } else if ("false".equalsIgnoreCase(jsonObject1.getString("isApproved")) && "false".equalsIgnoreCase(jsonObject1.getString("isRejected"))) {
                                                                                            showKycNotApprovedAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                                        } else if ("true".equalsIgnoreCase(jsonObject1.getString("isRejected")) && "false".equalsIgnoreCase(jsonObject1.getString("isApproved"))) {
                                                                                            // Unlike the has-guarded reads above, these
                                                                                            // getString calls require id and name to be present.
                                                                                            senderid = jsonObject1.getString("id");
                                                                                            username = jsonObject1.getString("name");
                                                                                            showKycRejectedAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                                                        } else {
                                                                                            intent = new Intent(getContext(), DmtActivity.class);
                                                                                            intent.putExtra("state", "old");
                                                                                            intent.putExtra("mobile", strSendermobNo);
                                                                                            intent.putExtra("productId", pId);
                                                                                            intent.putExtra("channelMode", channelMode);
                                                                                            if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                                                intent.putExtra("iskyc", iskyc);
                                                                                            }
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    }

                                                                                }

                                                                            } else {
                                                                                intent = new Intent(getContext(), DmtActivity.class);
                                                                                intent.putExtra("state", "old");
                                                                                intent.putExtra("mobile", strSendermobNo);
                                                                                intent.putExtra("productId", pId);
                                                                                intent.putExtra("channelMode", channelMode);
                                                                                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                                    intent.putExtra("iskyc", iskyc);
                                                                                }
                                                                                startActivity(intent);
                                                                            }
                                                                        }

                                                                    } else {

                                                                        // A verified sender without isKyc opens directly as
                                                                        // "old".
                                                                        intent = new Intent(getContext(), DmtActivity.class);
                                                                        intent.putExtra("state", "old");
                                                                        intent.putExtra("mobile", strSendermobNo);
                                                                        intent.putExtra("productId", pId);
                                                                        intent.putExtra("channelMode", channelMode);
                                                                        if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                                                                            intent.putExtra("iskyc", iskyc);
                                                                        }
                                                                        startActivity(intent);

                                                                    }

                                                                } else if ("false".equalsIgnoreCase(jsonObject1.getString("isValidate"))) {

                                                                    // For isValidate "false", the record's own mobile,
                                                                    // name and id, each empty if absent, go to
                                                                    // DmtActivity in the "unverified" state.
                                                                    String mobile = "", name = "", id = "";
                                                                    if (jsonObject1.has("mobile")) {
                                                                        mobile = jsonObject1.getString("mobile");
                                                                    }
                                                                    if (jsonObject1.has("name")) {
                                                                        name = jsonObject1.getString("name");
                                                                    }
                                                                    if (jsonObject1.has("id")) {
                                                                        id = jsonObject1.getString("id");
                                                                    }

                                                                    Intent intent = new Intent(getContext(), DmtActivity.class);
                                                                    intent.putExtra("mobile", mobile);
                                                                    intent.putExtra("state", "unverified");
                                                                    intent.putExtra("username", name);
                                                                    intent.putExtra("id", id);
                                                                    // This path uses the keys "kyc", "channelmode" as a
                                                                    // String and "productid", whereas the "old" path
                                                                    // uses "iskyc", an int "channelMode" and
                                                                    // "productId".
                                                                    intent.putExtra("kyc", iskyc);
                                                                    intent.putExtra("channelmode", String.valueOf(channelMode));
                                                                    intent.putExtra("productid", pId);
                                                                    startActivity(intent);

                                                                } else {

                                                                    // Any other isValidate value requests an OTP for the
                                                                    // record's name, mobile and id through
                                                                    // sendSenderOtp.
                                                                    String mobile = "", name = "", id = "";
                                                                    if (jsonObject1.has("mobile")) {
                                                                        mobile = jsonObject1.getString("mobile");
                                                                    }
                                                                    if (jsonObject1.has("name")) {
                                                                        name = jsonObject1.getString("name");
                                                                    }
                                                                    if (jsonObject1.has("id")) {
                                                                        id = jsonObject1.getString("id");
                                                                    }

                                                                    sendSenderOtp(DmtSenderLoginFragment.this, name, mobile, id);

                                                                }
                                                            } else {
                                                                // A sender record without isValidate.
                                                                showSenderNotRegisteredAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // An empty senderObject array; the dialog offers to
                                                    // register the typed number.
                                                    showSenderNotRegisteredAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                                }

                                            } else {
                                                // A record lacking senderObject gets the same
                                                // registration offer.
                                                showSenderNotRegisteredAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                            }
                                        }

                                    } else {
                                        // An empty searchObjectList.
                                        showSenderNotRegisteredAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                    }
                                } else {
                                    // No searchObjectList in the payload.
                                    showSenderNotRegisteredAlert(DmtSenderLoginFragment.this, strSendermobNo);
                                }

                            } else {
                                // A responseCode other than 200 hides the dialog without any
                                // message.
                                CommonMethod.hideProgressDialog();
                            }
                        } else {
                            // A non-SUCCESS status.
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Try Again!");
                            CommonMethod.hideProgressDialog();
                        }
                    } else {
                        // A non-200 HTTP status as stored by parseNetworkResponse.
                        CommonMethod.hideProgressDialog();
                    }

                } catch (JSONException e) {
                    // A missing key anywhere above ends here, after any activity or dialog already
                    // started for earlier records.
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }

                // Logs the full response whichever branch ran, including after a caught
                // JSONException.
                CommonMethod.showLog(response.toString());
            }
        }, new Response.ErrorListener() {
            // Hides the progress dialog, then applies the same status-code mapping as the other
            // requests.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String msgapi = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }
        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                        headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                        headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                        return headers;
                    }

                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                        return super.parseNetworkResponse(response);
                    }
                };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Requests a sender OTP. On SUCCESS with a payload it opens an OTP prompt whose confirm action
     * passes the payload's otpState, the typed OTP and this same request body to dmtPmValidateOtp.
     * The response is handled only when statuscode is 200.
     */
    private void dmtPmSendOtp(String name, String mobileNumber, String senderId) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", name);
            jsonObject.put("mobileNumber", mobileNumber);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(),"identificationId","0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(),"ownerType", "RETAILER"));
            jsonObject.put("productId", pId);
            jsonObject.put("senderId", senderId);
            // type "s" and the current channelMode field become part of the body that the verify
            // call reuses.
            jsonObject.put("type", "s");
            jsonObject.put("channelMode", channelMode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("Add sender" + jsonObject);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.wallet.example/megatron/pt/send/otp", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // All response handling, including hiding the progress dialog, sits inside
                    // this HTTP 200 check.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            if (result.has("payload")) {
                                CommonMethod.hideProgressDialog();
                                final JSONObject payloadObject = result.getJSONObject("payload");

                                // hideProgressDialog runs twice on this path, and the prompt opens
                                // after both calls.
                                CommonMethod.hideProgressDialog();

                                CommonMethod.openOtpAlert(getContext(), "OTP", "Please Enter OTP", true, null, "Enter OTP", new CommonMethod.OnTextClickListener() {
                                    @Override
                                    public void OnLeftClick(Dialog dialog, String text) {
                                        // The left action closes the prompt without verifying.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void OnRightClick(Dialog dialog, String text) {
                                        String otpValue = text.trim();
                                        try {
                                            // otpState is read from the payload at click time, and
                                            // a missing key is only logged. Each confirm reuses
                                            // jsonObject, so repeated attempts overwrite otpState
                                            // and otpValue in it.
                                            dmtPmValidateOtp(payloadObject.getString("otpState"), otpValue, jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                            }

                        } else {
                            CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                        }
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Hides the progress dialog and maps the error to a toast as in the other requests.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String msgapi= CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Adds otpState and otpValue to the OTP request body and posts it for sender verification. On
     * SUCCESS with a payload it shows a non-cancelable success dialog whose OK opens DmtActivity
     * as "old". Other replies toast the server's responseMessage. The body is changed in place, so
     * the caller's object gains both keys.
     */
    private void dmtPmValidateOtp(String otpState, String otpValue, JSONObject jsonObject) {
        CommonMethod.showProgressDialog(getContext());
        try {
            // put replaces existing keys, so a retried OTP sends only the latest state and value.
            jsonObject.put("otpState", otpState);
            jsonObject.put("otpValue", otpValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            CommonMethod.showLog("Validate OTP" + jsonObject);

            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.wallet.example/megatron/pt/verify/sender", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    JSONObject result = response.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        if (result.has("payload")) {
                            CommonMethod.hideProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Success");
                            builder.setMessage("Verify Sender successfully");
                            builder.setCancelable(false);
                            // The success dialog cannot be dismissed by back; only OK closes it
                            // and starts the next screen.
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();

                                    Intent intent = new Intent(getContext(), DmtActivity.class);
                                    intent.putExtra("state", "old");
                                    // Uses strSendermobNo, the number typed before the search,
                                    // rather than the mobile from the sender record passed to
                                    // dmtPmSendOtp.
                                    intent.putExtra("mobile", strSendermobNo);
                                    intent.putExtra("productId", pId);
                                    intent.putExtra("channelMode", channelMode);
                                    startActivity(intent);

                                }
                            }).create().show();
                            // Returning here skips the trailing hideProgressDialog, which already
                            // ran above.
                            return;
                        } else {

                            CommonMethod.showToast(getContext(), result.getString("responseMessage"));

                        }
                    } else {
                        CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                    }

                    // Reached after a toast for a missing payload or a non-SUCCESS status.
                    CommonMethod.hideProgressDialog();

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Hides the progress dialog, then applies the shared error-to-toast mapping.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String msgapi= CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Checks run in order and stop at the first failure: a channel label must be set, and the
     * number must be non-empty, must not start with 0 and must have at least 10 characters. For
     * example "0987654321" fails on the leading zero and "98765" on length. Only a minimum length
     * is checked, so an 11-character number passes.
     */
    private boolean validate() {

        // The channel check comes first, so an empty number is not flagged until a channel is
        // chosen.
        if (strPaymentChannel.equals("")) {
            radioGroup.requestFocus();
            CommonMethod.showToast(getContext(), "Select Payment Channel");
            return false;
        } else if (strSendermobNo.equals("") || strSendermobNo.equals(null)) {
            etSenderMobNo.setError("Enter Mobile No");
            return false;
        } else if (strSendermobNo.startsWith("0")) {
            etSenderMobNo.setError("Enter Valid Mobile No");
            return false;
        } else if (strSendermobNo.length() < 10) {
            etSenderMobNo.setError("Enter Valid Mobile No");
            return false;
        }

        return true;
    }

    /**
     * Confirm opens DmtActivity in the "otp" state with valid "0" and an empty sender id, to
     * register the typed number. iskyc is added only for channels 3, 4 and 5.
     */
    private void showAlertConfrmDialog(String mobileNumber) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Alert!");
        dialogBuilder.setMessage("Sender is not registered.\n" + "If you want to register the sender.\n" + "Please Confirm.");
        dialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Intent intent = new Intent(getContext(), DmtActivity.class);
                intent.putExtra("state", "otp");
                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                    intent.putExtra("iskyc", iskyc);
                }
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("productId", pId);
                intent.putExtra("valid", "0");
                intent.putExtra("channelMode", channelMode);
                intent.putExtra("senderid", "");
                startActivity(intent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shown when a KYC search finds a sender whose documents are missing or not uploaded. Confirm
     * opens DmtActivity in the "otp" state with valid "1", passing the senderid and username that
     * dmtSearchSender stored just before.
     */
    private void showAlertConfrmDialog1(String mobileNumber) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Alert!");
        dialogBuilder.setMessage("Kindly Upload Your Document\n" + "If you want to get Your Kyc Done.\n" + "Please Confirm.");
        dialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Intent intent = new Intent(getContext(), DmtActivity.class);
                intent.putExtra("state", "otp");
                intent.putExtra("iskyc", iskyc);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("productId", pId);
                intent.putExtra("channelMode", channelMode);
                intent.putExtra("valid", "1");
                intent.putExtra("senderid", senderid);
                intent.putExtra("username", username);
                startActivity(intent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Builds the same intent as the upload dialog with a message about a rejected KYC request;
     * senderid and username come from the rejected record.
     */
    private void showAlertConfrmDialogrejected(String mobileNumber) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Alert!");
        dialogBuilder.setMessage("Your Kyc request is rejected\n" + "Please reupload document to get Kyc\n" + "Please Confirm.");
        dialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Intent intent = new Intent(getContext(), DmtActivity.class);
                intent.putExtra("state", "otp");
                intent.putExtra("iskyc", iskyc);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("productId", pId);
                intent.putExtra("channelMode", channelMode);
                intent.putExtra("valid", "1");
                intent.putExtra("senderid", senderid);
                intent.putExtra("username",username);
                startActivity(intent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Informational only: OK closes the dialog and starts nothing.
     */
    private void showAlertnotapproved(String mobileNumber) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Alert!");
        dialogBuilder.setMessage("Your KYC Document is not Approved Yet, It take SomeTime.\n" + "Avail Service Once Your Kyc Document is Approved ");
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * firstResume turns false on the first resume and stays false afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
        }
    }

    /**
     * Clears the mobile number each time the fragment starts, including when returning from
     * DmtActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        etSenderMobNo.setText("");
    }

    /**
     * The static helpers below read or write fields of the given fragment instance; each setter
     * returns the value it assigned.
     */
    public static int getStatuscode(DmtSenderLoginFragment dmtsender) {
        return dmtsender.statuscode;
    }

    /**
     * Every request's parseNetworkResponse calls this on Volley's worker thread.
     */
    public static int setStatuscode(DmtSenderLoginFragment dmtsender, int statuscode) {
        return dmtsender.statuscode = statuscode;
    }


    /**
     * Returns iskyc as last set by onClick, possibly null before any search on Options 3, 4 or 5.
     */
    public static String getIskyc(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.iskyc;
    }


    public static String getUsername(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.username;
    }

    public static String setUsername(DmtSenderLoginFragment dmtSenderLoginFragment,String username1) {
        return dmtSenderLoginFragment.username = username1;
    }


    public static LinearLayout getLlsubmtNumber(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.llsubmtNumber;
    }

    public static String getSenderid(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.senderid;
    }
    public static String setSenderid(DmtSenderLoginFragment dmtSenderLoginFragment,String senderid) {
        return dmtSenderLoginFragment.senderid = senderid;
    }


    /**
     * pId as last set by getOperator, or "8".
     */
    public static String getPId(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.pId;
    }

    /**
     * Overrides pId until the next successful operator fetch replaces it.
     */
    public static String setPId(DmtSenderLoginFragment dmtSenderLoginFragment,String pid ) {
        return dmtSenderLoginFragment.pId = pid;
    }


    /**
     * The three alert helpers delegate to the private dialog builders; the search listener calls
     * them with DmtSenderLoginFragment.this.
     */
    public static void showKycUploadAlert(DmtSenderLoginFragment dmtSenderLoginFragment, String strSendermobNo) {
        dmtSenderLoginFragment.showAlertConfrmDialog1(strSendermobNo);
    }

    public static void showKycRejectedAlert(DmtSenderLoginFragment dmtSenderLoginFragment, String strSendermobNo) {
        dmtSenderLoginFragment.showAlertConfrmDialogrejected(strSendermobNo);
    }

    public static void showKycNotApprovedAlert(DmtSenderLoginFragment dmtSenderLoginFragment, String strSendermobNo) {
        dmtSenderLoginFragment.showAlertnotapproved(strSendermobNo);
    }


    public static String getIsupload(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.isupload;
    }

    public static String setIsupload(DmtSenderLoginFragment dmtSenderLoginFragment, String isupload) {
        return dmtSenderLoginFragment.isupload = isupload;
    }



    /**
     * Starts the OTP request for a sender record's name, mobile and id.
     */
    public static void sendSenderOtp(DmtSenderLoginFragment dmtSenderLoginFragment, String name, String mobile, String id) {
        dmtSenderLoginFragment.dmtPmSendOtp(name,mobile,id);
    }

    /**
     * Opens the not-registered dialog, which offers registration for the given number.
     */
    public static void showSenderNotRegisteredAlert(DmtSenderLoginFragment dmtSenderLoginFragment, String strSendermobNo) {
        dmtSenderLoginFragment.showAlertConfrmDialog(strSendermobNo);
    }

    /**
     * Runs the verify request with the given otpState, OTP value and body; the body is modified in
     * place, as in dmtPmValidateOtp.
     */
    public static void validateSenderOtp(DmtSenderLoginFragment dmtSenderLoginFragment, String otpstate, String optvalue, JSONObject requestJson) {
        dmtSenderLoginFragment.dmtPmValidateOtp(otpstate, optvalue, requestJson);
    }

    /**
     * The number stored by the last search click, or null before any click.
     */
    public static String getStrSendermobNo(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.strSendermobNo;
    }

    /**
     * channelMode as last set by a channel callback, onClick or setChannelMode.
     */
    public static int getChannelMode(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.channelMode;
    }

    /**
     * Fetches the operators of a catalogue category and, on SUCCESS, sets pId to the productId of
     * the last operator whose displayName is not NEFT. For a payload of IMPS with productId 12
     * followed by NEFT with 13, pId becomes "12". When every operator is NEFT or the payload is
     * empty, pId keeps its old value.
     */
    private void getOperator(String strCatoglogeType) {

        CommonMethod.showProgressDialog(getContext());

        // The category name is appended to the path as given, such as ICICIMONEYTRANSFER_KYC or
        // OXYMONEYTRANSFER_NONKYC.
        String operatorURL = "https://api.wallet.example/megatron/catalogue/dmt/" + strCatoglogeType;

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, operatorURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());

                try {
                    // The result is processed only when the stored status is 200.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {

                            CommonMethod.hideProgressDialog();

                            // The payload must be an array; each entry needs an operator object
                            // with a displayName.
                            JSONArray payloadArray = result.getJSONArray("payload");

                            for (int i = 0; i < payloadArray.length(); i++) {

                                JSONObject payloadObject = payloadArray.getJSONObject(i);

                                // A missing key throws into the catch, and operators read before
                                // it may already have changed pId.
                                JSONObject operatorObject = payloadObject.getJSONObject("operator");
                                String dName = operatorObject.getString("displayName");

                                // NEFT operators are skipped, so a later non-NEFT entry always
                                // wins over an earlier one.
                                if (!"NEFT".equals(dName)){
                                    pId = payloadObject.getString("productId");
                                }
                            }//end of for
                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(),"Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(),"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Hides the progress dialog, then maps the error to a toast as in the other requests.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String msgapi= CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = msgapi + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = msgapi + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = msgapi + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = msgapi + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                // Here the token default passed to getPrefsData is null rather than the empty
                // string used by the other requests.
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(),"token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(),"identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(),"ownerType", "RETAILER"));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(DmtSenderLoginFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }



    /**
     * Getters for the charges-dialog views; they return null until testConnection has bound them.
     */
    public static TextView getTvMarkUpAmount(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.tvMarkUpAmount;
    }

    public static TextView getTvCommisionAmount(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.tvCommisionAmount;
    }

    public static TextView getTvCashBackAmount(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.tvCashBackAmount;
    }

    public static LinearLayout getLl(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.ll;
    }

    public static TextView getTvTotalAmount(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.tvTotalAmount;
    }

    /**
     * Returns the list itself, typed as a raw ArrayList, so the caller works on the same object
     * this fragment fills.
     */
    public static ArrayList getCategoriesModels(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.categoriesModels;
    }

    /**
     * Runs the test request for an amount string and a dialog that contains the charges result
     * views.
     */
    public static void runTestConnection(DmtSenderLoginFragment dmtSenderLoginFragment, String etAmount_trim, AlertDialog dialog) {
        dmtSenderLoginFragment.testConnection(etAmount_trim,dialog);
    }

    /**
     * Changes channelMode without touching the radio selection, so the next channel callback or
     * search click sets it again from the label.
     */
    public static int setChannelMode(DmtSenderLoginFragment dmtSenderLoginFragment, int ch) {
        return dmtSenderLoginFragment.channelMode = ch;
    }

    /**
     * The channel group that getcategories fills with buttons.
     */
    public static RadioGroup getRadioGroup(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.radioGroup;
    }

    /**
     * The label drives validate and onClick, but setting it checks no radio button.
     */
    public static String setStrPaymentChannel(DmtSenderLoginFragment dmtSenderLoginFragment, String strPay) {
        return dmtSenderLoginFragment.strPaymentChannel = strPay;
    }

    public static String getStrPaymentChannel(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.strPaymentChannel;
    }

    public static String getStrCatoglogeType(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.strCatoglogeType;
    }

    /**
     * Changes the category without fetching; loadOperators or a channel callback performs the
     * fetch.
     */
    public static String setStrCatoglogeType(DmtSenderLoginFragment dmtSenderLoginFragment, String strCategory) {
        return dmtSenderLoginFragment.strCatoglogeType = strCategory;
    }

    public static TextView getTvPaymentchannel(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.tvPaymentchannel;
    }
    public static String getStriskyc(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.striskyc;
    }

    /**
     * Sets the label that onClick turns into iskyc for Option 5.
     */
    public static String setStriskyc(DmtSenderLoginFragment dmtSenderLoginFragment, String striskyc) {
        return dmtSenderLoginFragment.striskyc = striskyc;
    }

    public static LinearLayout getLlkyc(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.llkyc;
    }

    /**
     * Starts an operator fetch for any category name and replaces pId on success.
     */
    public static void loadOperators(DmtSenderLoginFragment dmtSenderLoginFragment, String strCatoglogeType) {
        dmtSenderLoginFragment.getOperator(strCatoglogeType);
    }

    /**
     * KYC and Non KYC buttons whose checked state onClick and the charges dialog read for Option
     * 3.
     */
    public static RadioButton getRboptkyc(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.rboptkyc;
    }
    public static RadioButton getRboptnonkyc(DmtSenderLoginFragment dmtSenderLoginFragment) {
        return dmtSenderLoginFragment.rboptnonkyc;
    }
    /**
     * Runs getcategories again on this instance. It adds buttons to the existing group and inserts
     * models starting at index 0, ahead of entries already in the list.
     */
    public static void reloadCategories(DmtSenderLoginFragment dmtSenderLoginFragment){
        dmtSenderLoginFragment.getcategories();
    }
}
