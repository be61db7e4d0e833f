/*
 * Holds the server endpoint addresses as string constants, each built by appending a path to
 * BASE_URL, except CHECK_PAYSPRINT_KYC, which is a bare relative path that a caller must join to
 * some base itself. There are no methods and no mutable state; callers read a constant and send a
 * request to it. Some constants end in "/" or in a query key such as "?id=", so they are
 * incomplete until the caller appends a path segment or a value. Several constants hold the same
 * string under different names, so editing one leaves the others unchanged.
 */
package www.paymonk.com.whitelabelaeps.constant;

/**
 * Every field is a static final String built only from literals and other such fields, so each is
 * a compile-time constant that the compiler copies into the classes that use it; a changed value
 * reaches a caller only once that caller is recompiled.
 */
public class ConfigFile {
    /**
     * BASE_URL ends in a slash, so each suffix below is written without a leading one; for example
     * LOGIN becomes BASE_URL immediately followed by "pre/login". Changing this one value moves
     * every derived endpoint except CHECK_PAYSPRINT_KYC.
     */
    public static final String BASE_URL = "https://acmepay.example/megatron/";
    public static final String LOGIN = BASE_URL + "pre/login";

    public static final String LOGINMAIN = BASE_URL + "login/v2";

    public static final String VALIDATE_OTP = BASE_URL + "validateOTP";
    public static final String RESEND_OTP = BASE_URL + "resendOTP";

    public static final String USER_DETAILS = BASE_URL + "signup";
    public static final String RESET_FORGOT_PSWD = BASE_URL + "resetForgotPassword";

    public static final String FORGET_PSWD = BASE_URL + "forgotPassword";
    public static final String FORGOT_USERNAME = BASE_URL + "forgotUsername";
    public static final String CHANGE_PSWD = BASE_URL + "changePassword";
    public static final String SIGN_OUT = BASE_URL + "signout";

    public static final String DIGITALWALLETOTPREQUEST = BASE_URL + "wallet/otp/generate";
    public static final String DIGITALWALLETCREATEUSER = BASE_URL + "wallet/create/user";
    public static final String DIGITALWALLET = BASE_URL + "check/existing/user";
    public static final String DIGITALWALLETADDMONEY = BASE_URL + "load/money/towallet";
    public static final String DIGITALWALLETTRANSACTIONHISTORY = BASE_URL + "digitalwallet/transactionhistory";

    public static final String NOTIFICATION = BASE_URL + "notification";
    public static final String IIN_GETBANK = BASE_URL + "iindata/get";
    public static final String MATM_HISTORY = BASE_URL + "matmsearch";
    public static final String WALLET_TXN_HISTORY = BASE_URL + "wallettxnhistory";
    public static final String RESEND_MATM_OTP = BASE_URL + "resend/otp";
    public static final String DMTICICIOTP = BASE_URL + "icici/verify/sender";
    public static final String DMTDELETEBENEFICIARY = BASE_URL + "dmt/delete/beneficiary";
    public static final String DMTDELETEBENEFICIARYVALIDATE = BASE_URL + "dmt/delete/validate";
    public static final String DMTGETLIMIT = BASE_URL + "dmt/getlimit";
    public static final String TESTCONNECTION = BASE_URL + "testtransaction";

    public static final String BROWSEPLANSEARCH = BASE_URL + "recharge/plans/search";
    public static final String RECHARGE = BASE_URL + "recharge";
    public static final String TXN_HISTORY = BASE_URL + "recharge/transactionhistory";
    public static final String DMT_SEARCH_SENDER = BASE_URL + "dmtsearch/b";
    public static final String DMT_ALL_SENDER_LIST = BASE_URL + "dmtsearch/s";
    public static final String DMT_ADD_SENDER = BASE_URL + "dmtaddsender";
    public static final String DMT_REUPLOAD_KYC_DOC = BASE_URL + "sender/modify/v2";
    public static final String DMT_IMPORT_BENEFICIARY = BASE_URL + "dmt/beneficiary/import";
    public static final String DMT_MONEY_TRANSFER = BASE_URL + "dmtmoneytransfer";
    public static final String DMT_ADD_BENIFICIARY = BASE_URL + "dmtaddbeneficiary";
    public static final String DMT_OLD_PRE_ADD_BENIFICIARY = BASE_URL + "predmtaddbeneficiary";
    public static final String DMT_UPDATE_BENIFICIARY = BASE_URL + "dmtupdateBeneficiary";
    public static final String BENIFICIARY_OTP = BASE_URL + "beneficiaryotp";

