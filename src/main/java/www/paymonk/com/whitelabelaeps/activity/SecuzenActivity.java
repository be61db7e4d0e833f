/*
 * Shows the SecuGen RD service installation screen from the secugen_activity layout, with a titled
 * toolbar whose back button returns through onBackPressed.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class SecuzenActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and its title view can only be looked up after setContentView inflates the
        // layout.
        setContentView(R.layout.secugen_activity);
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv=mToolbar.findViewById(R.id.toolbartitle);

        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        tv.setText("SecuGen Scanner RD Service Installation Process");
        tv.setVisibility(View.VISIBLE);

    }
    @Override
    public void onClick(View v) {
        // The back button is the only view registered to this listener, so any other id does
        // nothing.
        int id=v.getId();
        if(id==R.id.backpress){
            onBackPressed();
        }
    }



}
