/*
 * Shows a fixed list of savings-account products, each with a details button that opens a shared
 * pop-up and an apply button that opens the product's sign-up page in another app. onCreate sets
 * up the toolbar and then calls getView, which makes this activity the click listener for the
 * product buttons and builds one non-cancelable dialog from a custom layout. Every click arrives
 * in onClick, which dispatches on the view id. Details cases fill the three text fields and pass
 * them to getDeatails, which shows the dialog and writes the texts into it. Apply cases first
 * check connectivity through CommonMethod. The dialog's close view is routed back through the same
 * onClick, so the single alertDialog field is created once and then shown and dismissed as often
 * as the user likes.
 */
package www.paymonk.com.whitelabelaeps.bankAccountOpeningModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as the click listener for all of its own views, so one onClick receives the back arrow, the
 * 38 product buttons and the dialog's close view, and tells them apart only by id.
 */
public class BankAccountOpeningActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field because the apply cases in onClick pass it to CommonMethod.InternetSetting
     * when the device is offline, long after onCreate has returned.
     */
    private Toolbar mToolbar;
    /**
     * These fields hold the texts of the product whose details were last requested. Every details
     * case assigns all three before calling getDeatails, so no text from an earlier product is
     * carried into the dialog.
     */
    private String DebitCardDetails, ProductFeatures, OfferandDis;
    /**
     * One dialog serves the whole activity. It is built in getView, shown by getDeatails and
     * dismissed from the tv_close case. It must exist before any details button can be tapped,
     * which holds because getView assigns it during onCreate.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Without it, each lookup returns
        // null and the chained calls on the toolbar and buttons would throw a
        // NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankopeningaccount_activity);
        mToolbar = findViewById(R.id.toolbar);
        // Registers the toolbar as the action bar. The visible title is the custom toolbartitle
        // view set below, not an action bar title.
        setSupportActionBar(mToolbar);
        TextView toolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        // The back arrow is hidden by default in the layout's usage here, so it is made visible
        // and routed to onClick, whose backpress case calls onBackPressed.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        // The title is a literal string rather than a string resource, so it is not translated
        // with the rest of the app's resources.
        toolbartitle.setText("Bank Account Opening Service");
        toolbartitle.setVisibility(View.VISIBLE);
        // Wires the product buttons and builds the shared dialog. This runs on the main thread
        // inside onCreate, so no click can reach onClick before alertDialog has been assigned.
        getView();
    }

    /**
     * Each product row has a details view and an apply view, and both route to onClick. Every id
     * here must exist in bankopeningaccount_activity, because findViewById returns null for a
     * missing id and the chained setOnClickListener call would then throw.
     */
    private void getView() {
        // Registering a view only makes its taps reach onClick. What a tap does is decided solely
        // by the matching case label there, and an id with no label ends in the default branch and
        // does nothing.
        findViewById(R.id.tvCitiDeatails).setOnClickListener(this);
        findViewById(R.id.tvCitiApply).setOnClickListener(this);
        findViewById(R.id.tvRblViewDetails).setOnClickListener(this);
        findViewById(R.id.tvRblApplyNow).setOnClickListener(this);
        findViewById(R.id.tvKotakViewDetails).setOnClickListener(this);
        findViewById(R.id.tvKotakApplyNow).setOnClickListener(this);
        findViewById(R.id.tvAsapViewDetails).setOnClickListener(this);
        findViewById(R.id.tvAsapApplyNow).setOnClickListener(this);
        findViewById(R.id.tvIciciViewDetails).setOnClickListener(this);
        findViewById(R.id.tvIciciApplyNow).setOnClickListener(this);
        findViewById(R.id.tvSbiyonoViewDetails).setOnClickListener(this);
        findViewById(R.id.tvSbiYonoApplyNow).setOnClickListener(this);
        findViewById(R.id.tvIciciRegularViewDetails).setOnClickListener(this);
        findViewById(R.id.tvIciciRegularApplyNow).setOnClickListener(this);
        findViewById(R.id.tvAdavantageWomenViewDeatail).setOnClickListener(this);
        findViewById(R.id.tvAdavantageWomenApplyNow).setOnClickListener(this);
        findViewById(R.id.tvHdfcViewDeatails).setOnClickListener(this);
        findViewById(R.id.tvHdfcApplyNow).setOnClickListener(this);
        findViewById(R.id.tvScViewDetails).setOnClickListener(this);
        findViewById(R.id.tvScApplyNow).setOnClickListener(this);
        findViewById(R.id.tvDbsViewDeatails).setOnClickListener(this);
        findViewById(R.id.tvDbsApplyNow).setOnClickListener(this);
        findViewById(R.id.tvYesBankViewDetails).setOnClickListener(this);
        findViewById(R.id.tvYesBankApplyNow).setOnClickListener(this);
        findViewById(R.id.tvIdfcViewDetails).setOnClickListener(this);
        findViewById(R.id.tvIdfcApplyNow).setOnClickListener(this);
        findViewById(R.id.tvEquiTasViewDetails).setOnClickListener(this);
        findViewById(R.id.tvEquitasApplyNow).setOnClickListener(this);
        findViewById(R.id.tvBandhanViewDetails).setOnClickListener(this);
        findViewById(R.id.tvBandhanApplyNow).setOnClickListener(this);
        findViewById(R.id.tvObcViewDetails).setOnClickListener(this);
        findViewById(R.id.tvObcApplyNow).setOnClickListener(this);
        findViewById(R.id.tvYesBankPersonalizedViewDetails).setOnClickListener(this);
        findViewById(R.id.tvYesPersonalizedApplyNow).setOnClickListener(this);
        findViewById(R.id.tvIndusViewDetails).setOnClickListener(this);
        findViewById(R.id.tvIndusApplyNow).setOnClickListener(this);
        // Here apply is registered before details, unlike the pairs above. Registration order has
        // no effect, since the listener is the same object and dispatch is by id.
        findViewById(R.id.tvCbiApply).setOnClickListener(this);
        findViewById(R.id.tvCbiDeatails).setOnClickListener(this);
        // The dialog is built once rather than on every tap, so getDeatails reuses the same dialog
        // and the same inflated text views each time.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable: the back key and touches outside the dialog leave it open, so the close
        // view handled by the tv_close case is how the user leaves it.
        builder.setCancelable(false);
        // Passing a layout resource id lets the dialog inflate the custom layout itself. Its views
        // are therefore looked up only after show() in getDeatails, not here.
        builder.setView(R.layout.custom_bank_view_details_dialog);
        // create() displays nothing. The dialog stays hidden until getDeatails calls show().
        alertDialog = builder.create();
    }


    /**
     * Puts one product's three texts into the shared dialog. The parameters shadow the fields of
     * the same names. Callers pass them in the order debit card, offers, product features, which
     * differs from the field declaration order; swapping the last two arguments would put each
     * text into the other's TextView.
     */
    private void getDeatails(String DebitCardDetails, String OfferandDis, String ProductFeatures) {
        // show() comes first because the custom layout's views are installed in the dialog only
        // once it is shown. Looking them up before this would return null, and the setText calls
        // below would throw.
        alertDialog.show();
        // These three ids, and tv_close, must be present in custom_bank_view_details_dialog. A
        // missing one gives null here and a NullPointerException at its setText or
        // setOnClickListener call.
        TextView tvDebitDeatailsDetails = alertDialog.findViewById(R.id.tvDebitDeatailsDetails);
        TextView tvPRODUCTFEATURES = alertDialog.findViewById(R.id.tvPRODUCTFEATURES);
        TextView tvOFFERSDISCOUNTS = alertDialog.findViewById(R.id.tvOFFERSDISCOUNTS);
        // Each text is a run of lines joined by \n, so the TextView shows one bullet per line. For
        // example, four pieces joined with three \n characters show as four lines. A single-piece
        // text shows as one line.
        tvDebitDeatailsDetails.setText(DebitCardDetails);
        tvOFFERSDISCOUNTS.setText(OfferandDis);
        tvPRODUCTFEATURES.setText(ProductFeatures);
        // This runs on every call. Since the dialog and its views are reused, it only replaces the
        // same listener on the same view, and taps then reach the tv_close case in onClick.
        alertDialog.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    /**
     * Single dispatcher for every view this activity registers. Details cases run synchronously
     * and only touch the dialog. Apply cases may leave the app by starting another activity. Each
     * case ends in break, so no case falls through into the next one.
     */
    @Override
    public void onClick(View v) {
        // Declared once for the whole switch because all case labels share one scope. Each apply
        // case assigns both before use.
        Intent intent;
        Uri uri;
        // Matching is by id value alone, so any view carrying one of these ids and this activity
        // as its listener takes the same branch.
        switch (v.getId()) {
            // Back arrow: delegates to the default back handling, which finishes this activity
            // unless something else consumes the back event first.
            case R.id.backpress:
                this.onBackPressed();
                break;
            // Details cases all follow one pattern: assign the three fields, then call getDeatails
            // with them. Most lines begin with a "* " bullet marker, and every piece but the last
            // ends in \n, so the final line has no trailing break.
            case R.id.tvCitiDeatails:
                // Seven pieces give seven lines in the debit-card view. The text is shown
                // verbatim; no formatting beyond the line breaks is applied.
                DebitCardDetails = "* City Priority offers a world Debit Card which comes loaded with lots of privileges and offers\n" +
                        "* Enjoy daily cash withdrawal limit of Rs.1.50 Lakhs\n" +
                        "* Earn 2 reward points on every Rs.150 spent, redeemable for cashback to your account at 1 Reward Point = Rs.1\n" +
                        "* World class wealth management services with Citi Priority Personal Banker\n" +
                        "* Access Emergency Cash abroad with a standard daily limit of US$ 3,000\n" +
                        "* Enjoy free withdrawals at any ATM worldwide\n" +
                        "* Account Opening Assistance to plan a comfortable move abroad with Citi Global Network";
                // Product features text, seven lines. It is assigned second but passed last to
                // getDeatails, matching that method's parameter order.
                ProductFeatures = "* World class wealth management services with Citi Priority Personal Banker providing wide range of investment options \n" +
                        "* First year complimentary Citi PremierMiles card, and 10,000 welcome bonus miles\n" +
                        "* Enjoy daily cash withdrawal limit of Rs.1.50 Lakhs\n" +
                        "* Account-related assistance within 20 seconds or less when you call  24x7 CitiPhone helpline \n" +
                        "* Priority channels with improved turnaround time of 2 working days for account maintenance requests \n" +
                        "* Access your own Digital Financial Planner and Model Portfolio \n" +
                        "* Investment Services Account for phone based transactions ";
                // Offers text, five lines. It goes to the tvOFFERSDISCOUNTS view through
                // getDeatails' second argument.
                OfferandDis = "* First year complimentary Citi PremierMiles card, and 10,000 welcome bonus miles\n" +
                        "* Zero Forex charges on Forex transactions. This offer is valid till August 31st 2018\n" +
                        "* Buy one get one free ticket on movies at www.bookmyshow.com (max 2 free tickets per month; of max price Rs.350 per ticket)\n" +
                        "* Earn 2 reward points on every Rs.150 spent, redeemable for cashback to your account at 1 Reward Point = Rs.1\n" +
                        "* City World Privileges: Enjoy various value-added offers and discounts at over 40,000 merchants in 30 countries with Citi World Privileges";
                // Arguments are given in getDeatails' order: debit card, offers, features.
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Apply cases all follow one pattern. If the device is online, the sign-up page is
            // handed to whichever app handles web links. Otherwise CommonMethod.InternetSetting
            // responds, receiving this activity and the toolbar.
            case R.id.tvCitiApply:
                // Connectivity is checked on every tap, so once the device is back online the next
                // tap works without reopening the screen.
                if (CommonMethod.isOnline(this)) {
                    // Uri.parse does not validate the string. A malformed address still yields a
                    // Uri, and any problem only surfaces in the app that receives it.
                    uri = Uri.parse("https://www.online.citibank.co.in/products-services/banking/bank-account/expat-account-form.htm?eOfferCode=INBASATWA1ALN1");
                    // ACTION_VIEW with an https Uri is an implicit intent. The system picks a
                    // browser or another app that claims such links, possibly after asking the
                    // user.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app can handle the intent, startActivity throws
                    // ActivityNotFoundException, which propagates out of onClick.
                    startActivity(intent);
                } else {
                    // Offline branch: the page is not opened. What the user sees instead is
                    // decided by CommonMethod.InternetSetting.
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Debit card text of four lines, features of three and offers of five, all shown
            // through the same shared dialog.
            case R.id.tvAsapViewDetails:
                DebitCardDetails = "* Virtual Visa Debit Card / Visa Online Rewards Debit Card\n" +
                        "* Online Rewards Card Daily withdrawal limit of Rs. 50,000/- and purchase limit of Rs. 4,00,000 /- Virtual Visa Card Online Daily Purchase limit of Rs. 1,00,000/-\n" +
                        "* Get account number instantly\n" +
                        "* Money Maximizer by Flexi FD on idle amount above INR 10000";
                ProductFeatures = "* Instant Account Number. Auto FD feature i.e Balances above Rs 10,000 automatically become an FD\n" +
                        "* Zero Balance Account\n" +
                        "* Complimentary online debit card/ Optional physical debit card";
                OfferandDis = "* Rs 150 discount on BookMyshow\n" +
                        "* Rs 1,000 cashback on Cleartrip App\n" +
                        "* 2 months free subscription of Airtel Wynk\n" +
                        "* 20% max upto INR 250 on first transaction on Bigbasket\n" +
                        "* Get INR 1000 gift voucher for Pepperfry";
                // Replaces whatever the dialog showed last, since the same three TextViews are
                // rewritten on every details tap.
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Same online check and implicit view intent as the other apply cases; only the
            // address literal differs.
            case R.id.tvAsapApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://digital.axisbank.co.in/AxisDigitalBanking/html_pages/main.html");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Debit card text of a single piece, so the dialog shows one line there.
            case R.id.tvSbiyonoViewDetails:
                DebitCardDetails = "* A personalised Rupay Debit Card is issued in this account";
                // Six lines of features, followed by a two-line offers text below.
                ProductFeatures = "* It will be a singly operated account only. Nomination is mandatory in the account\n" +
                        "* The account is opened on OTP based e-KYC of Aadhaar; and requires full KYC to be done by visiting a branch of Bank\n" +
                        "* Insta Savings account can be converted to Digital Savings Account or Regular Savings Account within 1 year\n" +
                        "* Branch selected by the customer will be Home Branch for the account\n" +
                        "* Closure of Account by the Customer: The Digital Savings account can be closed only by making a written request at the home branch only\n" +
                        "* This account is not available for existing customers of the Bank";
                OfferandDis = "* No minimum balance requirement\n" +
                        "* Free RuPay card for Insta account & Personalised Debit Card for Digital account";
                // Called only after all three fields have been reassigned above, so the dialog
                // never mixes texts from two products.
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The address is opened as written; nothing is appended to it at run time.
            case R.id.tvSbiYonoApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.sbiyono.sbi/wps/portal/account-options");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines, five feature lines and three offer lines.
            case R.id.tvYesBankViewDetails:
                DebitCardDetails = "* Customers get a Debit card with YES Bank Savings Value Account with a nominal annual charge of INR 150 for Debit cum ATM Card\n" +
                        "* Flat 10% instant discount on flight bookings on www.bigbreaks.com with YES BANK Debit cards\n" +
                        "* Avail 20% discount on Accor Plus and enjoy benefits at 700 Accor hotels across Asia Pacific with YES BANK Debit cards";
                ProductFeatures = "* With YES BANK Savings value account, customers can earn upto 70% more compared to standard savings account with 3.5% interest rate. In YES BANK, interest rate of 6.25% p.a. is applicable to balances of INR 1 Crore & above, 6% p.a. for balances of INR 1 lakh upto INR 1 Crore and 5% p.a. for balances upto INR 1 lakh\n" +
                        "* With YES BANK accounts, customers have the option to select an account number of their own choice\n" +
                        "* Tax-free interest income upto INR 10,000 on Savings accounts\n" +
                        "* With YES BANK Savings Value Account, customers get features like Free RTGS/NEFT payment facility through NetBanking, free Demand Draft issuance upto defined limits through Branch & Netbanking and free utility bill payment facility through Net Banking for registered billers\n" +
                        "* YES BANK provides Unlimited access to ATMs of any bank across India without any charges";
                // Offers text; its pieces end with a period or a trailing space as written, and
                // these characters are shown as they are.
                OfferandDis = "* Get upto INR 2100 off on flights booked through ixigo.com.\n" +
                        "* Exclusive discounts on Fab hotels with two different offers - 25% off or flat INR 500 off on bookings made on FabHotels website.\n" +
                        "* Flat 25% Discount on all bookings at Treebo hotels by using code TRBYES with YES BANK Debit Card ";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The query string is part of the literal and reaches the page unchanged.
            case R.id.tvYesBankApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://campaigns.yesbank.in/savings-account/affiliate/?utm_source=affiliate&camp=mailer_optimidea_6percent");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines, five feature lines and six offer lines, the longest offers
            // list among these cases after the nine-line feature lists.
            case R.id.tvYesBankPersonalizedViewDetails:
                DebitCardDetails = "* With this account, customers can choose a debit card as per their requirement and usage.\n" +
                        "* The debit cards that can be taken with this account are Platinum Debit Card, Titanium Plus Debit Card, Titanium Debit Card or RuPay Domestic Debit Card\n" +
                        "* The annual charge for the Debit Card will be based on the card type selected by the accountholder";
                ProductFeatures = "* With YES BANK Savings account, customers can earn upto 70% more compared to standard savings account with 3.5% interest rate. In YES BANK, interest rate of 6.25% p.a. is applicable to balances of INR 1 Crore & above, 6% p.a. for balances of INR 1 lakh upto INR 1 Crore and 5% p.a. for balances upto INR 1 lakh\n" +
                        "* Tax-free interest income upto INR 10,000 on Savings accounts\n" +
                        "* YES BANK provides Unlimited access to ATMs of any bank across India without any charges\n" +
                        "* Account holders can avail benefit of NIL Minimum balance requirement by opening FD, Recurring Deposit, Current Account etc with YES Bank\n" +
                        "* Customers have the flexibility of choosing packages as per their requirement. Some of the features include digital banking benefits, branch benefits, unlimited ATM usage or Family advantage";
                // Six pieces joined with five \n give six lines in the offers view.
                OfferandDis = "* This account offers its customers to avail innumerable offers based on the card chosen by them.\n" +
                        "* Upto Rs 200 off on BookMyShow while booking movie tickets\n" +
                        "* 10% discount while making flight bookings at Big Breaks\n" +
                        "* Up to Rs. 20,000 cashback on bookings with YES Bank Debit card\n" +
                        "* Upto Rs 2100 off on flight bookings made at ixigo.com\n" +
                        "* Get 7.5% instant discount on International Flights at makemytrip every friday";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Same address path as the previous apply case but without its query string; the two
            // cases are otherwise identical.
            case R.id.tvYesPersonalizedApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://campaigns.yesbank.in/savings-account/affiliate/");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Four debit card lines, nine feature lines and three offer lines.
            case R.id.tvScViewDetails:
                DebitCardDetails = "* Standard Chatered Digital Savings Account holders get an international Platinum Debit Card\n" +
                        "* With SC Debit card, customers get 15% off at more than 600 restaurants\n" +
                        "* Upto INR 5000 discount on International holiday packages at Goomo.com with SC Debit Card. Offer valid till 30th September 2018\n" +
                        "* 5% cashbank at croma with SC Debit Card. Offer valid every tuesday till 26 March 2019. Min spends INR 20000";
                // Nine pieces joined with eight \n give nine lines in the features view, the most
                // in any single field along with one later case.
                ProductFeatures = "* Standard Chartered Digital Account provides its customers with 100% digital banking along with ample number of features and benefits.\n" +
                        "* Customers can access a wide range of services from their secure online banking platform.\n" +
                        "* Free Platinum Debit card for first year\n" +
                        "* Zero fees on UPI, IMPS and NEFT\n" +
                        "* Complimentary 3 months Saavn Pro Subscription\n" +
                        "* With the 360 rewards program, get 2x reward points on using your savings account.\n" +
                        "* Standard Chartered's Phone Banking service is enhanced to deliver a more user friendly process for your everyday banking routines.\n" +
                        "* Maximum amount that can be kept in this account is Rs. 1 Lakh. Maximum credit of Rs. 2 Lakhs is allowed in this account, post which customers will need to convert to Full KYC account\n" +
                        "* Customers will get 100 reward points for every 500 reward points that they redeem for donations towards CRY and similar charities";
                // Offers text, shown verbatim; the non-ASCII characters in the literal render as
                // they are, since Java strings are Unicode.
                OfferandDis = "* Get 10% membership discount at Mickey Mehta 360° wellness temples, 15% off on spas, retreats, events, etc. and 20% off on wellness consultation and ‘Learn Swimming in 24 Hours’ programme.\n" +
                        "* 15% cashback on every Thursday at Jabong. Minimum spending is INR 2500. Offer valid till 27th September 2018\n" +
                        "* INR 200 discount at Grofers every Saturday and Sunday by using code SCB200. Offer valid till 31st March 2020";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The address is a short link that the receiving app follows; the intent carries only
            // this literal.
            case R.id.tvScApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://tinyurl.com/ycbjzg9u");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines, five feature lines and three offer lines.
            case R.id.tvEquiTasViewDetails:
                DebitCardDetails = "* With Equitas Yellow Army Savings Account, customers get exclusive co-branded debit card with CSK player images. These cards come in two variants - VISA Signature & VISA Platinum.\n" +
                        "* VISA Signature card has annual charges of INR 1000 plus GST and VISA Platinum has annual charges of INR 600 plus GST\n" +
                        "* Both the cards have unique and exciting features with innumerable benefits";
                ProductFeatures = "* Specially designed welcome pack which consists of Yellow army bat (miniature), Yellow army Whistle (Whistle Podu) and Yellow army wrist band\n" +
                        "* Exclusive Co-branded debit card with CSK players\n" +
                        "* Equitas Yellow Army Savings Account provides customers with interest rate of 6% for balance upto INR 10 lakhs and 6.5% for balance above INR 10 lakhs\n" +
                        "* Additional benefits of personal accident insurance\n" +
                        "* Exclusive chequebook of 25 leafs free per quarter";
                OfferandDis = "* Customers get Rs. 500 off at exclusive Croma stores across India with Equitas Yellow Army account Visa Card\n" +
                        "* Accountholders get Buy one and get one free on a minimum spend of Rs.299 at Faasos\n" +
                        "* With Equitas Yellow Army Savings account, get up to INR 10,000 off on holidays with Thomas Cook by presenting the coupon code TCVISA18 at company owned Thomas Cook stores and paying with Equitas Visa Card";
                // Arguments follow getDeatails' order: debit card, offers, features.
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Opens the literal address with its query string unchanged.
            case R.id.tvEquitasApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.equitasbank.com/applynow.php?q=sa");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Debit card text of one line, features of four lines and offers of two lines.
            case R.id.tvBandhanViewDetails:
                DebitCardDetails = "* Bandhan Bank Sanchay Savings account comes with a Debit cum ATM card";
                // Numeric ranges inside this text are display text only; nothing in the code reads
                // or computes them.
                ProductFeatures = "* Bandhan Bank Sanchay Savings Account provides an interest rate of 4 - 6.55% (4% for amount < 1,00,000 ; 6% for > 1,00,000 & < 10 crores ; 6.55% for > 10 Crores)\n" +
                        "* Bandhan Bank Sanchay Savings Account provides its customers with various facilities like cheque book, debit cum ATM card, any Branch Banking facility and Phone Banking, Net Banking & Mobile Banking facility\n" +
                        "* Customers holding this account can deposit cash upto INR 2,00,000 per month without any charges\n" +
                        "* There is a free fund transfer facility with Bandhan Bank Sanchay Savings Account with a limit of 2 IMPS/RTGS/NEFT/DD per month ";
                OfferandDis = "* 80% instant Discount at Bookmyshow on First booking with Bandhan Bank debit card\n" +
                        "* Flat Rs 750 off on min booking amount of INR 6000 at MakeMyTrip.com. Another offer from MakeMyTrip.com is 25% discount with minimum booking amount of INR 3000";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Online check, then a view intent for the literal address; offline taps go to
            // CommonMethod.InternetSetting.
            case R.id.tvBandhanApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.bandhanbank.com/apply-for-banking-products-and-services.aspx?val=All");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // One debit card line, six feature lines, and an offers text that is a placeholder.
            case R.id.tvObcViewDetails:
                DebitCardDetails = "* With OBC Basic Saving Bank Deposit Account, accountholders get a free ATM card";
                ProductFeatures = "* This account provides nomination facility to its accountholders\n" +
                        "* OBC Basic Saving Bank Deposit Account provides free Cheque Book of 25 Leaves every year\n" +
                        "* There is no limit on balance keeping in this account\n" +
                        "* 6 withdrawals per month (ATM & transfer) are provided free of cost with this account\n" +
                        "* There is option to avail ECS NEFT, DD facilities at nominal charges\n" +
                        "* OBC Basic Saving Bank Deposit Account can deposit in FD, Cumulative Deposit or Progressive deposit";
                // With no offers to list, the offers view still appears and shows this literal,
                // since getDeatails writes all three views unconditionally.
                OfferandDis = "N/A";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Same apply pattern; the address literal is the only difference from the other cases.
            case R.id.tvObcApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.obcindia.co.in/module/applicant-form-step1");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Four debit card lines, three feature lines and five offer lines.
            case R.id.tvKotakViewDetails:
                DebitCardDetails = "* Card is no more plastic with Kotak 811\n" +
                        "* Get a virtual card and shrunk to fit in your mobile.\n" +
                        "* Pay bills faster with just few taps.\n" +
                        "* Just scan and pay for your shopping, groceries, home deliveries and more.";
                ProductFeatures = "* Zero Minimum Balance Savings Account (no charges for not maintaining balance)\n" +
                        "* Up to 6 % Interest Rate Per Annum\n" +
                        "* Shop Travel Movies (have it all in one app)";
                OfferandDis = "* 20% instant discount + 10% cashback in your Netmeds wallet on all medicines\n" +
                        "* Get FLAT 25% OFF on minimum purchase of Rs. 250\n" +
                        "* Save Rs.650 on flight booking via Ixigo\n" +
                        "* 10% off on Big Basket every Wednesday on a minimum purchase of INR 1500\n" +
                        "* With Kotak 811 account, buy 1 ticket & Get 1 Free for all Saturday movie shows on PVR Cinemas";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The address includes a query string and a fragment after the hash; both are part of
            // the Uri handed to the receiving app.
            case R.id.tvKotakApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://m.kotak.com/811/?Source=Netcore&Banner=txt-openur811bank&pubild=12_2373_1579#/login");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines and four feature lines.
            case R.id.tvIndusViewDetails:
                DebitCardDetails = "* There is an option of getting an ATM Card with Indus Easy Savings Account\n" +
                        "* With this ATM Card, customers can access IndusInd Bank ATMs across India for cash withdrawals, cash/cheque deposits, VISA Credit Card bill payment, balance enquiry, mobile top-up and other miscellaneous requests, for FREE.\n" +
                        "* They can also access other bank ATMs for 5 free transactions in a month";
                ProductFeatures = "* Customers under this category have an option to go in for a free ATM card.\n" +
                        "* This account allows customers to do free internet banking registration.\n" +
                        "* There is a facility of free funds transfer through NEFT or RTGS and Direct withdrawal facility – weekly once\n" +
                        "* 365 days banking at select branches & toll free contact centre access to IndusInd service staff";
                // Like the earlier placeholder case, the offers view shows this literal instead of
                // a list.
                OfferandDis = "N/A";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The query parameter in the address selects the product on the target page; it is
            // passed along as written.
            case R.id.tvIndusApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.indusind.com/personal-banking/customer-enquiry-form.html?product=indus-easy-savings-account");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines, five feature lines and five offer lines.
            case R.id.tvRblViewDetails:
                DebitCardDetails = "* With RBL Bank Digital Savings Account, customers get a Titanium Debit Card linked to their account\n" +
                        "* With Titanium Debit card, customers get welcome vouchers worth Rs 2500 with different merchants.\n" +
                        "* Avail a discount of Rs 3,000 on a minimum purchase of Diamond Jewelry worth Rs 50,000 and also avail 25% off on Gold Jewelry making charges at Joyalukkas stores on using RBL Bank Titanium First Debit Cards";
                ProductFeatures = "* RBL Bank Digital Savings Account is an instant and paperless account with minimum balance of INR 5000. \n" +
                        "* This account provides higher interest rate as compared to other digital/ zero balance savings account\n" +
                        "* RBL Bank Digital Savings Account gives the facility of unlimited ATM transaction to its account holders\n" +
                        "* With this Savings account, customers can use the banking platform of RBL Bank for availing all the features and services like RD, Transfer funds, FD, Bill pay etc\n" +
                        "* Customers get a welcome kit when they open RBL Digital Savings Account, which contains Welcome Letter, Titanium Debit Card, BCSBI Code Copy & Passbook";
                OfferandDis = "* With RBL Bank Titanium First Debit Card, buy one get one Pizza free at US Pizza\n" +
                        "* Get a 15% discount on hotel stays with Keys Hotel with RBL Bank Titanium First Debit Card\n" +
                        "* Shop for your daily needs at Hypercity and enjoy discounts with your RBL Bank Titanium First Debit Card\n" +
                        "* Save upto 12% on purchases at Shoppersstop with RBL Bank Titanium First Debit Card.\n" +
                        "* Flat 20% off on hotel bookings on Treebo with RBL Bank Titanium First Debit Card";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The address ends with a bare question mark, which Uri.parse keeps as an empty query.
            case R.id.tvRblApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://abacus.rblbank.com/rbl/DigiAqui/default/index.html?");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Five debit card lines, four feature lines and two offer lines.
            case R.id.tvIciciViewDetails:
                DebitCardDetails = "* ICICI Bank Rupay Debit Card issued with this account\n" +
                        "* Pay utility bills\n" +
                        "* International acceptance\n" +
                        "* Earn Payback reward points on debit card purchase\n" +
                        "* Fuel Surcharge Waiver of 0.75% max upto INR 75 each month";
                ProductFeatures = "* Daily withdrawal Limit INR 10000\n" +
                        "* Free Passbook, Cheque Book, Rupay Debit Card\n" +
                        "* Only one Nominee for each account\n" +
                        "* Free Internet and Mobile banking facility ";
                // Two pieces give two lines in the offers view; the second line has no bullet
                // marker, so it shows exactly as written.
                OfferandDis = "* INR 25 cashback on railway ticket booking (min ticket value of INR 300\n" +
                        "Fuel Surcharge Waiver of 0.75% max upto INR 75 each month";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // This address is shared by three apply cases, so all three open the same page.
            case R.id.tvIciciApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://savingsaccount.icicibank.com/SBAOF/new.jsp");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Five debit card lines, six feature lines and three offer lines.
            case R.id.tvIciciRegularViewDetails:
                DebitCardDetails = "* This account comes with a Smart Shopper Silver Debit card\n" +
                        "* The debit card provides benefits of Visa Debit card with worldwide acceptance\n" +
                        "* Daily withdrawal limit is INR 50,000\n" +
                        "* Zero surcharge on fuel spends\n" +
                        "* Get Air Accident Insurance and purchase protection worth INR 50000";
                ProductFeatures = "* ICICI Savings Account provides customers with bill Paying facility\n" +
                        "* 24 X 7 banking with 100+ Touch Banking branches\n" +
                        "* Free cheque issue across India\n" +
                        "* Money Multiplier Facility: There is an option to invest customer's idle money in the account into Fixed Deposits to earn a higher interest rate\n" +
                        "* ICICI  Regular Savings Account provides the facility to withdraw money from FD without any premature withdrawal penalty\n" +
                        "* Easy banking with Internet and phone banking";
                OfferandDis = "* Earn 4 payback points on INR 200 spent across India with this account\n" +
                        "* Zero surcharge on fuel spends\n" +
                        "* Get Air Accident Insurance and purchase protection worth INR 50000";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Same address as the apply case above and the one below; a change to one should be
            // checked against the others.
            case R.id.tvIciciRegularApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://savingsaccount.icicibank.com/SBAOF/new.jsp");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Three debit card lines, five feature lines and four offer lines.
            case R.id.tvAdavantageWomenViewDeatail:
                DebitCardDetails = "* ICICI Bank Advantage Woman Savings Account comes with a Customized ICICI Bank Pocket Debit Card\n" +
                        "* Customers can earn Upto INR 750/month cashback on Dining, Jewelry and Entertainment with this debit card\n" +
                        "* 10% cashback on Coffee Café Day & 2% cashback on Dominos Pizza";
                ProductFeatures = "* With this ICICI Bank Advantage Woman Bank Savings Account, customers can earn upto INR 750/month cashback on Dining, Jewelry and Entertainment\n" +
                        "* This account also gives a discount of 50% on locker rent for the first year\n" +
                        "* This account becomes a Zero Balance account, if account holder opens a Recurring deposit of INR 3000/month to shop from Tanishq\n" +
                        "* This account provides its female customers with money Multiplier facility with best interest rates. It also gives best home loan rates to its customers\n" +
                        "* MyMoney tool for managing finances";
                OfferandDis = "* With this account, customers will get free Mc Donald’s card for excited offers on meals\n" +
                        "* 10% cashback on Coffee Café Day\n" +
                        "* 2% cashback on Dominos Pizza\n" +
                        "* 20% cashback on Petrol Pumps on spend of INR 300 and more. Max Cashback INR 100";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Third apply case using the shared address; the dialog texts above are what
            // distinguish this product from the other two.
            case R.id.tvAdavantageWomenApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://savingsaccount.icicibank.com/SBAOF/new.jsp");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Six debit card lines, nine feature lines and four offer lines.
            case R.id.tvHdfcViewDeatails:
                DebitCardDetails = "* With HDFC Bank Savings Max Account, customers get lifetime free platinum debit card\n" +
                        "* 1% cashback on each transaction from HDFC Platinum Debit Card\n" +
                        "* Personal death cover of 10 lakhs \n" +
                        "* Cash withdrawal limit of 1 lakh and purchase limit of 5 lakhs\n" +
                        "* 1 cashback point of each INR 200 spent max 750 points /month\n" +
                        "* Fuel surcharge waiver";
                // The first piece here has no space after its bullet marker, and it is shown
                // exactly as written.
                ProductFeatures = "*Get lifetime free platinum debit card\n" +
                        "* Free transaction across all ATMs in India\n" +
                        "* Get best loan offers with Savings Max account\n" +
                        "* 50% off on locker rental in the first year\n" +
                        "* Free lifetime cheque books, demand draft, transaction alerts\n" +
                        "* Accidental cover of INR 1,00,000\n" +
                        "* Accidental death cover of INR 10,00,000\n" +
                        "* Air Accident cover of 1 crore on booking ticket using HDFC debit card\n" +
                        "* Money Maximizer: Automatic invest idle money in the savings account in Fixed deposit";
                OfferandDis = "* Get up to 90% finance on the on-road price of a vehicle and 7 year tenure when account holder apply for an Auto Loan\n" +
                        "* Save Rs. 2,375 and get a 50% discount on the processing fees when applying for a Two Wheeler Loan\n" +
                        "* 50% discount on the issuance charges when account holder loads a minimum of USD 2,000 (or equivalent) on a Forex Plus Card at any branch\n" +
                        "* 50% discount on the issuance of a Gift Plus Card when customers load a minimum of Rs. 5,000 on the card through the branch or via NetBanking";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // The long query string is part of the literal and is passed to the receiving app
            // unchanged.
            case R.id.tvHdfcApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://apply.hdfcbank.com/SavingsAccount/Login?utm_campaign=P4_PrdPg_AppOnl1_SavMxSA&utm_content=Content&utm_medium=Medium&utm_source=Source&_ga=2.161080573.1365864433.1564744527-970757972.1562921022");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Four debit card lines, five feature lines and four offer lines.
            case R.id.tvDbsViewDeatails:
                DebitCardDetails = "* Customers get a free Debit card with digiSavings for 1st year. 2nd year onwards, there is a nominal annual fee of INR 150 on the Debit Card\n" +
                        "* Get upto Rs.5000 off on listed Holiday Packages & flat 10% off on customized packages with digibank debit card\n" +
                        "* Use code TRBDBS and get flat 27% off on Treebo Hotels' exclusive website with digibank debit card\n" +
                        "* Use code DBSUC0010 and get flat 10% off up to a maximum amount of Rs. 200 on minimum booking of Rs.800 on UrbanClap website / app with digibank debit card";
                ProductFeatures = "* With digiSavings account, customers can get upto 7% interest on savings\n" +
                        "* Get unlimited free withdrawals at over 2,00,000 ATMs only with digibank\n" +
                        "* With a digiSavings account, customers enjoy the convenience of zero balance account with Asia's safest bank\n" +
                        "* DigiSavings comes equipped with easy 24*7 fund transfer facility through various channels including NEFT, UPI, RTGS and IMPS\n" +
                        "* With digiSavings account, customers can not only pay instantly at shopping outlets by scanning QR codes, they also can enjoy traditional banking services like term deposit as well as invest in mutual fund";
                OfferandDis = "* digiSavings account holders get cashback of upto 10% on shopping from a wide range of online merchants.\n" +
                        "* Use code DBSMOD20 & get 20% Off on a minimum spend of Rs. 300/- up to a maximum discount of Rs. 300/- on moddelivery.in with digisavings Debit Card\n" +
                        "* Use code DBSAP18 and get flat Rs.600 off on domestic flights, Rs.2500 off on international flights, up to 70% off on homestays (max. Rs.1000) and up to Rs.1250 off on Activities on yatra app with digibank debit card\n" +
                        "* Use code DBS25 and get flat 25% off upto a maximum discount of Rs. 100, on first order on Swiggy App with digiSavings debit card";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Opens the literal address; the offline branch mirrors every other apply case.
            case R.id.tvDbsApplyNow:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.dbs.com/in/treasures/dbs-forms/account-opening-wealth.page");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // Here the apply case comes before its details case, as in getView; the order of case
            // labels has no effect on dispatch.
            case R.id.tvCbiApply:
                if (CommonMethod.isOnline(this)) {
                    uri = Uri.parse("https://www.centralbank.net.in/servlet/ibs.onlineAccountOpening.servlets.IBSOnlineACOpeningServlet?HandleID=NewUser");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(this, mToolbar);
                }
                break;
            // No product texts are given for this row, so all three views receive the same
            // placeholder line.
            case R.id.tvCbiDeatails:
                // Each field still gets a non-empty value, so the dialog never shows the texts
                // left over from a previous product.
                DebitCardDetails = "No Details available";
                ProductFeatures = "No Details available";
                OfferandDis = "No Details available";
                getDeatails(DebitCardDetails, OfferandDis, ProductFeatures);
                break;
            // Close view inside the dialog, registered by getDeatails. Dismissing hides the dialog
            // but keeps it, so the next details tap shows the same instance again.
            case R.id.tv_close:
                alertDialog.dismiss();
                break;
            // Any id without a case above, including any registered view without a matching label,
            // ends here, and the tap has no effect.
            default:
                break;
        }
    }
}