    public static final String BANK_TRANFER = BASE_URL + "banktransfer/request";
    public static final String IFSCCODE = BASE_URL + "ifsccodes";
    /**
     * The trailing slash means the caller appends one more path segment; appending "abc" yields
     * ".../getIfscCodeList/abc".
     */
    public static final String GETIFSCCODE = BASE_URL + "getIfscCodeList/";
    public static final String WALLET_BALANCE = BASE_URL + "checkwalletbalance";
    public static final String AEPS = BASE_URL + "aepstransaction";
    public static final String AEPS_HISTORY = BASE_URL + "aepssearch";
    public static final String DMT_PRE_ADD_BENFICIARY_V2 = BASE_URL + "pre/dmt/addbeneficiary/v2";
    public static final String DMT_PRE_EDIT_BENEFICIARY_V2 = BASE_URL + "pre/dmt/beneficiary/update/v2";

    public static final String DMT_TXN_HISTORY = BASE_URL + "dmthistory";
    public static final String VERIFY_BANK_TRANSFER = BASE_URL + "verifybanktransfer";
    /**
     * Ends with an open query key, so the caller appends the id: with id 42 the result ends in
     * "getRetailerById?id=42". GETRETAILERDETAILS holds exactly the same string.
     */
    public static final String GET_USER_PROFILE = BASE_URL + "getRetailerById?id=";
    public static final String VERIFY_APP_VERSION = BASE_URL + "getappversion";


    /**
     * The trailing slash leaves room for a catalogue segment; GETPRODUCTID and CMSPRODUCTID are
     * this same prefix followed by fixed segments ("DMT/WALLETTOBANK" and "CMS/CMSMONEYTRANSFER").
     */
    public static final String OPERATOR_LIST = BASE_URL + "catalogue/";
    public static final String QUICKPAY = BASE_URL + "bbps/quickpay";

    public static final String WALLET_PASSBOOK = BASE_URL + "walletpassbook/search";
    /**
     * Its path is DMTDELETEBENEFICIARY's path plus "/v2"; the two are separate strings, so a
     * caller picks the endpoint by which name it uses.
     */
    public static final String DELETE_DMTBENIFISHARY = BASE_URL + "dmt/delete/beneficiary/v2";


    // CMS
    public static final String ECASH_CMS_HISTORY = BASE_URL + "searchpaymentBankHistory";

    /**
     * Shares the "genrate/url/" prefix with TRAVEL, differing only in the last segment ("cms"
     * versus "travel").
     */
    public static final String CMS = BASE_URL + "genrate/url/cms";

    // KYC
    public static final String GETKYC_OTP = BASE_URL + "send/otp";
    public static final String DOKYC = BASE_URL + "doEkyc";
    public static final String VALIDATE_OTP_EKYC = BASE_URL + "ekyc/otp/validate";
    public static final String EKYCPOPUP = BASE_URL+"get/ekyc/pupup";

    // Relative path, not prefixed with BASE_URL
    public static final String CHECK_PAYSPRINT_KYC = "paysp/kyc/statuscheck";


    public static final String POSTMARKETPLACE = BASE_URL + "purchaseMarketPlace";


    // Paytm

    public static final String PAYTMVALIDATESENDER = BASE_URL + "pt/verify/sender";

    /**
     * Same path as VALIDATE_BENIFICIARY, so both names reach one endpoint.
     */
    public static final String PAYTMVALIDATEBENEFICIARY = BASE_URL + "validatebeneficiary";
    public static final String PAYTMSENDOTP = BASE_URL + "pt/send/otp";

    //HOTEL TRAVEL
    public static final String TRAVEL = BASE_URL + "genrate/url/travel";
    public static final String TRAVELHISTORY = BASE_URL + "travel/history";


    /**
     * Identical string to FETCHBILL below.
     */
    public static final String BBPS_FECTHBILL = BASE_URL + "bbpsFetchBill";
    public static final String PAYBILL = BASE_URL + "bbps/paybill";
    public static final String DMT_REFUND = BASE_URL + "dmt/claim/refund/view";
    public static final String DMT_CASHBACK = BASE_URL + "dmt/claim/cashback/view";


