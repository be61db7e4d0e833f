/*
 * Checks that tapping the NSDL PAN CARD tile in CategoriesAdapter starts PanSDKNSDL_PAN_Activity_1
 * with the signed-in agent's details as extras. The test seeds the allowService preference, builds
 * a one-tile adapter on a bare activity, creates and binds the row by hand, clicks it, and then
 * reads the next intent the activity started.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevan.activities.PanSDKNSDL_PAN_Activity_1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.CategoriesAdapter;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class NsdlPanTileTest extends ServicesTestBase {

    @Test
    public void nsdlPanTileStartsTheSdkPanScreenWithTheAgentsCredentials() {
        signIn();
        // This is written after signIn(), so it is the entry in place when the tile is clicked.
        // The entry is keyed by the tile's display name, and its ownerId 1001 is the value the
        // test later expects as MerchantId.
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), "allowService",
                "{\"NSDL PAN CARD\":{\"status\":\"ACTIVE\",\"id\":\"20\",\"ownerId\":\"1001\",\"ownerType\":\"RETAILER\"}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CategoriesModel> tiles = new ArrayList<>();
        tiles.add(new CategoriesModel("NSDLPANCARD", "NSDL PAN CARD", ""));
        CategoriesAdapter adapter = new CategoriesAdapter(home, tiles);
        // The holder is created and bound by hand rather than through a RecyclerView. The
        // FrameLayout is only a parent for inflation, and position 0 is the single tile added
        // above.
        RecyclerView.ViewHolder tile = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder((CategoriesAdapter.CategoriesAdapterHolder) tile, 0);
        tile.itemView.findViewById(R.id.ll_categories).performClick();
        // nextStarted returns the intent the activity started, so the SDK screen is checked
        // without being opened.
        Intent sdk = nextStarted(home);
        assertEquals(PanSDKNSDL_PAN_Activity_1.class.getName(), sdk.getComponent().getClassName());
        // IsFromApp and Type are compared as strings, so a boolean or enum extra would fail these
        // checks.
        assertEquals("True", sdk.getStringExtra("IsFromApp"));
        assertEquals("PAN", sdk.getStringExtra("Type"));
        assertEquals("retailer1", sdk.getStringExtra("UserName"));
        // AuthKey must be the backend's current session token, and MerchantId must be the ownerId
        // from the seeded entry.
        assertEquals(backend.state.token, sdk.getStringExtra("AuthKey"));
        assertEquals("1001", sdk.getStringExtra("MerchantId"));
    }
}
