/*
 * Renders VendorModel rows in a RecyclerView. For each row it uses the vendor's eKYC status and
 * the shared twoFAStatuses map to choose between a select checkbox and a Complete Now button, and
 * to show a green or red daily-eKYC note. Tapping the checkbox or the row of a VERIFIED vendor
 * whose checkbox is visible does three things: it reports the vendor to the selectVendor listener,
 * records selectedPosition, and rebinds every row so only that row draws as checked and
 * highlighted. Complete Now opens EkycStatusActivity for the row's vendor.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.Interface.selectVendor;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;

/**
 * Keeps the list, listener and status map it was given; rows read them at bind time, so later
 * changes to them show only after a notify call.
 */
public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder>{

    public Context context;
    public List<VendorModel> vendorList;
    public selectVendor vendorListener;
    /**
     * Keys read here are rblTwoFAStatus, iciTwoFAStatus, finoTwoFAStatus and finoTwoFRStatus. An
     * empty map puts every non-UNVERIFIED row into the plain checkbox and warning-text layout.
     */
    public HashMap<String, String> twoFAStatuses;
    /**
     * Adapter position of the chosen vendor, or -1 while none is chosen; set by the click handlers
     * and compared in each bind.
     */
    public int selectedPosition = -1;
    public VendorAdapter(Context context, List<VendorModel> vendorList,  selectVendor vendorListener, HashMap<String, String> twoFAStatuses) {
        this.context=context;
        this.vendorList=  vendorList;
        this.vendorListener=vendorListener;
        this.twoFAStatuses = twoFAStatuses;
    }
    @NonNull
    @Override
    public VendorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself, while parent still
        // lets the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.vendor_list_layout , parent,false);
        return new VendorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return vendorList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VendorViewHolder holder, final int position) {
        // An UNVERIFIED vendor can't be selected, so the checkbox is removed and Complete Now is
        // offered instead. The match is case-sensitive, so any other value, including null, falls
        // through to the 2FA checks.
        if (vendorList.get(position).getEkycstatus() != null && vendorList.get(position).getEkycstatus().equals("UNVERIFIED")) {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.completeNowButton.setVisibility(View.VISIBLE);
            holder.noteText.setText("");
        }
        else {
            // With statuses present, vendorName is matched by substring, so a name such as
            // rbl_aeps counts as rbl.
            if (!twoFAStatuses.isEmpty()) {
                // Marked already completed when the rbl or icici status equals ACTIVE in any case,
                // or when the name contains paysp whatever the map holds. The checkbox goes
                // INVISIBLE and keeps its space, so later clicks find it not visible and do
                // nothing.
                if ((vendorList.get(position).getVendorName().contains("rbl") && "ACTIVE".equalsIgnoreCase(twoFAStatuses.get("rblTwoFAStatus")))
                        || (vendorList.get(position).getVendorName().contains("icici") && "ACTIVE".equalsIgnoreCase(twoFAStatuses.get("iciTwoFAStatus")))
                        || vendorList.get(position).getVendorName().contains("paysp")) {
                    holder.noteText.setText("Daily eKYC Already Completed");
                    holder.noteText.setTextColor(context.getResources().getColor(R.color.green));
                    holder.selectCheckBox.setVisibility(View.INVISIBLE);
                    holder.completeNowButton.setVisibility(View.GONE);
                }
                else if (vendorList.get(position).getVendorName().contains("fino") && twoFAStatuses.containsKey("finoTwoFAStatus")) {
                    // containsKey above ensures the key is present; ACTIVE in any case means done,
                    // and any other value leaves the checkbox available for selection.
                    if (twoFAStatuses.get("finoTwoFAStatus").equalsIgnoreCase("ACTIVE")) {
                        holder.noteText.setText("Daily eKYC Already Completed");
                        holder.noteText.setTextColor(context.getResources().getColor(R.color.green));
                        holder.selectCheckBox.setVisibility(View.INVISIBLE);
                        holder.completeNowButton.setVisibility(View.GONE);
                    }
                    else {
                        holder.noteText.setText("Daily eKYC not Completed (Select & Confirm to complete)");
                        holder.noteText.setTextColor(context.getResources().getColor(R.color.red));
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                        holder.completeNowButton.setVisibility(View.GONE);
                    }
                }
                else if ((vendorList.get(position).getVendorName().contains("fino") && twoFAStatuses.containsKey("finoTwoFRStatus")) ||
                        (vendorList.get(position).getVendorName().contains("rbl") && !"ACTIVE".equalsIgnoreCase(twoFAStatuses.get("rblTwoFAStatus"))) ||
                        (vendorList.get(position).getVendorName().contains("icici") && !"ACTIVE".equalsIgnoreCase(twoFAStatuses.get("iciTwoFAStatus")))) {
                    // Reached for fino when only finoTwoFRStatus is present, or for rbl or icici
                    // whose status is missing or not ACTIVE, since equalsIgnoreCase with a null
                    // argument returns false. A vendor matching no branch keeps the views from its
                    // previous binding.
                    holder.noteText.setText("Daily eKYC not Completed [Select & Confirm to complete]");
                    holder.noteText.setTextColor(context.getResources().getColor(R.color.red));
                    holder.selectCheckBox.setVisibility(View.VISIBLE);
                    holder.completeNowButton.setVisibility(View.GONE);
                }
            }
            else {
                // No statuses at all: the vendor is offered for selection, and its note comes from
                // the warning text set below.
                holder.selectCheckBox.setVisibility(View.VISIBLE);
                holder.completeNowButton.setVisibility(View.GONE);
            }
        }
        holder.vendorNameText.setText(vendorList.get(position).getVendorDisplayName());
        // The warning text overwrites the note only when the map is empty, so the 2FA notes set
        // above otherwise stay; a null warning shows as blank.
        if (twoFAStatuses.isEmpty()) {
            holder.noteText.setText(vendorList.get(position).getWarningText() == null ||
                    vendorList.get(position).getWarningText() == "" ? "" : vendorList.get(position).getWarningText());
        }

        // Glide loads the image asynchronously into the row's ImageView.
        Glide.with(context).load(vendorList.get(position).getImageUrl()).into(holder.vendorImage);

        holder.completeNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the eKYC screen for this row's vendor, passing isFromVendor as the string
                // yes rather than a boolean.
                Intent ekycIntent = new Intent (context, EkycStatusActivity.class);
                ekycIntent.putExtra("vendorName", vendorList.get(position).getVendorName());
                ekycIntent.putExtra("isFromVendor", "yes");
                context.startActivity(ekycIntent);
            }
        });

        // Checkbox and row clicks run the same logic. Selection needs the status to be exactly
        // VERIFIED, so a null or UNVERIFIED status shows the toast instead.
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vendorList.get(position).getEkycstatus() != null && vendorList.get(position).getEkycstatus().equals("VERIFIED")) {
                    // A VERIFIED vendor whose checkbox is hidden, such as one marked already
                    // completed, is ignored without feedback.
                    if (holder.selectCheckBox.getVisibility() == View.VISIBLE) {
                        vendorListener.onSelectVendor(vendorList.get(position).getVendorName(),
                                vendorList.get(position).getVendorDisplayName(),
                                vendorList.get(position).getVendorId(),
                                vendorList.get(position).getImageUrl());
                        selectedPosition = position;
                        // Rebinding every row clears the check and highlight on the previous
                        // choice. For example, choosing row 2 after row 0 redraws row 0 unchecked
                        // and row 2 checked.
                        notifyDataSetChanged();
                    }
                }
                else
                    CommonMethod.showToast(context, "Please complete your E-KYC !!");
            }
        });

        holder.vendorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vendorList.get(position).getEkycstatus() != null && vendorList.get(position).getEkycstatus().equals("VERIFIED")) {
                    if (holder.selectCheckBox.getVisibility() == View.VISIBLE) {
                        vendorListener.onSelectVendor(vendorList.get(position).getVendorName(),
                                vendorList.get(position).getVendorDisplayName(),
                                vendorList.get(position).getVendorId(),
                                vendorList.get(position).getImageUrl());
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
                else
                    CommonMethod.showToast(context, "Please complete your E-KYC !!");
            }
        });

        // Runs after the visibility logic, so a recycled row always gets the background and check
        // state that match selectedPosition.
        if(selectedPosition == position) {
            holder.vendorLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_selected));
            holder.selectCheckBox.setChecked(true);
        }
        else  {
            holder.vendorLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_regural));
            holder.selectCheckBox.setChecked(false);
        }
    }
    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    public class VendorViewHolder extends RecyclerView.ViewHolder{
        public TextView vendorNameText, noteText;
        public ImageView vendorImage;
        public LinearLayout vendorLayout;
        public AppCompatCheckBox selectCheckBox;
        public Button completeNowButton;
        public VendorViewHolder(@NonNull View itemView) {
            super(itemView);
            vendorNameText = itemView.findViewById(R.id.tvVendorName);
            noteText = itemView.findViewById(R.id.tvNote);
            vendorImage = itemView.findViewById(R.id.ivVendorImg);
            vendorLayout = itemView.findViewById(R.id.llVendor);
            selectCheckBox = itemView.findViewById(R.id.cbSelect);
            completeNowButton = itemView.findViewById(R.id.btnCompleteNow);
        }
    }
}
