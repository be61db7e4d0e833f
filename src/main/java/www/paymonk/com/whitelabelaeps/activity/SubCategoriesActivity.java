/*
 * Drives one service screen. It reads the service name and title from the launching intent,
 * fetches that service's subcategories from the catalogue API as runtime radio buttons, then
 * reshapes a single form for whichever subcategory is checked. Recharge-style subcategories load
 * an operator spinner and lead to recharge or bill fetch. Money-transfer ones open a fragment or
 * other activities. Biometric ones send the entered details to AuthenticateActivity, and cash
 * deposit can instead run an OTP generate, validate and transact chain. Volley callbacks and UI
 * listeners share mutable fields such as str_category, prodID, id, bankID and amount, read and
 * written through the static helpers.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.browsePlanModule.BrowsePlanActivity;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtAccountVerificationActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtMoneyTransferStatusActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtSenderLoginFragment;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderLoginActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.FingerprintModel;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Acts as its own click and spinner listener: onClick and onItemSelected switch on the view id, so
 * any new button or spinner wired with this as listener needs a case there. Most form sections
 * live in one layout and are switched between VISIBLE and GONE rather than replaced, so values
 * typed for an earlier subcategory stay in hidden fields unless a branch clears them.
 */
public class SubCategoriesActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Filled at runtime by getCategories with one button per shown subcategory. Each button's id
     * is its index in the subcategory array, and the checked-change listener set in getview relies
     * on that to index categoriesModels.
     */
    private RadioGroup radioGroup;
    private Toolbar mToolbar;
    /**
     * Amount for the biometric services. Balance enquiry and mini statement set it to "00" and
     * disable it, and onStart resets it to "00" each time the screen becomes visible.
     */
    private EditText etTotalAmt;
    private TextView aadharScan;
    private TextView tv_wallet_balance, tvWalletAepsBalance;
    private FrameLayout frameLayout;

    private TextView tv_note;

    /**
     * llAeps wraps the biometric section. Inside it, llaepsservice holds the Aadhaar-based form
     * and llcashdepositotp the OTP cash-deposit form, and the listeners show one of the two.
     * lliciciotp is the OTP entry row, shown only after RequestCashDepositOtp gets a SUCCESS order
     * status.
     */
    private LinearLayout llAeps, llaepsservice;
    private LinearLayout llcashdepositotp, lliciciotp;
    /**
     * radioGroupadhar switches between Aadhaar-number and VID entry; radioGroupCashDeposit holds
     * the cash-deposit product buttons that getProductId adds at runtime.
     */
    private RadioGroup radioGroupadhar, radioGroupCashDeposit;

    private EditText etSenderMobileNo, etBeneficiaryName, etBeneficiaryMobileNo, etBeneficiaryAcNo, etBeneficiaryIfscCode, etBankName;
    private TextView tvNewDmt, tvBrowsePlan, tvRbiGuideLine, tvselectCategory;
    private ImageView ivNewDmtTag;
    private LinearLayout llAccountVerfication, llFailureReason, llRemarks, llBeneficiaryDetails, llAMountFieldAeps, lladharscan, llaadharuid;
    private ScrollView Svcategory;
    private Button btn_proceed, btn_dkyc;
    private Button checkhistory;
    /**
     * Checked in getview so that Aadhaar-number entry is the starting mode and the scan row is
     * visible from the start.
     */
    public RadioButton defaultRadioButton;
    /**
     * Fused location client from Google Play services; only its last known location is read, once,
     * in getview.
     */
    private FusedLocationProviderClient client;


    /**
     * The static get and set helpers in this class take the activity as an argument and read or
     * write that instance's private field directly; the anonymous listeners and callbacks call
     * them with SubCategoriesActivity.this. Each setter returns the value it stored.
     */
    public static EditText getEtBankName(SubCategoriesActivity activity) {
        return activity.etBankName;
    }


    /**
     * Filled by aepsValidation from the amount field and device spinner just before the biometric
     * hand-off. onItemSelected also writes strDeviceType, but aepsValidation reads the spinner
     * again, so the spinner's current item is what counts.
     */
    private String strTotalAmt, strDeviceType;

    public static LinearLayout getLlAeps(SubCategoriesActivity activity) {
        return activity.llAeps;
    }

    public static EditText getEtConsumerMobileNo(SubCategoriesActivity activity) {
        return activity.et_consumer_mobile_no;
    }

    public static LinearLayout getLlaepsservice(SubCategoriesActivity activity) {
        return activity.llaepsservice;
    }

    /**
     * str_method holds "aadhar" or "otp". aepsValidation takes the OTP path only when it is "otp"
     * and the category is CASHDEPOSIT; every other combination goes to the biometric path.
     */
    public static String setStrMethod(SubCategoriesActivity activity, String method) {
        activity.str_method = method;
        return method;
    }

    public static LinearLayout getLlcashdepositotp(SubCategoriesActivity activity) {
        return activity.llcashdepositotp;
    }

    public static Spinner getSpnDeviceType(SubCategoriesActivity activity) {
        return activity.spnDeviceType;
    }

    public static LinearLayout getLliciciotp(SubCategoriesActivity activity) {
        return activity.lliciciotp;
    }

    private LinearLayout linearLayout;

    private String strSenderMobileNo;
    private String strBeneficiaryName;
    private String strBeneficiaryMobileNo;
    private String strBeneficiaryAcNo;
    private String strBeneficiaryIfscCode;

    private LinearLayout ll_amount, ll_mobile_field, ll_btnproceed, ll_circle, ll_operator, ll_paymentmode;
    private LinearLayout llselectany, ll1, ll_btnfetch;
    private TextView tv_field_name_1;
    private Spinner spn_category, spn_operator, spn_circle, spnDeviceType, spn_payment_mode;
    private ArrayList<String> subcategoriesList;
    /**
     * Null until getCategories finds the service named by prefrence with a "subCategories" array;
     * the radio listener skips its id lookup while it is null.
     */
    public static JSONArray getSubcategory(SubCategoriesActivity activity) {
        return activity.subcategory;
    }
    public static JSONArray setSubcategory(SubCategoriesActivity activity,JSONArray subcategory){
        activity.subcategory=subcategory;
        return subcategory;
    }
    /**
     * Subcategory objects of the current service as sent by the catalogue; the code reads their
     * displayName, name, status, categoryId and subcategoryId keys.
     */
    private  JSONArray subcategory;
   public static String getIcCategoryId(SubCategoriesActivity activity) {
        return activity.icCategory_id;
    }

    public static String setIcCategoryId(SubCategoriesActivity activity, String icCategory_id) {
        activity.icCategory_id = icCategory_id;
        return activity.icCategory_id;
    }

    public static String getIcSubCategoryId(SubCategoriesActivity activity) {
        return activity.icSubCategory_id;
    }

    public static String setIcSubCategoryId(SubCategoriesActivity activity,String icSubCategory_id) {
        activity.icSubCategory_id = icSubCategory_id;
        return activity.icSubCategory_id;
    }

    /**
     * Catalogue ids of the checked subcategory, found by matching its display name in the radio
     * listener. They go into the getAllOptions URL and into the AuthenticateActivity extras, and
     * stay empty if no display name matches.
     */
    private String icCategory_id = "",icSubCategory_id="";
    private EditText et_mobile_number;
    /**
     * Stay 0.0 when location permission is missing or the device has no cached location;
     * AepsDepositTransacion sends them as they are.
     */
    public Double longitude = 0.0, latitude = 0.0;
    /**
     * str_category is the internal "name" of the checked subcategory, such as MOBILE, DTH,
     * CASHDEPOSIT or BALANCEENQUIRY, and selects nearly every branch below. strMobile and
     * strAmount are read by validate or validationBill and then sent by recharge or getBill. type
     * and aadhaar come back from AadharScanActivity and are applied in onResume.
     */
    private String str_category = "", str_operator = "", str_payment_mode = "", strMobile = "", strAmount = "",strAadhaar="",str_bank="",type="",aadhaar="";
    /**
     * Mobile number handed back by the Aadhaar scan screen; once non-empty, onResume prefers it
     * over the number restored after a failed authentication.
     */
    private String savenumber="";
    /**
     * Wallet balance as text, "0" until walletbalance succeeds. validate and aepsValidation parse
     * it with Double.valueOf, so before the balance arrives any positive amount fails their wallet
     * check: with "0" loaded, an entry of 100 gives 100.0 > 0.0.
     */
    private String amount = "0";
    /**
     * Service name from the "name" extra. The code compares it to "DMT", "AEPS" and "BILLPAY",
     * matches it against catalogue service names, and puts it into the
     * catalogue/{prefrence}/{category} URLs.
     */
    private String prefrence = "" ;
    private String prefrenceDisplayName = "";
    public static String getPrefrence(SubCategoriesActivity activity) {
        return activity.prefrence;
    }
    public static String getPrefrenceDisplayName(SubCategoriesActivity activity) {
        return activity.prefrenceDisplayName;
    }
   public ArrayList<String> paymentModes = new ArrayList<>();
    /**
     * id is the productId of the operator picked in the spinner and 0 until one is picked;
     * recharge, getBill and browse plan use it. bankID comes from SelectBankNameActivity, and 0
     * means no bank chosen. prodID is the product of the current biometric or cash-deposit
     * subcategory.
     */
    private int id = 0 ,bankID = 0 , prodID = 0;
    public static LinearLayout getLlAMountFieldAeps(SubCategoriesActivity activity) {
        return activity.llAMountFieldAeps;
    }

    private EditText et_amount;
    private EditText et_consumer_mobile_no;
    private TextView consumeradhar, consumervid;
    private EditText et_consumer_aadhaar_no, et_consumer_vid_no;

    public static Spinner getSpnPaymentMode(SubCategoriesActivity activity) {
        return activity.spn_payment_mode;
    }

    public static String getStrAmount(SubCategoriesActivity activity) {
        return activity.strAmount;
    }

    public static String getStrAadhaar(SubCategoriesActivity activity){
        return activity.strAadhaar;
    }

    public static LinearLayout getLladharscan(SubCategoriesActivity activity) {
        return activity.lladharscan;
    }

    public static String getStrCategory(SubCategoriesActivity activity) {
        return activity.str_category;
    }

    public static String setStrCategory(SubCategoriesActivity activity, String str_category) {
        activity.str_category = str_category;
        return activity.str_category;
    }

    public static LinearLayout getLlAccountVerfication(SubCategoriesActivity activity) {
        return activity.llAccountVerfication;
    }

    /**
     * Built in getCategories with add(j, ...), so entry j matches the subcategory at index j and
     * the radio button whose id is j, including subcategories that got no button.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    /**
     * Labels for the device spinner, built in getview; the entry text itself is what
     * aepsValidation checks and what goes to AuthenticateActivity as device_type.
     */
    private ArrayList<String> deviceType = new ArrayList<>();
    /**
     * Last amount parsed by validate or aepsValidation. It keeps its old value when the field is
     * empty, which is why both methods test for an empty field before comparing it.
     */
    public Double amountValue;
    /**
     * Mobile and Aadhaar values read from the failure record after AuthenticateActivity returns;
     * onResume writes them back into the form, and aepsValidation clears them before each new
     * hand-off.
     */
    private String failureAepsMobileNumber="", failureAepsAadharNumber="";

    private Button btn_resend_cashdeposit;

    public static FrameLayout getFrameLayout(SubCategoriesActivity activity) {
        return activity.frameLayout;
    }

    public static TextView getTvNote(SubCategoriesActivity activity) {
        return activity.tv_note;
    }

    /**
     * Inputs of the OTP cash-deposit form. Account and amount are locked once an OTP is issued, so
     * validation and the final transaction send the same values the OTP was generated for.
     */
    private EditText et_cashdeposit_otp;
    private EditText et_cashdeposit_mobile;
    private EditText et_cashdeposit_amnt;
    private EditText et_cashdeposit_bankanct;

    /**
     * fptransaxtionid, cdpkid and merchantTranId are set from a successful RequestCashDepositOtp
     * reply and sent back by ValidateCashDepositOtp and AepsDepositTransacion; they stay empty if
     * no OTP was generated.
     */
    private String fptransaxtionid = "";
    private String cdpkid = "";
    private String str_method = "";
    private String merchantTranId = "";
    /**
     * Zero until CASHDEPOSIT is first selected; after that, later selections of CASHDEPOSIT reuse
     * the form and product buttons built the first time.
     */
    private int cashdeposithit;
    /**
     * This holds the HTTP status of the latest parsed response, written by every request's
     * parseNetworkResponse except the category and balance requests, which run together at start
     * and each keep their own.
     */
    private  int statuscode;

    public static int getStatusCode(SubCategoriesActivity activity) {
        return activity.statuscode;
    }

    public static int setStatusCode(SubCategoriesActivity activity,int statuscode) {
        activity.statuscode = statuscode;
        return activity.statuscode;
    }

    public static RadioGroup getRadioGroup(SubCategoriesActivity activity) {
        return activity.radioGroup;
    }


    /**
     * Reads the service from the intent, sets up the header for its display name, then builds the
     * form in getview. The order matters because getview, filterFileds and the category request
     * all read prefrence.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        CommonMethod.checkForLocationPermission(this);
        checkhistory = (Button) findViewById(R.id.btn_hitory);
        tvselectCategory=(TextView) findViewById(R.id.tvSelectCategory);
        Svcategory=(ScrollView) findViewById(R.id.Svcategory);


        tvNewDmt = (TextView) findViewById(R.id.tvNewDmt);
        ivNewDmtTag = (ImageView) findViewById(R.id.ivNewDmtTag);

        btn_dkyc = (Button) findViewById(R.id.btn_dkyc);
        btn_dkyc.setOnClickListener(this);

        // Both fields start as empty strings, so on each new instance this reads the extras; a
        // missing extra leaves the field null.
        if (prefrence.equals("") && prefrenceDisplayName.equals("")) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
        }
        CommonMethod.isEkycPopRequired(prefrence,SubCategoriesActivity.this);


       // The header depends on the display name, compared ignoring case: recharge and AEPS payment
       // show the history button; money transfer hides the category list and eKYC button and shows
       // a blinking new-DMT link; anything else hides the history button and the link.
       if ("RECHARGE".equalsIgnoreCase(prefrenceDisplayName)||"AEPS PAYMENT".equalsIgnoreCase(prefrenceDisplayName)) {
            tvNewDmt.setVisibility(View.GONE);
            ivNewDmtTag.setVisibility(View.GONE);
            checkhistory.setVisibility(View.VISIBLE);

        } else if("MONEY TRANSFER".equalsIgnoreCase(prefrenceDisplayName)) {
            Animation animmation = AnimationUtils.loadAnimation(SubCategoriesActivity.this, R.anim.blink);
            tvNewDmt.setVisibility(View.VISIBLE);
            ivNewDmtTag.setVisibility(View.VISIBLE);
            ivNewDmtTag.startAnimation(animmation);
            checkhistory.setVisibility(View.VISIBLE);
            tvselectCategory.setVisibility(View.GONE);
            btn_dkyc.setVisibility(View.GONE);
            Svcategory.setVisibility(View.GONE);
        }
         else {
            tvNewDmt.setVisibility(View.GONE);
            ivNewDmtTag.setVisibility(View.GONE);
            checkhistory.setVisibility(View.GONE);
        }

        // The custom toolbar title shows the display name; its back view is routed through onClick
        // to onBackPressed, which also clears the stored failure data.
        mToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        textView.setText(prefrenceDisplayName);
        textView.setVisibility(View.VISIBLE);
        CommonMethod.showLog("f onViewCreated");
         // Runs last, after prefrence is known, because getview filters fields by it and starts
         // the category request that matches it.
         getview();

    }

    /**
     * Binds the views, fills the device spinner, reads the last location, starts the wallet and
     * category requests, and registers the radio listeners. The radio listeners are in place
     * before the category reply can arrive, which matters because that reply checks a button and
     * relies on the listener to build the form.
     */
    private void getview() {
        // the TPS900 terminal only supports its built-in TATVIK reader
        if ("TPS900".equalsIgnoreCase(getDeviceName())) {
            deviceType.add("TATVIK");
        } else {
            // Index 0 is the "Select" placeholder: onItemSelected ignores it, aepsValidation
            // rejects it, and onStart moves the spinner back to it.
            deviceType.add(0, "Select");
            deviceType.add(1, "STARTEK");
            deviceType.add(2, "MANTRA");
            deviceType.add(3, "MANTRA L1");
            deviceType.add(4, "SECUGEN");
            deviceType.add(5, "MORPHO");
            deviceType.add(6, "TATVIK");
            deviceType.add(7, "NEXTBIOMETRIC");
            deviceType.add(8, "IRIS");
            deviceType.add(9, "VRIDDHI L1");
        }

        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvWalletAepsBalance = (TextView) findViewById(R.id.tv_wallet_aeps_balance);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount_field);
        ll_mobile_field = (LinearLayout) findViewById(R.id.ll_mobile_no_field);
        llselectany = (LinearLayout) findViewById(R.id.llselectany);
        ll_btnproceed = (LinearLayout) findViewById(R.id.ll_btn_proceed_fields);
        ll_btnfetch = (LinearLayout) findViewById(R.id.ll_btn_fetch_field);
        ll_circle = (LinearLayout) findViewById(R.id.ll_circle_field);
        // The fetch button, operator row and ll1 start hidden; filterFileds, getOperator and an
        // operator selection show them later.
        ll_btnfetch.setVisibility(View.GONE);
        tv_field_name_1 = (TextView) findViewById(R.id.tv_field_name_1);
        ll_operator = (LinearLayout) findViewById(R.id.ll_operator_field);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll_operator.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        spn_category = (Spinner) findViewById(R.id.spn_category);
        spn_operator = (Spinner) findViewById(R.id.spn_operator);
        spn_circle = (Spinner) findViewById(R.id.spn_circle);

        ArrayAdapter adapter = new ArrayAdapter<>(SubCategoriesActivity.this, R.layout.custom_spinner_text, getResources().getStringArray(R.array.circle));
        spn_circle.setAdapter(adapter);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_mobile_number = findViewById(R.id.et_mobile_number);

        btn_proceed = (Button) findViewById(R.id.btn_proceed);

        findViewById(R.id.btn_fetch).setOnClickListener(this);

        et_consumer_aadhaar_no = (EditText) findViewById(R.id.et_consumer_aadhaar_no);
        et_consumer_vid_no = (EditText) findViewById(R.id.et_consumer_vid_no);
        consumeradhar = (TextView) findViewById(R.id.adhartext);
        consumervid = (TextView) findViewById(R.id.vidtext);

        etBankName = (EditText)findViewById(R.id.et_bank_name);

        btn_proceed.setOnClickListener(this);
        checkhistory.setOnClickListener(this);
        et_mobile_number.setOnClickListener(this);
        // Picking an operator stores its productId in id through onItemSelected and clears the
        // number and amount fields.
        spn_operator.setOnItemSelectedListener(this);
        etBankName.setOnClickListener(this);



        etTotalAmt=(EditText)findViewById(R.id.et_total_amount);
        spnDeviceType=findViewById(R.id.spn_device_type);
        ArrayAdapter spnDevice = new ArrayAdapter(SubCategoriesActivity.this, R.layout.custom_spinner_text, deviceType);
        spnDeviceType.setAdapter(spnDevice);
        spnDeviceType.setOnItemSelectedListener(SubCategoriesActivity.this);
        et_consumer_mobile_no=(EditText)findViewById(R.id.et_consumer_mobile_no);

        tv_note = (TextView) findViewById(R.id.tv_note);

        frameLayout=(FrameLayout)findViewById(R.id.framelayout);

        btn_resend_cashdeposit = (Button) findViewById(R.id.btn_resendotpicici);
        et_cashdeposit_otp = (EditText) findViewById(R.id.et_otp_icici);
        et_cashdeposit_amnt = (EditText) findViewById(R.id.et_user_depositamnt);
        et_cashdeposit_bankanct = (EditText) findViewById(R.id.et_user_iciciaccountno);
        et_cashdeposit_mobile = (EditText) findViewById(R.id.et_user_mobno);



        llaepsservice = (LinearLayout) findViewById(R.id.ll_aeps_service);
        llcashdepositotp = (LinearLayout) findViewById(R.id.llcashdeposit_otp);
        lliciciotp = (LinearLayout) findViewById(R.id.icici_otp);
        lladharscan = (LinearLayout) findViewById(R.id.scan_aadhaar);
        llaadharuid = (LinearLayout) findViewById(R.id.llaaadharuid);
        aadharScan = (TextView) findViewById(R.id.tv_scanadhar);
        tvBrowsePlan = (TextView) findViewById(R.id.tv_browsePlan);
        llAMountFieldAeps = (LinearLayout)findViewById(R.id.ll_amount_field_aeps);
        tvRbiGuideLine =(TextView) findViewById(R.id.tv_rbi_guideline);
        tvRbiGuideLine.setVisibility(View.GONE);
        btn_resend_cashdeposit.setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // When permission is missing only a toast is shown and latitude and longitude stay 0.0.
        // The success callback is scoped to this activity and may receive null when no location is
        // cached, which also leaves them unchanged.
        client = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(SubCategoriesActivity.this,"Allow Location Service",Toast.LENGTH_SHORT).show();
        } else {
            client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            });
        }

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        tvNewDmt.setOnClickListener(this);
        tvBrowsePlan.setOnClickListener(this);
        lladharscan.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroupadhar = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroupCashDeposit = (RadioGroup) findViewById(R.id.radioGroupcash);

        // Starting in Aadhaar-number mode keeps the scan row visible; the check below holds right
        // after setChecked(true).
        defaultRadioButton = (RadioButton) findViewById(R.id.rbOption1);
        defaultRadioButton.setChecked(true);
        if (defaultRadioButton.isChecked()){
            lladharscan.setVisibility(View.VISIBLE);
        }

        // The account verification section starts hidden, and each branch of the radio listener
        // sets it GONE again.
        findViewById(R.id.btn_account_verification).setOnClickListener(this);
        llAccountVerfication = (LinearLayout) findViewById(R.id.llAccountVerification);
        llAccountVerfication.setVisibility(View.GONE);
        etSenderMobileNo = (EditText) findViewById(R.id.et_sender_mobile_no);
        etBeneficiaryName = (EditText) findViewById(R.id.et_beneficiary_name);
        etBeneficiaryMobileNo = (EditText) findViewById(R.id.et_beneficiary_mobile_no);
        etBeneficiaryAcNo = (EditText) findViewById(R.id.et_beneficiary_ac_no);
        etBeneficiaryIfscCode = (EditText) findViewById(R.id.et_ifsc_code);

        llAeps = (LinearLayout) findViewById(R.id.ll_aeps);
        // The wallet and category requests start together and can finish in either order. Offline,
        // a non-cancelable dialog offers Retry, which starts both once the connection is back or
        // builds and shows a fresh dialog from the same builder otherwise.
        if (CommonMethod.isOnline(SubCategoriesActivity.this)) {

            walletbalance();
            getCategories();

        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(SubCategoriesActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(SubCategoriesActivity.this)){
                        dialog.dismiss();
                        getCategories();
                        walletbalance();
                    } else{
                        builder.create().show();
                    }

                }
            }).create().show();
        }

        // Runs whether or not the requests started, so the BILLPAY and DMT layouts are set even
        // offline.
        filterFileds(prefrence);
        // Buttons in this group are made by getProductId with the product id as view id and the
        // operator display name as text, so these branches fire only for operators named Aadhaar
        // or Otp, ignoring case. In either branch prodID becomes the checked button's id.
        radioGroupCashDeposit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                String changeValue = rb.getText().toString();
                if("Aadhaar".equalsIgnoreCase(changeValue)){
                    setStrMethod(SubCategoriesActivity.this,"aadhar");
                    setProdId(SubCategoriesActivity.this,rb.getId());
                    tvRbiGuideLine.setVisibility(View.GONE);
                    etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                    llAeps.setVisibility(View.VISIBLE);

                    llaepsservice.setVisibility(View.VISIBLE);
                    llcashdepositotp.setVisibility(View.GONE);
                    lliciciotp.setVisibility(View.GONE);
                    findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_submit).setVisibility(View.GONE);
                    tvWalletAepsBalance.setVisibility(View.GONE);
                    ll1.setVisibility(View.GONE);
                    ll_operator.setVisibility(View.GONE);
                    etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundend));

                    // Registered anew on each Aadhaar selection, replacing the previous listener.
                    // The "Aadhar No" option shows Aadhaar entry and the scan row; any other
                    // option shows VID entry. Both fields are cleared on each switch, so a number
                    // typed in one mode is not sent in the other.
                    radioGroupadhar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton rb = (RadioButton) group.findViewById(checkedId);
                            String changeValue = rb.getText().toString();
                            if("Aadhar No".equalsIgnoreCase(changeValue)){
                                et_consumer_aadhaar_no.setVisibility(View.VISIBLE);
                                consumeradhar.setVisibility(View.VISIBLE);
                                et_consumer_vid_no.setText("");
                                et_consumer_aadhaar_no.setText("");
                                et_consumer_vid_no.setVisibility(View.GONE);
                                consumervid.setVisibility(View.GONE);
                                lladharscan.setVisibility(View.VISIBLE);
                            }else{
                                et_consumer_aadhaar_no.setVisibility(View.GONE);
                                consumeradhar.setVisibility(View.GONE);
                                et_consumer_vid_no.setText("");
                                et_consumer_aadhaar_no.setText("");
                                et_consumer_vid_no.setVisibility(View.VISIBLE);
                                consumervid.setVisibility(View.VISIBLE);
                                lladharscan.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Forces Aadhaar-number mode and clears the amount, mobile, identity, device
                    // and bank fields, so each switch to the Aadhaar method starts from an empty
                    // form with the amount editable.
                    et_consumer_aadhaar_no.setVisibility(View.VISIBLE);
                    consumeradhar.setVisibility(View.VISIBLE);
                    et_consumer_vid_no.setText("");
                    et_consumer_aadhaar_no.setText("");
                    et_consumer_vid_no.setVisibility(View.GONE);
                    consumervid.setVisibility(View.GONE);
                    lladharscan.setVisibility(View.VISIBLE);
                    etTotalAmt.setError(null);
                    etBankName.setError(null);
                    etTotalAmt.setEnabled(true);
                    etTotalAmt.setText("");
                    et_consumer_mobile_no.setText("");
                    et_consumer_aadhaar_no.setText("");
                    et_consumer_vid_no.setText("");
                    spnDeviceType.setSelection(0);
                    etBankName.setText("");

                }else if("Otp".equalsIgnoreCase(changeValue)){
                    setStrMethod(SubCategoriesActivity.this,"otp");
                    setProdId(SubCategoriesActivity.this,rb.getId());
                    llAeps.setVisibility(View.VISIBLE);
                    llaepsservice.setVisibility(View.GONE);
                    llcashdepositotp.setVisibility(View.VISIBLE);
                    lliciciotp.setVisibility(View.GONE);

                }
            }


        });
        // Fires when getCategories checks its default button and each time the user picks another
        // subcategory; it turns the checked button into str_category and then lays out the form
        // for it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                String radioTitle = rb.getText().toString();

                // fetch the category and subcategory ids of the checked option

                if(getSubcategory(SubCategoriesActivity.this) != null){
                    for (int i = 0; i < getSubcategory(SubCategoriesActivity.this).length(); i++) {
                        try {
                            JSONObject object = getSubcategory(SubCategoriesActivity.this).getJSONObject(i);
                            String displayName = object.getString("displayName");
                            if (displayName.equals(radioTitle)) {
                               String category = object.getString("categoryId");
                               String subcategory = object.getString("subcategoryId");
                               setIcCategoryId(SubCategoriesActivity.this,category);
                               setIcSubCategoryId(SubCategoriesActivity.this,subcategory);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // checkedId is the index j set in getCategories, so
                // categoriesModels.get(checkedId) is the same subcategory; str_category changes
                // only when its display name equals the button text.
                if(radioTitle.equals(categoriesModels.get(checkedId).getDisplayname())){
                    setStrCategory(SubCategoriesActivity.this,categoriesModels.get(checkedId).getName());
                }


                // str_category starts as an empty string, so the outer else, which clears the
                // operator fields, runs only if it has been set to null.
                if (getStrCategory(SubCategoriesActivity.this) != null)
                {
                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {

                    // Money transfer hosts DmtSenderLoginFragment in framelayout; replace swaps
                    // out a fragment left by an earlier selection instead of stacking another on
                    // top.
                    if (getStrCategory(SubCategoriesActivity.this).equals("BANKMONEYTRANSFER")) {
                        setStrMethod(SubCategoriesActivity.this,"aadhar");
                        llAccountVerfication.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);
                        tv_note.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);

                        DmtSenderLoginFragment dmtSenderLoginFragment = new DmtSenderLoginFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        transaction.replace(R.id.framelayout,dmtSenderLoginFragment);
                        transaction.commit();

                    } else if (getStrCategory(SubCategoriesActivity.this).equals("ACCOUNTVERIFICATION")) {
                        setStrMethod(SubCategoriesActivity.this,"aadhar");
                        llAccountVerfication.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                        tv_note.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);

                        radioGroupCashDeposit.setVisibility(View.GONE);
                        llcashdepositotp.setVisibility(View.GONE);
                    } else if (getStrCategory(SubCategoriesActivity.this).equalsIgnoreCase("MINISTATEMENT")
                            ||getStrCategory(SubCategoriesActivity.this).equals("BALANCEENQUIRY")) {
                        setStrMethod(SubCategoriesActivity.this,"aadhar");
                        radioGroupCashDeposit.setVisibility(View.GONE);
                        llAccountVerfication.setVisibility(View.GONE);
                        llAMountFieldAeps.setVisibility(View.GONE);
                        tvRbiGuideLine.setVisibility(View.GONE);

                        llAeps.setVisibility(View.VISIBLE);

                        llaepsservice.setVisibility(View.VISIBLE);
                        llcashdepositotp.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);
                        findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_submit).setVisibility(View.GONE);
                        tvWalletAepsBalance.setVisibility(View.GONE);
                        ll_operator.setVisibility(View.GONE);
                        etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                        etTotalAmt.setText("00");
                        et_consumer_mobile_no.setText("");
                        et_consumer_aadhaar_no.setText("");
                        et_consumer_vid_no.setText("");
                        spnDeviceType.setSelection(0);
                        etBankName.setText("");
                        etBankName.setError(null);
                        etTotalAmt.setError(null);
                        etTotalAmt.setTextColor(Color.BLACK);
                        etTotalAmt.setEnabled(false);
                        getProductId(str_category);
                    } else if(getStrCategory(SubCategoriesActivity.this).equals("CASHDEPOSIT") ||
                            getStrCategory(SubCategoriesActivity.this).equals("CASHWITHDRAWAL")){
                        llAccountVerfication.setVisibility(View.GONE);
                        llAMountFieldAeps.setVisibility(View.VISIBLE);

                        if(getStrCategory(SubCategoriesActivity.this).equals("CASHDEPOSIT")) {
                            radioGroupCashDeposit.setVisibility(View.VISIBLE);
                            // On a repeat selection prodID is taken from the button already
                            // checked. Returning here also skips getProductId below, which would
                            // otherwise add a second set of buttons to the group.
                            if(cashdeposithit != 0){
                                int selectedId =
                                        radioGroupCashDeposit.getCheckedRadioButtonId();
                                setProdId(SubCategoriesActivity.this,radioGroupCashDeposit.getCheckedRadioButtonId());
                                if(selectedId == 123){
                                    setProdId(SubCategoriesActivity.this,radioGroupCashDeposit.getCheckedRadioButtonId());
                                    llAeps.setVisibility(View.VISIBLE);

                                    llaepsservice.setVisibility(View.GONE);
                                    llcashdepositotp.setVisibility(View.VISIBLE);
                                    lliciciotp.setVisibility(View.GONE);

                                }
                                // the cash deposit form was already prepared on an earlier selection
                                return;
                            }
                            // First selection: marks the form as built and shows the OTP fields
                            // until getProductId checks the first product button, whose listener
                            // then picks the Aadhaar or OTP form; control falls through to the
                            // shared resets and getProductId.
                            cashdeposithit++;
                            tvRbiGuideLine.setVisibility(View.GONE);
                            etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                            llAeps.setVisibility(View.VISIBLE);

                            llaepsservice.setVisibility(View.GONE);
                            llcashdepositotp.setVisibility(View.VISIBLE);
                            lliciciotp.setVisibility(View.GONE);
                            findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_submit).setVisibility(View.GONE);
                            tvWalletAepsBalance.setVisibility(View.GONE);
                            ll1.setVisibility(View.GONE);
                            ll_operator.setVisibility(View.GONE);
                        }else{
                            setStrMethod(SubCategoriesActivity.this,"aadhar");
                            radioGroupCashDeposit.setVisibility(View.GONE);
                            tvRbiGuideLine.setVisibility(View.GONE);
                            etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                            llAeps.setVisibility(View.VISIBLE);

                            llaepsservice.setVisibility(View.VISIBLE);
                            llcashdepositotp.setVisibility(View.GONE);
                            findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_submit).setVisibility(View.GONE);
                            tvWalletAepsBalance.setVisibility(View.GONE);
                            ll1.setVisibility(View.GONE);
                            ll_operator.setVisibility(View.GONE);
                        }

                        // Same mode toggle as in the cash-deposit listener, registered here too so
                        // withdrawal gets it even when no product button has been checked.
                        radioGroupadhar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                                String changeValue = rb.getText().toString();
                                if("Aadhar No".equalsIgnoreCase(changeValue)){
                                    et_consumer_aadhaar_no.setVisibility(View.VISIBLE);
                                    consumeradhar.setVisibility(View.VISIBLE);
                                    et_consumer_vid_no.setText("");
                                    et_consumer_aadhaar_no.setText("");
                                    et_consumer_vid_no.setVisibility(View.GONE);
                                    consumervid.setVisibility(View.GONE);
                                    lladharscan.setVisibility(View.VISIBLE);
                                }else{
                                    et_consumer_aadhaar_no.setVisibility(View.GONE);
                                    consumeradhar.setVisibility(View.GONE);
                                    et_consumer_vid_no.setText("");
                                    et_consumer_aadhaar_no.setText("");
                                    et_consumer_vid_no.setVisibility(View.VISIBLE);
                                    consumervid.setVisibility(View.VISIBLE);
                                    lladharscan.setVisibility(View.GONE);
                                }
                            }
                        });

                        et_consumer_aadhaar_no.setVisibility(View.VISIBLE);
                        consumeradhar.setVisibility(View.VISIBLE);
                        et_consumer_vid_no.setText("");
                        et_consumer_aadhaar_no.setText("");
                        et_consumer_vid_no.setVisibility(View.GONE);
                        consumervid.setVisibility(View.GONE);
                        lladharscan.setVisibility(View.VISIBLE);
                        // getProductId replies later, so the field resets after it run first; it
                        // uses the field str_category, which already equals the value just
                        // checked.
                        getProductId(str_category);
                        etTotalAmt.setError(null);
                        etBankName.setError(null);
                        etTotalAmt.setEnabled(true);
                        etTotalAmt.setText("");
                        et_consumer_mobile_no.setText("");
                        et_consumer_aadhaar_no.setText("");
                        et_consumer_vid_no.setText("");
                        etTotalAmt.setText("");
                        spnDeviceType.setSelection(0);
                        etBankName.setText("");
                    } else {
                        llAccountVerfication.setVisibility(View.GONE);
                        getOperator(str_category);
                    }

                    // Length filters cap input at 10 characters for MOBILE and 20 for DTH;
                    // validate separately needs at least 10 and 8. setFilters replaces earlier
                    // filters, so switching back and forth keeps only the current cap.
                    if(getStrCategory(SubCategoriesActivity.this).equals("MOBILE")){
                        tv_field_name_1.setText("Mobile Number");
                        et_mobile_number.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    }else if(getStrCategory(SubCategoriesActivity.this).equals("DTH")){
                        tv_field_name_1.setText("Consumer Number");
                        et_mobile_number.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
                    }
                }else{

                    // Offline, CommonMethod.InternetSetting is shown against the root layout and
                    // the form is left as it was.
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,linearLayout);
                }}else {
                    llAccountVerfication.setVisibility(View.GONE);
                    ll_operator.setVisibility(View.GONE);
                    ll1.setVisibility(View.GONE);
                    spn_operator.setSelection(0);
                    et_mobile_number.setText("");
                    et_amount.setText("");
                }
            }

        });

    }

    private void getAttribute(int id) {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);
        String url = "https://api.backend.example/megatron/catalogue/attribute/" + id;
        paymentModes.clear();
        paymentModes.add(0, "Select");
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            getLl1(SubCategoriesActivity.this).setVisibility(View.VISIBLE);
                            JSONArray jsonArray = payload.getJSONArray("paymentModeList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String paymentMode = jsonArray.getString(i);
                                paymentModes.add(paymentMode);
                                CommonMethod.showLog("payment mode : " + paymentMode);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(SubCategoriesActivity.this, R.layout.custom_spinner_text, paymentModes);
                            getSpnPaymentMode(SubCategoriesActivity.this).setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                            CommonMethod.showLog("Status Code error" + getStatusCode(SubCategoriesActivity.this));
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Looks up one product's attributes and shows the browse plan link only when its "Browse Plan"
     * attribute carries the text "true", ignoring case; with no such attribute the link keeps its
     * current visibility. getOperator calls it with the first operator's product id, so that
     * product decides for the whole subcategory.
     */
    private void getProductDetail(int id) {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);
        String url = "https://api.backend.example/megatron/catalogue/attribute/" + id;
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("browseplan",response.toString());
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            JSONArray jsonArray = payload.getJSONArray("attributeDetailList");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                               if(object.getString("attributeName").equalsIgnoreCase("Browse Plan")){
                                   boolean browse_plan = object.getString("attributeSpecialData").equalsIgnoreCase("true");
                                   if(browse_plan){
                                       tvBrowsePlan.setVisibility(View.VISIBLE);
                                   }else{
                                       tvBrowsePlan.setVisibility(View.GONE);
                                   }
                               }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps failures to toasts: with no response, a timeout or a lost connection gets
                // its own message and other error classes only a log line; with a response, 404
                // gets a fixed text while 401, 400, 500 and 502 prefix the server's "message"
                // field, and other codes are only logged.
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            // auth-token falls back to null here when no token is stored; the category, bill,
            // paybill and wallet requests fall back to an empty string instead.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms gives each attempt a 200-second timeout, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Fetches the whole catalogue, picks the service whose name equals prefrence, and adds a radio
     * button for each shown subcategory; checking the default button then hands over to the radio
     * listener. A matched service without subCategories gets a toast and no buttons.
     */
    private void getCategories() {
        // A one-element array lets the anonymous request write the status in parseNetworkResponse
        // and the listener read it; Volley parses a reply before delivering it, so the value is in
        // place when onResponse runs.
        final int[] categoryStatus = new int[1];
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);



        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.backend.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(categoryStatus[0] == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = result.getJSONArray("payload");
                            RadioButton[] rb = null;
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject object = payload.getJSONObject(i);
                                String name = object.getString("name");
                                if(getPrefrence(SubCategoriesActivity.this).equals(name)){
                                    if(object.has("subCategories")){
                                        setSubcategory(SubCategoriesActivity.this,object.getJSONArray("subCategories"));
                                        // Sized to the full subcategory count; slots for
                                        // subcategories that get no button stay null.
                                        rb = new RadioButton[getSubcategory(SubCategoriesActivity.this).length()];
                                        radioGroup.setOrientation(RadioGroup.VERTICAL);
                                        for(int j=0;j<getSubcategory(SubCategoriesActivity.this).length();j++){
                                            JSONObject jsonObject = getSubcategory(SubCategoriesActivity.this).getJSONObject(j);
                                            String subcategoryName = jsonObject.getString("displayName");
                                            String subcategoryStatus = jsonObject.getString("status");
                                            String subcategory_name = jsonObject.getString("name");
                                            // Inserted at j for every subcategory, shown or not,
                                            // which keeps categoriesModels aligned with the button
                                            // ids.
                                            categoriesModels.add(j,new CategoriesModel(subcategory_name,subcategoryName,null));
                                            rb[j] = new RadioButton(SubCategoriesActivity.this);
                                            // A DMT service shows a button only when its first
                                            // subcategory is BANKMONEYTRANSFER, and that button
                                            // gets id 0.
                                            if("DMT".equals(getPrefrence(SubCategoriesActivity.this))){
                                                if ("BANKMONEYTRANSFER".equals(subcategory_name)) {
                                                    rb[j].setText(subcategoryName);
                                                    rb[j].setId(j);
                                                    rb[j].setTextSize(13);
                                                    rb[j].setTextColor(Color.BLACK);
                                                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            1.0f);
                                                    rb[j].setLayoutParams(layoutParams);
                                                    radioGroup.addView(rb[j]);
                                                }
                                                // for DMT only the first subcategory is looked at
                                                break;

                                            } else{
                                                // Other services show only subcategories whose
                                                // status is ACTIVE, ignoring case. Ids keep the
                                                // array index, so they can skip numbers: with A
                                                // active, B inactive and C active, the buttons get
                                                // ids 0 and 2.
                                                if (subcategoryStatus.equalsIgnoreCase("ACTIVE")) {
                                                    rb[j].setText(subcategoryName);
                                                    rb[j].setId(j);
                                                    rb[j].setTextSize(13);
                                                    rb[j].setTextColor(Color.BLACK);
                                                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            1.0f);
                                                    rb[j].setLayoutParams(layoutParams);
                                                    radioGroup.addView(rb[j]);
                                                }
                                            }
                                        }
                                        // AEPS starts on its second subcategory, other services on
                                        // the first. setChecked fires the radio listener
                                        // registered in getview, which sets str_category and loads
                                        // that subcategory's form.
                                        if("AEPS".equals(getPrefrence(SubCategoriesActivity.this))) {
                                            rb[1].setChecked(true);
                                        }else{
                                            rb[0].setChecked(true);
                                        }

                                    } else{
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(SubCategoriesActivity.this,"No data found");
                                        break;
                                    }

                                }

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token falls back to an empty string, ownerId to "0" and ownerType to
                // RETAILER when those preferences were never stored.
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                categoryStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    public static int getProdId(SubCategoriesActivity activity) {
        return activity.prodID;
    }

    public static int setProdId(SubCategoriesActivity activity,int prod_id) {
        activity.prodID = prod_id;
        return activity.prodID;
    }


    public static RadioGroup getRadioGroupCashDeposit(SubCategoriesActivity activity) {
        return activity.radioGroupCashDeposit;
    }

    /**
     * Fetches the products of one subcategory from catalogue/{prefrence}/{category}, sets prodID
     * or builds the cash-deposit buttons, then calls getAllOptions with the ids known so far.
     */
    private void getProductId(String category) {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);

        String url = "https://api.backend.example/megatron/catalogue/"+prefrence+"/"+category;
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = result.getJSONArray("payload");
                            RadioButton[] rb = null;

                                rb = new RadioButton[payload.length()];
                                // Horizontal layout. The group keeps buttons from earlier replies,
                                // which is why the radio listener avoids a second call for
                                // CASHDEPOSIT.
                                getRadioGroupCashDeposit(SubCategoriesActivity.this).setOrientation(LinearLayout.HORIZONTAL);
                                for (int i = 0; i < payload.length(); i++) {
                                    JSONObject jsonObject = payload.getJSONObject(i);
                                    // Each product must carry productId and a subCategory object
                                    // with a name; a missing key throws and ends in the generic
                                    // error toast.
                                    JSONObject jsonObjectcat = jsonObject.getJSONObject("subCategory");
                                    int id = jsonObject.getInt("productId");
                                    String name = jsonObjectcat.getString("name");
                                    SubCategoriesModel model = new SubCategoriesModel(id, name);
                                    CommonMethod.showLog("pr " + name);
                                    // Only products whose subcategory name equals the requested
                                    // category are used. For CASHDEPOSIT, each product becomes a
                                    // radio button whose id is the productId, which the cash
                                    // deposit listener later stores as prodID. For other
                                    // categories, prodID ends up as the productId of the last
                                    // match.
                                    if(model.getName().equals(category)){
                                        if ("CASHDEPOSIT".equalsIgnoreCase(category)) {
                                            String operator = jsonObject.getJSONObject("operator").getString("displayName");
                                            rb[i] = new RadioButton(getApplicationContext());
                                            rb[i].setText(operator);
                                            rb[i].setId(id);
                                            rb[i].setTextSize(13);
                                            rb[i].setTextColor(Color.BLACK);
                                            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    1.0f);
                                            rb[i].setLayoutParams(param);
                                            getRadioGroupCashDeposit(SubCategoriesActivity.this).addView(rb[i]);

                                        } else {
                                            setProdId(SubCategoriesActivity.this,model.getId());
                                            CommonMethod.showLog(" product ID" + getProdId(SubCategoriesActivity.this) + "  " + category);
                                        }
                                    }
                                    // Checking the first product's button triggers the
                                    // cash-deposit listener registered in getview, which picks the
                                    // Aadhaar or OTP form and stores prodID from that button.
                                    if ("CASHDEPOSIT".equalsIgnoreCase(category)) {
                                        rb[0].setChecked(true);
                                    }
                                }

                            // Reads prodID after the loop, so it gets the last matching product,
                            // or for CASHDEPOSIT whatever the cash-deposit listener stored; the
                            // result fills vendorList for the eKYC button.
                            getAllOptions(getIcCategoryId(SubCategoriesActivity.this),getIcSubCategoryId(SubCategoriesActivity.this),getProdId(SubCategoriesActivity.this));
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the products of a recharge-style subcategory into the operator spinner, one entry per
     * product. The first product's id is passed to getProductDetail to decide whether the browse
     * plan link shows.
     */
    private void getOperator(String category) {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);
        String url = "https://api.backend.example/megatron/catalogue/"+prefrence+"/"+category;
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = result.getJSONArray("payload");
                            // Read before the loop; an empty payload makes getJSONObject(0) throw
                            // JSONException, which ends in the generic error toast.
                            int productId = payload.getJSONObject(0).getInt("productId");
                            ll_operator.setVisibility(View.VISIBLE);
                            ArrayList<SubCategoriesModel> arrayList = new ArrayList<>();
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject jsonObject = payload.getJSONObject(i);
                                // Each product needs productId and an operator object with
                                // displayName; the spinner items pair the two.
                                JSONObject jsonObjectcat = jsonObject.getJSONObject("operator");
                                int id = jsonObject.getInt("productId");
                                String name = jsonObjectcat.getString("displayName");
                                SubCategoriesModel model = new SubCategoriesModel(id, name);
                                arrayList.add(i, model);
                            }
                            // ArrayAdapter renders each SubCategoriesModel with its toString();
                            // onItemSelected casts the selected item back to read its id.
                            ArrayAdapter<SubCategoriesModel> adapter = new ArrayAdapter<SubCategoriesModel>(SubCategoriesActivity.this,R.layout.custom_spinner_text,arrayList);
                            getSpnOperator(SubCategoriesActivity.this).setAdapter(adapter);
                            adapter.notifyDataSetChanged();


                            getProductDetail(productId);
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static Spinner getSpnOperator(SubCategoriesActivity activity) {
        return activity.spn_operator;
    }

    /**
     * Adjusts the form for whole services: BILLPAY swaps the proceed button for fetch, hides
     * amount and circle and relabels the number field; DMT hides the operator, circle, amount and
     * mobile rows and keeps only proceed. Other services keep the layout defaults.
     */
    private void filterFileds(String prefrence) {
        if (prefrence.equals("BILLPAY")) {

            ll_btnfetch.setVisibility(View.VISIBLE);
            ll_btnproceed.setVisibility(View.GONE);
            ll_amount.setVisibility(View.GONE);
            ll_circle.setVisibility(View.GONE);
            tv_field_name_1.setText("Consumer Number");

        } else if (prefrence.equals("DMT")){
            ll_btnfetch.setVisibility(View.GONE);
            ll_btnproceed.setVisibility(View.VISIBLE);
            ll_operator.setVisibility(View.GONE);
            ll_circle.setVisibility(View.GONE);
            ll_amount.setVisibility(View.GONE);
            ll_mobile_field.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the bill fetch for the operator in id with the consumer number, then shows the details
     * in a dialog. Only a fetch whose status is SUCCESS lets OK go on to paybill; on failure OK
     * just closes the dialog.
     */
    private void getBill() {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);
        // The consumer number goes as the biller's one parameter of the operator picked in the
        // spinner, as the other bill fetches send it.
        JSONObject object = new JSONObject();
        try {
            object.put("productId", id);
            object.put("billerParam", new JSONArray().put(new JSONObject().put("paramName", "Consumer Number").put("paramValue", strMobile)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/bbpsFetchBill",object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Read before the status check; a body with no "result" ends in the catch
                    // block's toast.
                    JSONObject result = response.getJSONObject("result");

                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();
                        AlertDialog.Builder alert = new AlertDialog.Builder(SubCategoriesActivity.this);
                        // Kept final so the OK handler can decide whether to go on to paybill.
                        final boolean fetched = result.getString("status").equals("SUCCESS");
                       if (fetched) {
                           alert.setTitle("Details");
                            JSONObject payload = result.getJSONObject("payload");
                            // The keys "name", "connection no.", "operator name" and "amount" must
                            // all be present; a missing one throws and lands in the catch block.
                            String message = "Consumer details \n\nCustomer Name : " + payload.getString("name") + "\n" +
                                    "Consumer Number : " + payload.getString("connection no.") + "\n" +
                                    "Operator : " + payload.getString("operator name") + "\n"+
                                    "Amount " + payload.getString("amount");
                            alert.setMessage(message);
                        } else {
                            alert.setMessage("Your request is not done. Try again !");
                            alert.setTitle("Failure");
                        }
                        alert.setCancelable(false);
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (fetched) {
                                    invokePaybill(SubCategoriesActivity.this);
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    }
                }catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    public static void invokePaybill(SubCategoriesActivity activity) {
        activity.paybill();
    }
    /**
     * Posts the bill payment with the owner fields from preferences; a 200 reply opens
     * DmtMoneyTransferStatusActivity without extras and closes this screen, any other status
     * reaching the listener shows a toast.
     */
    private void paybill() {
        JSONObject object = new JSONObject();
        try {
            object.put("billl_no", 100);
            object.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            object.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            CommonMethod.showLog(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/bbps/paybill",object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject result = response.getJSONObject("result");
                        CommonMethod.showLog("money transfer " + response.toString());
                        startActivity(new Intent(SubCategoriesActivity.this,DmtMoneyTransferStatusActivity.class));
                        SubCategoriesActivity.this.finish();
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Zero retries: Volley sends this payment once, and a timeout arrives at the error
        // listener instead of producing a second POST.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static void invokeRecharge(SubCategoriesActivity activity) {
        activity.recharge();
    }

    /**
     * Sends the recharge for strMobile and strAmount as checked in validate, with the operator's
     * id as productId; a SUCCESS reply opens StatusActivity and finishes this screen, other
     * statuses show a toast.
     */
    private void recharge() {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);

        Map<String, String> rechargeMap = new HashMap<>();
        rechargeMap.put("consumerNo", strMobile);
        rechargeMap.put("rechargeAmount", strAmount);
        rechargeMap.put("productId", String.valueOf(id));
        // The current time in milliseconds, as text, serves as the client transaction id, so each
        // call sends a new one.
        rechargeMap.put("clientTransactionID", String.valueOf(System.currentTimeMillis()));
        rechargeMap.put("paymentMode", "ppi");
        rechargeMap.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        rechargeMap.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "10027"));
        rechargeMap.put("optional1", "DEL");
        rechargeMap.put("optional2", "TOPUP");


        // JSONObject(Map) turns the map into a flat JSON body, so every value, productId included,
        // goes out as a string.
        JSONObject object = new JSONObject(rechargeMap);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/recharge", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(getStatusCode(SubCategoriesActivity.this) == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog(response.toString());
                            JSONObject payload = result.getJSONObject("payload");

                            // StatusActivity receives the payload as JSON text under the "payload"
                            // extra.
                            Intent intent = new Intent(SubCategoriesActivity.this, StatusActivity.class);
                            intent.putExtra("payload", payload.toString());
                            startActivity(intent);
                            finish();

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "No response getting from operator. Please try again later.");
                            CommonMethod.showLog("Status Code error" + getStatusCode(SubCategoriesActivity.this));
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "No response getting from operator. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        // 426 opens a non-cancelable update dialog instead of a toast; the generic
                        // errorMessage stays "Unknown error" for the log.
                        case 426:
                            PackageManager manager = getPackageManager();
                            PackageInfo info = null;
                            try {
                                info = manager.getPackageInfo(getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SubCategoriesActivity.this);
                            // The inflated update box has its cancel button hidden and its item
                            // row removed, leaving the update button as the only action.
                            View view = LayoutInflater.from(SubCategoriesActivity.this).inflate(R.layout.custom_update_box, null);

                            builder.setView(view);
                            builder.setCancelable(false);
                            android.app.AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            View btn_cancel = view.findViewById(R.id.btn_cancel);
                            View linearLayout = view.findViewById(R.id.llitem);
                            View btn_update = view.findViewById(R.id.btn_update);
                            btn_cancel.setVisibility(View.INVISIBLE);
                            linearLayout.setVisibility(View.GONE);
                            // Copied into an effectively final local because the anonymous click
                            // listener can only capture such variables.
                            PackageInfo finalInfo = info;

                            btn_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setPackage("com.android.vending");
                                    // Opens the store's details page for this app's own package
                                    // name through CommonMethod.openStore.
                                    intent.setData(Uri.parse("market://details?id=" + finalInfo.packageName));
                                    CommonMethod.openStore(SubCategoriesActivity.this, intent);

                                }
                            });
                            dialog.show();
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return CommonMethod.gethead();
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Zero retries here too, so a slow reply does not lead to a second recharge POST.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static LinearLayout getLl1(SubCategoriesActivity activity) {
        return activity.ll1;
    }

    public static String setAmount(SubCategoriesActivity activity,String data) {
        activity.amount = data;
        return activity.amount;
    }

    public static String getAmount(SubCategoriesActivity activity) {
        return activity.amount;
    }
    public static TextView getTvWalletBalance(SubCategoriesActivity activity) {
        return activity.tv_wallet_balance;
    }

    public static TextView getTvWalletAepsBalance(SubCategoriesActivity activity) {
        return activity.tvWalletAepsBalance;
    }

    public static TextView getTvBrowsePlan(SubCategoriesActivity activity) {
        return activity.tvBrowsePlan;
    }

    public static EditText getEtTotalAmt(SubCategoriesActivity activity) {
        return activity.etTotalAmt;
    }

    public static void invokeWalletBalance(SubCategoriesActivity activity){
        activity.walletbalance();
    }

    /**
     * Posts the merchant id and type and, on a SUCCESS reply, stores result.response.amount in
     * amount and shows it in both balance labels. No progress dialog is shown, so its listeners
     * hide none.
     */
    private void walletbalance(){
        final int[] balanceStatus = new int[1];
        JSONObject object = null;
        try {
            Map<String, String> data = new HashMap<>();
            data.put("merchantId", CommonMethod.getPrefsData(this, "identificationId", "10024"));
            data.put("merchantType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            object = new JSONObject(data);
            CommonMethod.showLog("Object : "+object);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/checkwalletbalance",object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(balanceStatus[0] == 200) {
                        if (response.has("result")){
                            JSONObject result = response.getJSONObject("result");
                            // A result without status returns quietly, with no toast.
                            if (!result.has("status")){
                                return;
                            }
                            if (result.getString("status").equals("SUCCESS")) {
                                JSONObject payload = result.getJSONObject("response");
                                // amount is stored before the other payload keys are read; if
                                // currency, isActive, walletType or merchantId is missing, the
                                // exception comes after that, so validation uses the new balance
                                // while the labels keep their old text.
                                setAmount(SubCategoriesActivity.this,payload.getString("amount"));
                                String currency = payload.getString("currency");
                                String isActive = payload.getString("isActive");
                                String walletType = payload.getString("walletType");
                                int merchantId = payload.getInt("merchantId");
                                CommonMethod.showLog(getAmount(SubCategoriesActivity.this));
                                getTvWalletBalance(SubCategoriesActivity.this).setText("Wallet Balance : ?" + getAmount(SubCategoriesActivity.this));
                                getTvWalletAepsBalance(SubCategoriesActivity.this).setText("Wallet Balance : ?" + getAmount(SubCategoriesActivity.this));

                            }else {
                                CommonMethod.showLog("Status Code error" +response);
                                CommonMethod.showToast(SubCategoriesActivity.this, "Unable to fetch balance!");

                            }
                        } else {
                            CommonMethod.showLog("Status Code error" +response);
                            CommonMethod.showToast(SubCategoriesActivity.this, "Unable to fetch balance!");

                        }

                    }else {
                        CommonMethod.showLog("Status Code error" + balanceStatus[0]);
                        CommonMethod.showToast(SubCategoriesActivity.this, "Unable to fetch balance!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " +  e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            // For this request a 400 reads as unable to fetch balance rather than
                            // check your inputs.
                            errorMessage = message + " " + "unable to fetch balance";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                balanceStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Checks the recharge form in order and, if all pass, asks for confirmation before
     * invokeRecharge. The amount is parsed above only when non-empty, and the empty-amount test
     * comes before the numeric comparisons, so amountValue and walletAmount are set by the time
     * they are used.
     */
    private void validate() {
        strMobile = et_mobile_number.getText().toString().trim();
        strAmount = et_amount.getText().toString().trim();
        // A spinner with no adapter or no items has no selection; returning here avoids calling
        // toString on null below.
        if (spn_operator.getSelectedItem() == null) {
            CommonMethod.showToast(SubCategoriesActivity.this,"Select Operator Name");
            return;
        }
        str_operator = spn_operator.getSelectedItem().toString().trim();

        Double walletAmount = null;
        // With a balance of "250.00" and an entry of 300, walletAmount is 250.0 and amountValue
        // 300.0, so the wallet check below sets the error.
        if (!strAmount.isEmpty()){
            amountValue = Double.valueOf(strAmount);
            walletAmount = Double.valueOf(getAmount(SubCategoriesActivity.this));
        }

        if (spn_operator.getSelectedItem().toString().trim().equals("Select")){
            ((TextView) spn_operator.getSelectedView()).setError("Select Operator Name");
            CommonMethod.showToast(SubCategoriesActivity.this,"Select Operator Name");
            spn_operator.requestFocus();

        }
        else if (strMobile.equals(null) || strMobile.equals("")) {
            et_mobile_number.setError(getResources().getString(R.string.enter_mobile_number));
            et_mobile_number.requestFocus();

        } else if (strMobile.length() < 10 && str_category.equals("MOBILE")) {
            et_mobile_number.setError(getResources().getString(R.string.enter_mobile_digit));
            et_mobile_number.requestFocus();

        }
        else if((strMobile.length()<8) && (str_category.equals("DTH"))){
            et_mobile_number.setError("Enter Valid Consumer Number");
            et_mobile_number.requestFocus();
        }

        else if (strAmount.equals(null) || strAmount.equals("")) {
            et_amount.setError(getResources().getString(R.string.enter_amount));
            et_amount.requestFocus();

        } else if (amountValue <= 0.0) {
            et_amount.setError(getResources().getString(R.string.enter_valid_amount));
            et_amount.requestFocus();

        } else if (amountValue > walletAmount) {
            et_amount.setError("Amount should not be greater than wallet balance");
            et_amount.requestFocus();

        }else {

                AlertDialog.Builder alert = new AlertDialog.Builder(SubCategoriesActivity.this);
                alert.setCancelable(false);
                alert.setTitle("Recharge");
                String message = "Your mobile number is " + strMobile + " to recharge amount ? " + strAmount + ". " + "Click proceed";
                alert.setMessage(message);
                alert.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        invokeRecharge(SubCategoriesActivity.this);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

        }
    }

    /**
     * Validates the biometric or OTP cash-deposit form and starts the next step. Without fine
     * location permission nothing is checked: a dialog explains instead.
     */
    private void aepsValidation() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){

        // OTP path: needs a mobile of at least 10 characters, an account number and an amount
        // other than "" or "0", then requests an OTP.
        if (str_category.equalsIgnoreCase("CASHDEPOSIT") && str_method.equalsIgnoreCase("otp")){
            String mobileNumber = et_cashdeposit_mobile.getText().toString().trim();
            String accountNo = et_cashdeposit_bankanct.getText().toString().trim();
            String amount = et_cashdeposit_amnt.getText().toString().trim();
            if (mobileNumber.equalsIgnoreCase("") || mobileNumber.length()<10){
                et_cashdeposit_mobile.setError("Enter mob Number");
            }else if (accountNo.equalsIgnoreCase("")){
                et_cashdeposit_bankanct.setError("Enter Account Number");
            }else if (amount.equalsIgnoreCase("")||amount.equalsIgnoreCase("0")){
                et_cashdeposit_amnt.setError("Enter correct Amount");
            }
            else {
                RequestCashDepositOtp(mobileNumber,accountNo,amount);
            }
        }else {

            strConsumerMobileNo = et_consumer_mobile_no.getText().toString().trim();
            // The identity number comes from whichever field is visible, Aadhaar or VID; if
            // neither is visible strAadhaar keeps its earlier value.
            if (et_consumer_aadhaar_no.getVisibility() == View.VISIBLE){
                strAadhaar = et_consumer_aadhaar_no.getText().toString().trim();
            }
            else if (et_consumer_vid_no.getVisibility() == View.VISIBLE){
                strAadhaar = et_consumer_vid_no.getText().toString().trim();
            }
            strTotalAmt=etTotalAmt.getText().toString().trim();
            str_bank = etBankName.getText().toString().trim();
            strDeviceType=spnDeviceType.getSelectedItem().toString();
            Double walletAmount = null;
            // walletAmount stays null for an empty amount; the empty-amount test below catches
            // that case before any comparison uses it.
            if (!strTotalAmt.isEmpty()){
                amountValue = Double.valueOf(strTotalAmt);
                walletAmount = Double.valueOf(getAmount(SubCategoriesActivity.this));
            }
            // Name text alone is not enough: bankID must be non-zero, which only a RESULT_OK from
            // SelectBankNameActivity with a bankID extra provides.
            if (str_bank.equals("")||str_bank.equals(null)||bankID==0){
                etBankName.setError("Select Bank Name");
                CommonMethod.showToast(this,"Select Bank Name");
                etBankName.requestFocus();
            }
            else if (strConsumerMobileNo.equals(null) || strConsumerMobileNo.equals("")) {
                et_consumer_mobile_no.setError("Enter Mobile Number");
                et_consumer_mobile_no.requestFocus();

            } else if (strConsumerMobileNo.length() < 10) {
                et_consumer_mobile_no.setError("Enter 10 digit Mobile Number");
                et_consumer_mobile_no.requestFocus();

            }
            else if (strAadhaar.equals(null) || strAadhaar.equals("")) {
                et_consumer_aadhaar_no.setError("Enter Aadhaar Number");
                et_consumer_aadhaar_no.requestFocus();

            } else if ((et_consumer_aadhaar_no.getVisibility() == View.VISIBLE) && strAadhaar.length() < 12) {
                et_consumer_aadhaar_no.setError("Enter 12 digit Aadhaar Number");
                et_consumer_aadhaar_no.requestFocus();

            }
            else if ((et_consumer_vid_no.getVisibility() == View.VISIBLE) && strAadhaar.length() < 16) {
                et_consumer_vid_no.setError("Enter 16 digit Vid Number");
                et_consumer_vid_no.requestFocus();

            }
            else if (strTotalAmt.equals(null) || strTotalAmt.equals("")) {
                etTotalAmt.setError(getResources().getString(R.string.enter_amount));
                etTotalAmt.requestFocus();

            }

            else if ((str_category.equals("BALANCEENQUIRY")) || ((str_category.equals("MINISTATEMENT")) ) ){
                if(strDeviceType.equals("Select")){
                    ((TextView)spnDeviceType.getSelectedView()).setError("Select Device");
                    CommonMethod.showToast(SubCategoriesActivity.this,"Select Device Type");
                } else   if ((strDeviceType.equals("STARTEK")) || strDeviceType.equals("MANTRA")|| (strDeviceType.equals("MANTRA L1")) || strDeviceType.equals("MORPHO") || strDeviceType.equals("SECUGEN") || strDeviceType.equals("TATVIK")||strDeviceType.equals("NEXTBIOMETRIC")||strDeviceType.equals("IRIS") || strDeviceType.equals("VRIDDHI L1")) {
                    Intent intent = new Intent(SubCategoriesActivity.this, AuthenticateActivity.class);
                    intent.putExtra("mobile", strConsumerMobileNo);
                    // AuthenticateActivity gets the form values under these extra keys;
                    // aadhar_number carries the VID when VID mode is on.
                    intent.putExtra("prodId", prodID);
                    intent.putExtra("bankID",bankID);
                    intent.putExtra("category_type", str_category);
                    intent.putExtra("aadhar_number", strAadhaar);
                    intent.putExtra("bank_name",str_bank);
                    intent.putExtra("amount", strTotalAmt);
                    intent.putExtra("device_type",strDeviceType);
                    intent.putExtra("icSubCategory_id",icSubCategory_id);
                    intent.putExtra("icCategory_id",icCategory_id);
                    startActivityForResult(intent, 180);
                    // startActivityForResult returns before the new screen runs, so clearing the
                    // failure fields and the "data" preference here still happens before
                    // AuthenticateActivity can write a new record, and onActivityResult sees only
                    // this attempt's data.
                    failureAepsAadharNumber = "";
                    failureAepsMobileNumber = "";
                    CommonMethod.clearPrefsData(SubCategoriesActivity.this,"data");
                    CommonMethod.showLog("Aeps payload " + intent.getExtras());
                }
                else {
                    CommonMethod.showToast(SubCategoriesActivity.this,"This device is Comming Soon");
                }

            }

            else {
                // Other categories need 0 < amount ≤ 10000 in steps of 50: 2550 passes since 2550
                // % 50 == 0, 2525 fails the step test and 10050 fails the range.
                if ((amountValue <= 0.0) || (amountValue > 10000)) {

                    etTotalAmt.setError(getResources().getString(R.string.enter_valid_amount));
                    etTotalAmt.requestFocus();
                } else if (amountValue % 50 != 0) {
                    etTotalAmt.setError(getResources().getString(R.string.enter_valid_amount_multiple_fifty));
                    etTotalAmt.requestFocus();

                } else if (amountValue > walletAmount && str_category.equals("CASHDEPOSIT")) {
                    etTotalAmt.setError("Amount should not be greater than wallet balance");

                } else {
                    if (strDeviceType.equals("Select")){
                        ((TextView)spnDeviceType.getSelectedView()).setError("Select Device");
                        CommonMethod.showToast(SubCategoriesActivity.this,"Select Device Type");
                    } else if ((strDeviceType.equals("STARTEK")) || strDeviceType.equals("MANTRA")|| (strDeviceType.equals("MANTRA L1")) || strDeviceType.equals("MORPHO") || strDeviceType.equals("SECUGEN") || strDeviceType.equals("TATVIK")||strDeviceType.equals("NEXTBIOMETRIC")||strDeviceType.equals("IRIS") || strDeviceType.equals("VRIDDHI L1")) {
                        if(str_category.equals("CASHDEPOSITdd")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubCategoriesActivity.this);
                            builder.setTitle("Alert!");
                            builder.setMessage("?????? ?????? ???? ?? ????????????? ?? ?????? ???? ??? ???? ??????? ??? ?? ??? ?? | ???? ??? ???? ?? ??? ?? DMT ???? ?? ????? ?? ???? ???|\nAs per RBI guidelines cash deposit service is temporarily disabled. To deposit the cash, you can use DMT service.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();

                        }else{
                            // Same hand-off as for balance enquiry, now carrying the validated
                            // amount.
                            Intent intent = new Intent(SubCategoriesActivity.this, AuthenticateActivity.class);
                            intent.putExtra("mobile", strConsumerMobileNo);
                            intent.putExtra("prodId", prodID);
                            intent.putExtra("bankID",bankID);
                            intent.putExtra("category_type", str_category);
                            intent.putExtra("aadhar_number", strAadhaar);
                            intent.putExtra("bank_name",str_bank);
                            intent.putExtra("amount", strTotalAmt);
                            intent.putExtra("device_type",strDeviceType);
                            intent.putExtra("icSubCategory_id",icSubCategory_id);
                            intent.putExtra("icCategory_id",icCategory_id);
                            startActivityForResult(intent, 180);
                            failureAepsAadharNumber = "";
                            failureAepsMobileNumber = "";
                            CommonMethod.clearPrefsData(SubCategoriesActivity.this,"data");
                            CommonMethod.showLog("Aeps payload " + intent.getExtras());
                        }

                    }
                    else {
                        CommonMethod.showToast(SubCategoriesActivity.this,"This device is Comming Soon");
                    }

                }
            }
        }
    }
        else{
            // Shown when location permission is missing; its OK button closes the whole activity
            // rather than returning to the form. A BadTokenException, thrown when the window can
            // no longer host a dialog, is only logged.
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("WARNING");
                alertDialogBuilder.setMessage("Location permission is necessary. Please Allow inorder to use this Service.");
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Log.e("WindowManagerBad ", e.toString());
            }
            CommonMethod.showLog("onStart");
        }}

    public static String setFptransaxtionid(SubCategoriesActivity activity,String trans) {
        activity.fptransaxtionid = trans;
        return activity.fptransaxtionid;
    }

    public static String setCdpkid(SubCategoriesActivity activity,String trans) {
        activity.cdpkid = trans;
        return activity.cdpkid;
    }

    /**
     * Asks the server for a cash-deposit OTP. On orderStatus SUCCESS it shows the OTP row, swaps
     * the scan button for submit, locks amount and account, and keeps the three transaction ids
     * that validation and the final transaction echo back. The reply body is read directly,
     * without the statuscode test used elsewhere.
     */
    private void RequestCashDepositOtp(String strMobile,String strBeneficiaryAcNo,String strAmount) {
        JSONObject object = new JSONObject();
        try {
            object.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            object.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            // dfprint is the stored "androidid" preference, empty if never saved; bankName is a
            // fixed code sent as text.
            object.put("dfprint", CommonMethod.getPrefsData(getApplicationContext(), "androidid", ""));
            object.put("mobile",strMobile);
            object.put("accNo",strBeneficiaryAcNo);
            object.put("amount",strAmount);
            object.put("bankName","129");
            CommonMethod.showLog(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/aeps/cd/generate/otp",object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                        JSONObject result = response.getJSONObject("result");
                        // orderStatus is read from result.payload; a reply without either object
                        // goes to the catch and its generic toast.
                        JSONObject payload = result.getJSONObject("payload");
                        CommonMethod.hideProgressDialog();
                        if (payload.getString("orderStatus").equals("SUCCESS")) {
                            lliciciotp.setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_scan).setVisibility(View.GONE);
                            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                            et_cashdeposit_amnt.setEnabled(false);
                            et_cashdeposit_bankanct.setEnabled(false);

                            setFptransaxtionid(SubCategoriesActivity.this,payload.getString("fpTransactionId"));
                            setCdpkid(SubCategoriesActivity.this,payload.getString("cdPkId"));
                            setMerchantTranId(SubCategoriesActivity.this,payload.getString("merchantTranId"));


                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                        }


                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static String setMerchantTranId(SubCategoriesActivity activity, String id){
        activity.merchantTranId = id;
        return activity.merchantTranId;
    }


    /**
     * Proceed for DMT: account verification opens DmtAccountVerificationActivity, any other
     * subcategory DmtActivity, both with the subcategory name as the "dmt" extra.
     */
    private void dmtValidation() {
        Intent intent;
        if (str_category.equals("ACCOUNTVERIFICATION")) {
            intent = new Intent(SubCategoriesActivity.this, DmtAccountVerificationActivity.class);
        } else {
            intent = new Intent(SubCategoriesActivity.this, DmtActivity.class);
        }
        intent.putExtra("dmt",str_category);
        startActivity(intent);
    }

    /**
     * Shared by the operator and device spinners, told apart by the parent's view id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int posi=parent.getSelectedItemPosition();
        switch (parent.getId()) {
            case R.id.spn_operator:
                // -1 is the spinner's invalid position, meaning nothing selected; a real choice
                // shows ll1 and stores that operator's productId in id, which recharge, getBill
                // and browse plan read.
                if(posi>-1) {
                    ll1.setVisibility(View.VISIBLE);
                    this.id = ((SubCategoriesModel) parent.getSelectedItem()).getId();
                    if (prefrence.equals("BILLPAY")) {
                    }
                }else{
                    ll1.setVisibility(View.GONE);
                }
                // Runs on each operator change, so a number or amount typed for one operator does
                // not carry over to another.
                et_mobile_number.setText("");
                et_amount.setText("");
                break;

            case R.id.spn_device_type:
                // Position 0 is the "Select" placeholder and is not stored.
                if (posi>0){
                    strDeviceType = parent.getSelectedItem().toString();
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Cases either act at once or leave an intent and request code; the block at the end launches
     * it, for a result when req_code is non-zero.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int req_code = 0;
        switch (v.getId()) {

            // Offers the newer sender-login screen and forwards the service name and title this
            // screen was opened with.
            case R.id.tvNewDmt:
                AlertDialog.Builder builder = new AlertDialog.Builder(SubCategoriesActivity.this);
                builder.setTitle("Do you want to use new DMT ?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SubCategoriesActivity.this, DMTSenderLoginActivity.class);
                        intent.putExtra("name", getPrefrence(SubCategoriesActivity.this));
                        intent.putExtra("displayName", getPrefrenceDisplayName(SubCategoriesActivity.this));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_browsePlan:
                // id is 0 until an operator is picked. The number must be exactly 10 characters,
                // and the amount is cleared so the plan chosen in BrowsePlanActivity can fill it
                // through request 71.
                if (id == 0) {
                    CommonMethod.showToast(SubCategoriesActivity.this, "Select any operator to check plans");
                }
                else{
                    strMobile = et_mobile_number.getText().toString().trim();
                    if (strMobile.length() == 10) {
                        str_operator = spn_operator.getSelectedItem().toString().trim();
                        et_amount.setText("");
                        intent = new Intent(SubCategoriesActivity.this,BrowsePlanActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("mobile",strMobile);
                        intent.putExtra("operator",str_operator);
                        req_code = 71;
                    }
                    else{
                        CommonMethod.showToast(SubCategoriesActivity.this,"Please Enter correct mobile number to check plans");
                    }
                }
                break;

            case R.id.btn_dkyc:

                // vendorList is an ArrayList once getAllOptions has run, which lets the
                // Serializable cast hold; before that it is null and the extra carries null.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) vendorList);
                intent = new Intent(SubCategoriesActivity.this, DailyEkycActivity.class).putExtras(bundle);

                break;
            case R.id.backpress:
                onBackPressed();
                break;

            // Request 1: onActivityResult stores the chosen bank id and name, or clears them on
            // cancel.
            case R.id.et_bank_name:

                intent = new Intent(SubCategoriesActivity.this,SelectBankNameActivity.class);
                req_code = 1;
                break;
            case R.id.btn_proceed:

                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {
                    // DMT goes to its own screens; every other service runs the recharge checks in
                    // validate.
                    if (prefrence.equals("DMT")) {
                        dmtValidation();
                    } else {
                        validate();
                    }
                } else {
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,v);
                }
                break;

            case R.id.btn_fetch:

                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {
                    validationBill();
                }else{
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,v);
                }
                break;

            // Resend and scan both run aepsValidation, which itself picks the OTP request or the
            // biometric hand-off from str_category and str_method.
            case  R.id.btn_resendotpicici:
                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {
                    aepsValidation();
                }else{
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,v);
                }
                break;

            case  R.id.btn_scan:
                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {
                    aepsValidation();
                }else{
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,v);
                }
                break;

            // Submit is shown only after an OTP is issued and sends the typed OTP for validation.
            case R.id.btn_submit:
                if (CommonMethod.isOnline(SubCategoriesActivity.this)) {
                    validateCashDepositOtp();
                }else{
                    CommonMethod.InternetSetting(SubCategoriesActivity.this,v);
                }
                break;

            // The history screen follows the current subcategory; for any other category intent
            // stays null and nothing opens.
            case R.id.btn_hitory:

                if (str_category.equals("MOBILE") || str_category.equalsIgnoreCase("DTH")) {
                    intent = new Intent(getApplicationContext(), RechargeHistoryActivity.class);
                } else if(str_category.equals("CASHDEPOSIT") || str_category.equals("CASHWITHDRAWAL")){
                    intent = new Intent(getApplicationContext(), AepsHistoryActivity.class);
                }
                else if (str_category.equalsIgnoreCase("BALANCEENQUIRY")){
                    intent = new Intent(getApplicationContext(), AepsHistoryActivity.class);
                }
                else if (str_category.equalsIgnoreCase("MINISTATEMENT")){
                    intent = new Intent(getApplicationContext(), AepsHistoryActivity.class);
                }
                else if (str_category.equalsIgnoreCase("BANKMONEYTRANSFER")){
                    intent = new Intent(getApplicationContext(), DMTHistoryActivity.class);
                }
                break;

            // Clears any earlier scan result and the Aadhaar field, then opens the scanner with
            // request 5, passing the mobile typed so far so it can come back in the result.
            case R.id.scan_aadhaar:
                type = "";
                aadhaar = "";
                et_consumer_aadhaar_no.getText().clear();
                String num = et_consumer_mobile_no.getText().toString();
                Intent intent1 = new Intent(SubCategoriesActivity.this, AadharScanActivity.class);
                intent1.putExtra("number",num);
                startActivityForResult(intent1,5);
                break;
        }
        // Only cases that set an intent reach a launch; req_code 0 means no result is expected.
        if (intent != null) {
            if (req_code != 0) {
                startActivityForResult(intent, req_code);
            } else {
                startActivity(intent);
            }
        }
    }

    public static List getVendorList(SubCategoriesActivity activity) {
        return activity.vendorList;
    }

    /**
     * Replaced by a new list on each getAllOptions call and filled asynchronously, so the eKYC
     * button can send a list that is still empty.
     */
    private List<VendorModel> vendorList;

    /**
     * Asks through Retrofit for the vendor options of one category, subcategory and product by
     * full URL, and copies each entry whose getVisual() is true into vendorList as a VendorModel.
     * The call is asynchronous; a transport failure toasts the throwable's message.
     */
    public void getAllOptions(String ic_category, String ic_subCategory , int prodId) {
        vendorList = new ArrayList<>();
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<FingerprintModel> getOptionByIdCall = apiInterface.getAllOption("https://api.backend.example/megatron/getall/option/"+ic_category +"/"+ic_subCategory+"/"+prodId);
        getOptionByIdCall.enqueue(new retrofit2.Callback<FingerprintModel>() {
            @Override
            public void onFailure(Call<FingerprintModel> call, Throwable t) {
                CommonMethod.showToast(SubCategoriesActivity.this, t.getMessage());
            }

            @Override
            public void onResponse(Call<FingerprintModel> call, retrofit2.Response<FingerprintModel> response) {

                // Retrofit gives a null body for unsuccessful HTTP replies, which lands in the
                // generic toast; an empty SUCCESS payload leaves the list empty without a message.
                if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                    if (!response.body().getResult().getPayload().isEmpty()) {
                        if (response.body().getResult().getPayload().size() > 0) {

                            for (int i = 0; i<response.body().getResult().getPayload().size();i++)
                            {
                                // Only vendors flagged visual are offered to the eKYC screen.
                                if (response.body().getResult().getPayload().get(i).getVisual()) {
                                    getVendorList(SubCategoriesActivity.this).add(new VendorModel(response.body().getResult().getPayload().get(i).getEkycstatus(),response.body().getResult().getPayload().get(i).getWarningText(),response.body().getResult().getPayload().get(i).getVendorId(),response.body().getResult().getPayload().get(i).getVendorName(),response.body().getResult().getPayload().get(i).getVendorDisplayName(),response.body().getResult().getPayload().get(i).getImgUrl(),response.body().getResult().getPayload().get(i).getCategoryName()));

                                }
                            }
                        }
                    }
                } else {
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something went wrong !");
                }

            }
        });

    }

    /**
     * Only checks that a consumer number was typed; getBill then posts it with the operator in id.
     */
    private void validationBill() {
        strMobile = et_mobile_number.getText().toString().trim();
        if (strMobile.equals("")) {
            et_mobile_number.setError("Enter Consumer Number");
            et_mobile_number.requestFocus();
        }
        else{
            getBill();
        }

    }

    /**
     * Build.MODEL is the device's model name; getview uses it to choose the device list.
     */
    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Filled in aepsValidation and sent to AuthenticateActivity as the "mobile" extra.
     */
    private String strConsumerMobileNo;

    /**
     * Routes by request code: 1 bank pick, 180 authentication, 71 plan pick, 5 Aadhaar scan.
     * Android delivers results before onResume, so values stored here are what onResume writes
     * back into the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                // A missing bankID extra gives 0, which aepsValidation treats as no bank chosen.
                bankID = data.getIntExtra("bankID", 0);
                str_bank=data.getStringExtra("bankName");
                etBankName.setError(null);
                etBankName.setText(str_bank);
                // A "message" extra turns the pick into a blocking alert whose OK button closes
                // this activity.
                if(data.hasExtra("message")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(SubCategoriesActivity.this);
                    builder.setTitle("ALERT!");
                    String mesg = data.getStringExtra("message")+" for "+str_bank+".";
                    builder.setMessage(mesg);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
                }

            }else if(resultCode == RESULT_CANCELED){
                str_bank = "";
                bankID = 0;
                etBankName.setText("");
                etBankName.setError(null);
            }

        }else if(requestCode == 180){
            // The "data" preference is expected to hold JSON whose "Failure" entry is read as text
            // and parsed again, with mobileNumber and aadharNumber inside; an empty or unparsable
            // value leaves the failure fields as aepsValidation cleared them.
            String failureData = CommonMethod.getPrefsData(SubCategoriesActivity.this, "data", "");
            if (!"".equalsIgnoreCase(failureData)) {
                try {
                    JSONObject jsonObject = new JSONObject(failureData);
                    if (jsonObject.has("Failure")) {
                            JSONObject failureJSON = new JSONObject(jsonObject.getString("Failure"));
                            if (failureJSON.has("mobileNumber")) {
                                failureAepsMobileNumber = failureJSON.getString("mobileNumber");
                            }

                            if (failureJSON.has("aadharNumber")) {
                                failureAepsAadharNumber = failureJSON.getString("aadharNumber");
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 71){
            // data may be null on cancel, hence the guard; on OK the plan value goes into the
            // amount field, and an empty one clears it.
            String planValue = data != null ? data.getStringExtra("planValue") : null;
            switch (resultCode){
                case RESULT_OK:
                    if (!"".equalsIgnoreCase(planValue)){
                        et_amount.setText(planValue);
                    }else {
                        et_amount.setText("");
                    }
                    break;
                case RESULT_CANCELED:
                    et_amount.setText("");
                    break;
            }
        } else if (requestCode == 5) {
                // OK stores the scan type and number for onResume; codes other than OK and
                // CANCELED return before the mobile number is touched. After OK or CANCELED the
                // "number" extra becomes savenumber and fills the mobile field.
                switch (resultCode) {
                    case RESULT_OK:
                        type = data.getStringExtra("type");
                        aadhaar = data.getStringExtra("aadharno");
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        return;
                }
                String getNumber = data.getStringExtra("number");
                savenumber = getNumber;
                et_consumer_mobile_no.setText(getNumber);
            }
        }

    /**
     * Final step of the OTP cash deposit, run after ValidateCashDepositOtp succeeds: it posts the
     * deposit with the stored transaction ids, location, prodID, the category as transaction type
     * and viaOtp true, then opens the receipt screen.
     */
    public void AepsDepositTransacion(String mobile, String amount, String otp, String accNo){

            CommonMethod.showProgressDialog(this);

            JSONObject object = new JSONObject();
            try {
                object.put("dfprint", CommonMethod.getPrefsData(getApplicationContext(), "androidid", ""));
                object.put("mobile",mobile);
                object.put("amount",amount);
                object.put("otp",otp);
                object.put("accNo",accNo);
                object.put("fpTransactionId",fptransaxtionid);
                object.put("cdPkId",cdpkid);
                object.put("merchantTranId",merchantTranId);
                // latitude and longitude are 0.0 when getview got no location.
                object.put("latitude",latitude);
                object.put("longitude",longitude);
                object.put("ownerId",CommonMethod.getPrefsData(this,"identificationId",null));
                object.put("ownerType",CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
                object.put("productId",prodID);
                object.put("paymentMode","ppi");
                object.put("bankName","129");
                object.put("aepsTxnType",str_category);
                object.put("viaOtp",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/aepstransaction",object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog(response.toString());

                    try {

                        if (response.equals("") && response.equals(null)){
                            AlertDialog.Builder builder=new AlertDialog.Builder(SubCategoriesActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Failure");
                            builder.setMessage("Try again!\nYour request has Decline");
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();

                        }else {
                            JSONObject object1=new JSONObject();
                            object1.put("mobileNumber",mobile);
                            object1.put("accNo",accNo);
                            object1.put("amount",amount);
                            object1.put("category",getStrCategory(SubCategoriesActivity.this));
                            // The receipt screen starts for every reply that reaches this
                            // listener. "data" carries the deposit's mobile, account, amount and
                            // category.
                            Intent intent=new Intent(SubCategoriesActivity.this, AepsRecieptActivity.class);
                            CommonMethod.showLog(response.toString());
                            intent.putExtra("response",response.toString());
                            intent.putExtra("data",object1.toString());
                            intent.putExtra("category", getStrCategory(SubCategoriesActivity.this));
                            startActivity(intent);

                            // After the receipt starts, this screen finishes unless
                            // result.responseCode equals the one code tested here, in which case
                            // it stays open behind the receipt.
                            JSONObject result=response.getJSONObject("result");
                            String data=result.getString("responseCode");
                            if (!"9763800".equalsIgnoreCase(data)) {
                                finish();
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonMethod.hideProgressDialog();
                    String errorMessage = "Unknown error";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            errorMessage = "Request timeout";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            errorMessage = "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                        }
                    } else {
                        String result = new String(networkResponse.data);
                        String message = CommonMethod.getErrorData("message", result);
                        switch (networkResponse.statusCode) {
                            case 404:
                                errorMessage = "Resource not found";
                                CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                                break;
                            case 401:
                                errorMessage = message + " " + "Unauthorized access";
                                CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                                break;
                            case 400:
                                errorMessage = message + " " + "Check your inputs";
                                CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                                break;
                            case 500:
                                errorMessage = message + " " + "Something is getting wrong";
                                CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                                break;
                            case 502:
                                errorMessage = message + " " + "Failed to connect server";
                                CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                                break;
                            case 426:
                                PackageManager manager = getPackageManager();
                                PackageInfo  info = null;
                                try {
                                    info = manager.getPackageInfo(getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    CommonMethod.showLog("Error " + errorMessage);
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();

                    return CommonMethod.gethead();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    setStatusCode(SubCategoriesActivity.this,response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };

            // Zero retries, so the deposit is posted once and a timeout shows in the error
            // listener.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Appcontroller.getInstance().addToRequestQueue(request);

    }

    /**
     * super finishes the activity; the stored failure record is cleared after it so a later visit
     * to this screen does not refill old values.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonMethod.clearPrefsData(SubCategoriesActivity.this,"data");
    }

    /**
     * After a scan of type "scanner" only the Aadhaar field is filled. Otherwise the mobile comes
     * from the scan screen's number if one was returned, else from the failed attempt, and the
     * Aadhaar field from the failed attempt. It runs after onStart, whose resets it overrides.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (type.equalsIgnoreCase("scanner")) {
            et_consumer_aadhaar_no.setText(aadhaar);
        } else {
            // Once set, savenumber takes precedence over the mobile number restored from a failed
            // authentication.
            if (!"".equalsIgnoreCase(savenumber)) {
                et_consumer_mobile_no.setText(savenumber);
            } else {
                et_consumer_mobile_no.setText(failureAepsMobileNumber);
            }
            et_consumer_aadhaar_no.setText(failureAepsAadharNumber);
        }
    }

    /**
     * Resets the AEPS inputs each time the screen becomes visible, including on return from
     * AuthenticateActivity, the scanner or the bank list; onResume then restores what it keeps.
     * For BALANCEENQUIRY it also re-applies the disabled "00" amount layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        et_consumer_mobile_no.setText("");
        et_consumer_aadhaar_no.setText("");
        et_consumer_vid_no.setText("");
        etTotalAmt.setText("00");
        spnDeviceType.setSelection(0);
        if (str_category.equals("BALANCEENQUIRY")){
            str_method = "aadhar";
            tvWalletAepsBalance.setVisibility(View.GONE);
            llAeps.setVisibility(View.VISIBLE);
            llaepsservice.setVisibility(View.VISIBLE);
            llcashdepositotp.setVisibility(View.GONE);
            radioGroupCashDeposit.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_submit).setVisibility(View.GONE);
            ll_operator.setVisibility(View.GONE);
            etTotalAmt.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
            etTotalAmt.setText("00");
            etBankName.setError(null);
            etTotalAmt.setError(null);
            etTotalAmt.setTextColor(Color.BLACK);
            etTotalAmt.setEnabled(false);
        }
    }


    /**
     * Only checks that an OTP was typed; mobile, account and amount are re-read from the fields,
     * the last two locked since the OTP was issued.
     */
    public void validateCashDepositOtp() {
        String strOtpValue = et_cashdeposit_otp.getText().toString().trim();
        String mobileNumber = et_cashdeposit_mobile.getText().toString().trim();
        String accountNo = et_cashdeposit_bankanct.getText().toString().trim();
        String amount = et_cashdeposit_amnt.getText().toString().trim();

        if (strOtpValue.equalsIgnoreCase("")) {
            et_cashdeposit_otp.setError("Enter otp");
        } else {
            ValidateCashDepositOtp(mobileNumber,accountNo,amount,strOtpValue);
        }
    }

    /**
     * Sends the OTP with the ids kept from RequestCashDepositOtp; on orderStatus SUCCESS the same
     * four values go on to AepsDepositTransacion, otherwise the server's result.message is shown.
     */
    private void ValidateCashDepositOtp(String mobile, String accountNo, String amount, String otp) {
        CommonMethod.showProgressDialog(SubCategoriesActivity.this);

        JSONObject object = new JSONObject();
        try {
            object.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            object.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            object.put("dfprint", CommonMethod.getPrefsData(getApplicationContext(), "androidid", ""));
            object.put("mobile",mobile);
            object.put("accNo",accountNo);
            object.put("amount",amount);
            object.put("bankName","129");
            object.put("fpTransactionId",fptransaxtionid);
            object.put("cdPkId",cdpkid);
            object.put("merchantTranId",merchantTranId);
            // logged before the otp is added so the otp never reaches the log
            CommonMethod.showLog(object.toString());
            object.put("otp",otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/aeps/cd/validate/otp",object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    JSONObject payload = result.getJSONObject("payload");
                    CommonMethod.hideProgressDialog();
                    // The values passed to this method, not fresh field reads, go on, so the
                    // transaction matches what was validated.
                    if (payload.getString("orderStatus").equals("SUCCESS")) {
                        AepsDepositTransacion(mobile,amount,otp,accountNo);
                    } else {
                        CommonMethod.showLog(response.toString());
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(SubCategoriesActivity.this, result.getString("message"));
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SubCategoriesActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " " + "Unauthorized access";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " " + "Check your inputs";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " " + "Failed to connect server";
                            CommonMethod.showToast(SubCategoriesActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(SubCategoriesActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(SubCategoriesActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Zero retries: Volley sends this OTP check once, and a timeout arrives at the error
        // listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
