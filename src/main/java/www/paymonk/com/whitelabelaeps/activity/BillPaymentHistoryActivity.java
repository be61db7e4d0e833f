/*
 * Shows a bill payment history screen whose toolbar carries the title and a visible back control;
 * the back control's clicks are routed to this activity's onClick.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class BillPaymentHistoryActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar mToolbar;
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_history);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title and back views are looked up inside the toolbar, so the toolbar layout must
        // contain both ids.
        TextView title = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);

        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Bill Payment History");
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }
}