    //BBPS
    public static final String BBPSCOMPLAINTHISTORY = BASE_URL + "bbps/fetchcomplaints";
    public static final String CHECKCOMPLAINTSTATUS = BASE_URL + "bbps/checkcomplaintstatus";
    public static final String RAISECOMPLAINT = BASE_URL + "bbps/raisecomplaint";
    public static final String BBPSHISTORY = BASE_URL + "bbps/txnsearch";
    public static final String FETCHBILL = BASE_URL + "bbpsFetchBill";
    /**
     * QUICKPAY, BBPS_BILLPAY and Bbps_QUICKPAY all hold "bbps/quickpay" after the base, as three
     * independent constants.
     */
    public static final String BBPS_BILLPAY = BASE_URL + "bbps/quickpay";
    public static final String BBPS_FETCH_PARAMETR = BASE_URL + "bbps/fetch/parameters";
    /**
     * Same value as BBPS_FETCH_PARAMETR on the line above.
     */
    public static final String Bbps_Parameter = BASE_URL + "bbps/fetch/parameters";
    public static final String Bbps_QUICKPAY = BASE_URL + "bbps/quickpay";

    //Service catalogue
    public static final String SERVICECATALOGUE = BASE_URL + "servicecatalogue";

    public static final String CHECKFORIRCTCSERVICE = BASE_URL + "checkforirctcservice";
    public static final String IRCTCREGISTRATION = BASE_URL + "registerforirctc";
    public static final String CMSSENDERSEARCH = BASE_URL + "cmsSenderSearch/s";
    public static final String CMSSENDERLIST = BASE_URL + "cmsSenderSearch/c";
    public static final String CMSHISTORY = BASE_URL + "getstudentorderhistory";
    public static final String BUYCOMBOOFFER = BASE_URL + "primaryservice/buycomboffer";
    public static final String CHECKCOMBOOFFER = BASE_URL + "primaryservice/checkcomboffer";
    public static final String BUYCOUPONOFPAN = BASE_URL + "getcouponofpanservice";
    public static final String COUPONHISTORY = BASE_URL + "pancouponsearch";
    public static final String PANREGISTERSERVICE = BASE_URL + "registerpanservice";
    /**
     * Ends with the "?userId=" key, so the user id is appended directly after it, e.g. id 9 gives
     * "panservicestatus?userId=9".
     */
    public static final String PANSERVICESTATUS = BASE_URL + "panservicestatus?userId=";

    public static final String GETMANUFACTURELIST = BASE_URL + "fetchmanufacforinsurance";
    public static final String GETMANUFACTUREMODEL = BASE_URL + "fetchmodelsofmanufac";
    public static final String REGISTERINSURER = BASE_URL + "registerforinsurance";
    public static final String CHECKINSURERUSER = BASE_URL + "checkinsureduser";

    //KYC
    public static final String CHECK_KYC = BASE_URL + "check/kyc/status";


    //Student
    public static final String CMSFETCHPROPERTY = BASE_URL + "txn-service/cms/findproperties/";
    /**
     * CMSFETCHPROPERTY and CMSFETCHPROPERTY2 use different paths, but both end in "/" and expect
     * the caller to append one segment.
     */
    public static final String CMSFETCHPROPERTY2 = BASE_URL + "cms/fetchproperties/";
    public static final String CMSPRODUCTID = BASE_URL + "catalogue/CMS/CMSMONEYTRANSFER";
    public static final String CMSMONEYTRANSFER = BASE_URL + "cms/oldstudentdetail";
    /**
     * The query already fixes the type parameter and ends with "&id=", so the appended value
     * becomes a second parameter: id 7 gives "...type=CMS_SENDER_REGISTRATION&id=7".
     */
    public static final String CMSRESENDOTP = BASE_URL + "cms/getotp?type=CMS_SENDER_REGISTRATION&id=";
    public static final String CMSVALIDATEOTP = BASE_URL + "otp/validate/cms";
    public static final String CMSVALIDATEADDSENDER = BASE_URL + "otp/validate";
    /**
     * Ends with "/?mobile_number=", so the mobile number is appended as is; nothing in this class
     * encodes the appended value.
     */
    public static final String CMSOTPGENERATE = BASE_URL + "otp/cms/generate/?mobile_number=";
    public static final String CMSADDSENDER = BASE_URL + "cmsaddsender";
    public static final String GETCMSLIST = BASE_URL + "getcms";


