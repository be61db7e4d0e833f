/*
 * Shows one wallet recharge request built from separate string extras in the launching intent.
 * onCreate sets the toolbar title and back button, then calls getView. getView binds the text
 * views, formats the txnDate extra as a readable date and copies the other extras into their
 * views. It then colours the status and footer by outcome. Nothing is fetched: every value comes
 * from the intent.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;

public class WalletRechargeHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView tv_payment_header,
            tv_date,
            tv_txn_refId,
            tv_txn_fund_reqId,
            tv_fund_id,
            tv_amount,
            tv_txn_req_comment,
            tv_approve_comment,
            tv_status,
            tv_payment_footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge_history);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbarText = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbarText.setText("Wallet Transcation History");
        toolbarText.setVisibility(View.VISIBLE);
        getView();
    }

    /**
     * Preconditions: the txnDate extra must hold a base-10 long and txnStatus must be non-null,
     * because both are used directly below.
     */
    private void getView() {
        tv_payment_header = findViewById(R.id.tv_payment_header);
        tv_date = findViewById(R.id.tv_date);
        tv_txn_refId = findViewById(R.id.tv_txn_refId);
        tv_txn_fund_reqId = findViewById(R.id.tv_txn_fund_reqId);
        tv_fund_id = findViewById(R.id.tv_fund_id);
        tv_amount = findViewById(R.id.tv_amount);
        tv_txn_req_comment = findViewById(R.id.tv_txn_req_comment);
        tv_approve_comment = findViewById(R.id.tv_approve_comment);
        tv_status = findViewById(R.id.tv_status);
        tv_payment_footer = findViewById(R.id.tv_payment_footer);
        // txnDate holds epoch milliseconds
        String date = getIntent().getStringExtra("txnDate");
        // The pattern gives the full month name, a two-digit day, a four-digit year and 12-hour
        // time with an AM/PM marker, in the device's default locale and time zone.
        DateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
        long millisecond = Long.parseLong(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        tv_date.setText(sdf.format(calendar.getTime()));
        tv_payment_header.setText("Wallet Recharge");
        tv_fund_id.setText(getIntent().getStringExtra("txnFundId"));
        tv_date.setText(sdf.format(calendar.getTime()));
        tv_txn_refId.setText(getIntent().getStringExtra("txnRefId"));
        tv_status.setText(getIntent().getStringExtra("txnStatus"));
        tv_txn_req_comment.setText(getIntent().getStringExtra("txnComment"));

        tv_txn_fund_reqId.setText(getIntent().getStringExtra("txnFundReqId"));
        // A missing amount extra shows as "₹ null", because string concatenation writes null as
        // text.
        tv_amount.setText("₹ "+getIntent().getStringExtra("txnAmount"));
        tv_txn_req_comment.setText(getIntent().getStringExtra("txnReqComment"));
        tv_approve_comment.setText(getIntent().getStringExtra("txnApproveComment"));
        // INITIATED, DECLINE and APPROVED map to the pending colour, red and green. Any other
        // status keeps the layout's footer text and default colours.
        if (getIntent().getStringExtra("txnStatus").equals("INITIATED")) {
            tv_payment_footer.setText("Your recharge request is pending.");
            tv_payment_footer.setTextColor(getResources().getColor(R.color.pending));
            tv_status.setTextColor(getResources().getColor(R.color.pending));
        } else if (getIntent().getStringExtra("txnStatus").equals("DECLINE")) {
            tv_payment_footer.setText("Your recharge request is failed.");
            tv_payment_footer.setTextColor(Color.RED);
            tv_status.setTextColor(Color.RED);
        } else if (getIntent().getStringExtra("txnStatus").equals("APPROVED")) {
            tv_payment_footer.setText("Your recharge request is successful.");
            tv_payment_footer.setTextColor(getResources().getColor(R.color.green));
            tv_status.setTextColor(getResources().getColor(R.color.green));
        }

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back arrow is registered here, and it goes to the default back
        // handling.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }
}
