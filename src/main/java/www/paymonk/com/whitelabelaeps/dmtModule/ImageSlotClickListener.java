/*
 * Sends a tap on an image slot to the fragment's image picker, passing the slot index fixed when
 * this listener was built, so one listener instance is created for each slot.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

public class ImageSlotClickListener implements View.OnClickListener {
    public final DocumentSlotHandler owner;
    public final int slotIndex;

    public ImageSlotClickListener(DocumentSlotHandler owner, int slotIndex) {
        this.owner = owner;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onClick(View v) {
        DmtSenderRegistrationFragment.selectImageForSlot(owner.fragment, slotIndex);
    }
}