    //product list
    public static final String CATEGORY = BASE_URL + "catalogue/categories";
    /**
     * The trailing slash expects the caller to append an attribute segment, in the same way as
     * OPERATOR_LIST.
     */
    public static final String ATTRIBUTE_List = BASE_URL + "catalogue/attribute/";


    public static final String FINO_CMS_URL = BASE_URL + "fino/cms/redirection/url";

    public static final String GETRETAILERDETAILS = BASE_URL + "getRetailerById?id=";

    public static final String SERVICEACTIVATE = BASE_URL + "serviceactivation/order/create";
    public static final String FETCHCOMBODATA = BASE_URL + "serviceactivation/order/fetch";

    public static final String CREDIT_LINK_HISTORY = BASE_URL + "credit-links/credLink/history";

    public static final String GETPRODUCTID = BASE_URL + "catalogue/DMT/WALLETTOBANK";

    public static final String GET_PAYMENT_MODE = BASE_URL + "getpaymentmode";
    public static final String CMS_PAYMENT = BASE_URL + "completePayment";
    public static final String CMS_GENERATE_OTP = BASE_URL + "paymentservices/generateotp";
    public static final String CMS_VALIDATE_OTP = BASE_URL + "otp/validate/paymentservices";

    /**
     * Ends with the "?orderId=" key; the order id is appended directly after it.
     */
    public static final String GET_RECHARGE_STATUS = BASE_URL + "rechargestatus?orderId=";


    /**
     * Ends with the "?ownerType=" key; SET_AEPS_PREFRENCES below is a plain path with no query.
     */
    public static final String GET_AEPS_PREFRENCES = BASE_URL + "getpreference?ownerType=";
    public static final String SET_AEPS_PREFRENCES = BASE_URL + "set/preference";
    public static final String GET_DASHBOARD_DATA = BASE_URL + "getdashboardservice";
    public static final String DO_ICICI_KYC = BASE_URL + "bio/kyc";

    public static final String CUSTOMER_QUERY = BASE_URL + "query/create";
    public static final String QUERY_CATEGORY = BASE_URL + "query/category";
    public static final String SERVICE_EVENT = BASE_URL + "serviceevent";

    public static final String LEAD_GENERATION = BASE_URL + "leadgenerationcreditcard";
    public static final String MARQUE_TEXT = BASE_URL + "searchmarqueetext";

    public static final String ADHAR_VERICATION = BASE_URL + "aadharekyc/send/otp";
    public static final String ADHAR_VERICATION_OTP_VALIDATE = BASE_URL + "aadharekyc/otp/validate";
    public static final String KYCOTPREQUEST = BASE_URL + "get/otpUrl";

    public static final String FETCH_CUSTOMER_DETAIL = BASE_URL + "fetchCustomerdetails";
    public static final String FETCH_BILLER_DETAIL = BASE_URL + "fetchbillerdetails";


    public static final String NSDL_STATUS= BASE_URL+"panStatusCheck";
    public static final String NSDL_HISTORY = BASE_URL+"panHistory";


    public static final String DMT_OPTIONS = BASE_URL+"dmt/fetch/option";
    public static final String DMT_CONFIG = BASE_URL+"fetch/sender/config";

    public static final String GET_KYC_STEPPER_STATUS = BASE_URL+"get/status/stepper";

    public static final String DMT_ADD_SENDERKYC = BASE_URL+"dmtaddsender-v2";

    public static final String DMT_ADD_SENDERREUPLOAD = BASE_URL+"dmtreupload/doc";


    public static final String CHECK_DAILY_KYC_STATUS = BASE_URL+"check/daily/kyc/status";

    public static final String GET_OFFER = BASE_URL+"fetchdata";

    public static final String VALIDATE_BENIFICIARY = BASE_URL+"validatebeneficiary";

    /**
     * A fixed segment followed by "/", so one further segment supplied by the caller completes the
     * path.
     */
    public static final String GET_WALLET_BANK_LIST = BASE_URL+"bankaccountdetail/acmepay/";

