/*
 * Shows a list of eKYC step payloads as a vertical timeline in a RecyclerView, each row with a
 * title, raw status text, description and a Glide-loaded icon. onCreateViewHolder inflates a row
 * and the holder caches its views once; onBindViewHolder first clears the action button and status
 * badge, then picks a branch by the bank key given at construction and by the payload's status and
 * ekycStatus pair. A branch either shows a Start or Get OTP button, whose clicks go to the shared
 * click listener as "Start" or "OTP", or shows a Completed, Pending or Failure badge. The
 * connecting line under each row is hidden only for the last row.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import www.paymonk.com.whitelabelaeps.Interface.EkycClickListner;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycStatusModel;

public class EkycStatusAdapter extends RecyclerView.Adapter<EkycStatusAdapter.statusViewHolder> {

    /**
     * Used to load icons with Glide, to inflate rows and to resolve the orange and red badge
     * colours.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so row count and lookups follow whatever the caller's list
     * holds at bind time.
     */
    private List<EkycStatusModel.Payload> statusList;
    /**
     * Chooses the branch in onBindViewHolder by exact, case-sensitive match; any value other than
     * the four keys leaves every row in the cleared state with no button or badge.
     */
    private String bankName;
    /**
     * Receives "Start" or "OTP" from button clicks; the adapter itself never checks it for null.
     */
    private EkycClickListner ekycClickListner;

    public EkycStatusAdapter(Context context, List<EkycStatusModel.Payload> statusList, String bankName, EkycClickListner ekycClickListner) {
        this.context = context;
        this.statusList = statusList;
        this.bankName = bankName;
        this.ekycClickListner = ekycClickListner;
    }

    /**
     * Returns the listener stored on the given adapter; every click handler calls it with
     * EkycStatusAdapter.this, so the listener is read at click time rather than captured at bind
     * time.
     */
    public static EkycClickListner getKycClickListener(EkycStatusAdapter adapter){
        return adapter.ekycClickListner;
    }

    @Override
    public int getItemCount() {
        // Row count equals payload count; an empty list shows no rows and no timeline line.
        return statusList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull statusViewHolder holder, int position) {
        // Each payload is read by adapter position, so the list must still hold this index when
        // the row is bound.
        EkycStatusModel.Payload payload = statusList.get(position);
        holder.titleText.setText(payload.getTitle());
        holder.statusText.setText(payload.getStatus());
        holder.descriptionText.setText(payload.getKycDescription());
        Glide.with(context).load(payload.getStatusIcon()).into(holder.circleImage);
        // Holders are recycled, so the button, its click handler and the badge are cleared first;
        // without this a Start button or Completed badge from an earlier row could appear on this
        // one.
        holder.captureButton.setVisibility(View.GONE);
        holder.captureButton.setOnClickListener(null);
        holder.statusLayout.setVisibility(View.GONE);

        // The three checks here are separate ifs, but their status and ekycStatus pairs never
        // match the same payload, so at most one applies.
        if (bankName.equals("ICICIEKYC")) {
            // ACTIVE or FAILURE with NOTINITIATED is the step to begin; text, line and handler are
            // set even when fieldVisible is not "Button", but the button then stays GONE from the
            // reset, so it cannot be tapped.
            if ((payload.getStatus().equals("ACTIVE") || payload.getStatus().equals("FAILURE")) && payload.getEkycStatus().equals("NOTINITIATED")) {
                if (payload.getFieldVisible().equals("Button"))
                    holder.captureButton.setVisibility(View.VISIBLE);
                holder.captureButton.setText("Start");
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKycClickListener(EkycStatusAdapter.this).onKycClick("Start");
                    }
                });
            }
            // An INACTIVE step that was never initiated is still drawn as completed, with a green
            // badge and the complete line.
            if (payload.getStatus().equals("INACTIVE") && payload.getEkycStatus().equals("NOTINITIATED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
            if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("VERIFIED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
        } else if (bankName.equals("FINOEKYC")) {
            if ((payload.getStatus().equals("ACTIVE") || payload.getStatus().equals("FAILURE")) && payload.getEkycStatus().equals("NOTINITIATED")) {
                if (payload.getFieldVisible().equals("Button"))
                    holder.captureButton.setVisibility(View.VISIBLE);
                holder.captureButton.setText("Start");
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKycClickListener(EkycStatusAdapter.this).onKycClick("Start");
                    }
                });
            } else if (payload.getStatus().equals("PENDING") && payload.getEkycStatus().equals("NOTINITIATED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pending);
                holder.statusLabel.setText("Pending");
                holder.statusLabel.setTextColor(context.getResources().getColor(R.color.default_app_orange));
            } else if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("VERIFIED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
        } else if (bankName.equals("PAYSPEKYC")) {
            if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("NOTINITIATED")) {
                if (payload.getFieldVisible().equals("Button"))
                    holder.captureButton.setVisibility(View.VISIBLE);
                holder.captureButton.setText("Start");
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKycClickListener(EkycStatusAdapter.this).onKycClick("Start");
                    }
                });
            } else if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("PENDING")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pending);
                holder.statusLabel.setText("Pending");
                holder.statusLabel.setTextColor(context.getResources().getColor(R.color.default_app_orange));
            } else if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("VERIFIED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            } else if (payload.getStatus().equals("FAILURE") && payload.getEkycStatus().equals("UNVERIFIED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.failure);
                holder.statusLabel.setText("Failure");
                holder.statusLabel.setTextColor(context.getResources().getColor(R.color.red));
            }
        } else if (bankName.equals("RBLEKYC")) {
            if ((payload.getStatus().equals("ACTIVE") || payload.getStatus().equals("FAILURE")) && payload.getEkycStatus().equals("NOTINITIATED")) {
                if (payload.getFieldVisible().equals("Button"))
                    holder.captureButton.setVisibility(View.VISIBLE);
                holder.captureButton.setText("Start");
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKycClickListener(EkycStatusAdapter.this).onKycClick("Start");
                    }
                });
            }

            // After CSP onboarding succeeds, an ACTIVE step offers Get OTP and reports "OTP"
            // instead of "Start"; because this test comes first, an ACTIVE plus
            // CSP_ONBOARDING_SUCCESS payload always gets this button, whatever its completStatus.
            if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS")) {
                if (payload.getFieldVisible().equals("Button"))
                    holder.captureButton.setVisibility(View.VISIBLE);
                holder.captureButton.setText("Get OTP");
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKycClickListener(EkycStatusAdapter.this).onKycClick("OTP");
                    }
                });
            } else if (payload.getStatus().equals("FAILURE") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS") && payload.getCompletStatus().equals("INACTIVE")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
            } else if (payload.getStatus().equals("PENDING") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS") && payload.getCompletStatus().equals("INACTIVE")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pending);
                holder.statusLabel.setText("Pending");
                holder.statusLabel.setTextColor(context.getResources().getColor(R.color.default_app_orange));
            } else if (payload.getStatus().equals("INACTIVE") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS") && payload.getCompletStatus().equals("INACTIVE")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_incomplete_line);
                holder.captureButton.setVisibility(View.GONE);
            } else if ((payload.getStatus().equals("INACTIVE") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS") && payload.getCompletStatus().equals("ACTIVE")) || (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("CSP_ONBOARDING_SUCCESS"))) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
            // An INACTIVE step with NOTINITIATED is shown as completed, the same as in the ICICI
            // branch.
            if (payload.getStatus().equals("INACTIVE") && payload.getEkycStatus().equals("NOTINITIATED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
            // ACTIVE with VERIFIED is completed in every bank branch.
            if (payload.getStatus().equals("ACTIVE") && payload.getEkycStatus().equals("VERIFIED")) {
                holder.verticalLine.setBackgroundResource(R.drawable.ekyc_status_complete_line);
                holder.captureButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.success);
                holder.statusLabel.setText("Completed");
                holder.statusLabel.setTextColor(Color.GREEN);
            }
        }
        // Example: with three payloads, position 2 hides the line, so the timeline ends at the
        // final step. The else arm is needed because a recycled holder may last have been used for
        // the final row.
        if (position == statusList.size() - 1) {
            holder.verticalLine.setVisibility(View.GONE);
        } else {
            holder.verticalLine.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public statusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ekyc_status_list, parent, false);
        return new statusViewHolder(view);
    }

    /**
     * Looks up each row view once at creation, so binds only set values on these cached
     * references.
     */
    public class statusViewHolder extends RecyclerView.ViewHolder {
        public Button captureButton;
        public View verticalLine;
        public TextView statusText, titleText, descriptionText;
        public ImageView circleImage, statusIcon;
        public LinearLayout statusLayout;
        public TextView statusLabel;

        public statusViewHolder(@NonNull View itemView) {
            super(itemView);

            captureButton = itemView.findViewById(R.id.btn_capture);
            verticalLine = itemView.findViewById(R.id.vline);
            statusText = itemView.findViewById(R.id.tv_status);
            titleText = itemView.findViewById(R.id.tv_title);
            descriptionText = itemView.findViewById(R.id.tv_description);
            circleImage = itemView.findViewById(R.id.iv_circle);
            statusLayout = itemView.findViewById(R.id.ll_status);
            statusIcon = itemView.findViewById(R.id.iv_status);
            // tv_Status and tv_status are separate ids that differ only in case: this one is the
            // badge label and statusText is the raw status text.
            statusLabel = itemView.findViewById(R.id.tv_Status);
        }
    }
}
