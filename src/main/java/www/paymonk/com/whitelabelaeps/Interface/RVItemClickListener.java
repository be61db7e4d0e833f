/*
 * Callback that receives the clicked View and its int position.
 */
package www.paymonk.com.whitelabelaeps.Interface;

import android.view.View;

public interface RVItemClickListener {
    void onClickRecyclerViewItem(View view, int position);
}