    public static final String CREDIT_CARD_GENERATE_OTP = BASE_URL+"generateCreditCardOtp";
    public static final String CREDIT_CARD_PAY_BILL = BASE_URL+"payCreditCardBill";
    public static final String CREDIT_CARD_REFUND_OTP = BASE_URL+"generateCreditCardRefundOtp";
    public static final String CREDIT_CARD_REFUND_CLAIM = BASE_URL+"claimCreditCardRefund";
    public static final String CREDIT_CARD_HISTORY = BASE_URL+"creditcardHistory";
    public static final String CREDIT_CARD_STATUS_ENQUIRY = BASE_URL+"creditCardStatusEnquiry";

    public static final String  GET_REQUIREMENT = BASE_URL+"get/requrement";
    public static final String GET_CUSTOMIZER = BASE_URL+"app/customizer/data";
    //ADD PAYOUT BANKS
    public static final String ADD_PAYOUT_BANK = BASE_URL+"create/payout/bank/request";
    public static final String UPDATE_PAYOUT_BANK = BASE_URL+"update/payout/bank/request";
    public static final String FETCH_PAYOUT_BANK = BASE_URL+"fetch/payout/bank";
    public static final String GET_BANK_LIST = BASE_URL+"getBankList";
    public static final String PAYOUT_SEARCH = BASE_URL+"payoutsearch";
    public static final String ADD_FUND_REQUEST = BASE_URL+"addfundrequest";

    public static final String LIC_FETCH_BILL = BASE_URL+"fetchLicBill";
    public static final String LIC_PAY_BILL = BASE_URL+"payLicBill";
    public static final String LIC_HISTORY = BASE_URL+"licHistory";
    public static final String LIC_CHECK_STATUS = BASE_URL+"getLicBillStatus";


    public static final String INSURANCE_DEKHO_HISTORY = BASE_URL+"insurance-dekho/history";

    /**
     * The trailing slash expects one appended segment from the caller.
     */
    public static final String GETOFFERIMAGE = BASE_URL+"marketPlaceSearch/";

    public static final String GETACCESSTOKEN = BASE_URL+"insurance/coverfox/getAccessToken";

    public static final String FINO_TWO_F_R = BASE_URL+"do2fa-registration";
    public static final String TWO_FACTOR_AUTH = BASE_URL+"do2FA";

    public static final String GETANROIDHEADER = BASE_URL+"antest";


    public static final String GeneratecashdepositOtp =BASE_URL+ "aeps/cd/generate/otp";
    public static final String validatecashdepositOtp =BASE_URL+ "aeps/cd/validate/otp";

    /**
     * The trailing slash expects one appended segment from the caller.
     */
    public static final String GET_ALL_OPTION =BASE_URL + "getall/option/";
    /**
     * This constant and DMT_ACCOUNT_VERIFICATION point at different paths ("dmtaccountverfication"
     * versus "dmt/accountverfication/v2"), so swapping the names in a caller changes which
     * endpoint it reaches.
     */
    public static final String DMT_ACOOUNT_VERIFICIATION =BASE_URL + "dmtaccountverfication";
    public static final String DMT_ACCOUNT_VERIFICATION =BASE_URL + "dmt/accountverfication/v2";
    public static final String DMT_SENDER_REGISTRATION =BASE_URL + "sender/registration/v2";
    public static final String DMT_OTP_VALIDATION =BASE_URL + "verify/sender/v2";
    public static final String DMT_SEARCH_SENDER_MOBILE =BASE_URL + "search/sender/v2";
    public static final String DMT_SEARCH_BENEFICIRY_ACC =BASE_URL + "search/beneficiary/v2";
    public static final String DMT_TRANSACTION =BASE_URL + "dmt/do/transaction/v2";
    /**
     * Differs from DMT_PRE_ADD_BENFICIARY_V2 only by that constant's leading "pre/";
     * DMT_EDIT_BENEFICIARY_V2 and DMT_PRE_EDIT_BENEFICIARY_V2 differ in the same way.
     */
    public static final String DMT_ADD_BENFICIARY =BASE_URL + "dmt/addbeneficiary/v2";
    public static final String DMT_ADD_PRIORITY =BASE_URL + "priority/sender";

    public static final String DMT_MARQUEE =BASE_URL + "servicewise/marquee";
    public static final String DMT_EDIT_BENEFICIARY_V2 =BASE_URL + "dmt/beneficiary/update/v2";


}
