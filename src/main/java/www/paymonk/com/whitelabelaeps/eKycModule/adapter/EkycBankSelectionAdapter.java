/*
 * RecyclerView adapter that shows one card per eKYC step and styles it by the step's own status
 * and by the vendor status at the same position in the given CheckKycStatusModel. The up and down
 * buttons pass the row position and any entered serial number to the activity's RvClicked
 * listener. A Yes/No radio group shows or clears the serial number field, and the arrow toggles
 * the description card. Rows named "STEP 2" show a download button that queues a manual through
 * DownloadManager and opens a PDF chooser. The adapter-wide fields expanded and serialNumber are
 * shared by every row.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycBankSelectionActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycTypeModel;

public class EkycBankSelectionAdapter extends RecyclerView.Adapter<EkycBankSelectionAdapter.EkycBankSelectionViewHolder> {

    public Context context;
    public List<EkycTypeModel> items;
    /**
     * One flag for the whole adapter, not one per row. After expanding row 0 sets it false, the
     * next tap on row 1 takes the collapse branch.
     */
    public boolean expanded = true;
    public EkycBankSelectionActivity.RvClickListner listener;
    /**
     * Holds the value read on the most recent up or down tap in any row; it is "" when the field
     * was empty.
     */
    public String serialNumber;
    /**
     * onBindViewHolder reads result, payload and the vendor status list from this, indexed by row
     * position, for every row not marked INPROCESS. The list therefore needs an entry at each such
     * position.
     */
    public CheckKycStatusModel kycStatus;

    public EkycBankSelectionAdapter(Context context, List<EkycTypeModel> items,
                                    EkycBankSelectionActivity.RvClickListner listener, CheckKycStatusModel kycStatus) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.kycStatus = kycStatus;
    }


    @NonNull
    @Override
    public EkycBankSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.ekyc_bank_selection_item, parent, false);
        return new EkycBankSelectionViewHolder(view);

    }


    /**
     * Caches the row's views once at creation so binding does not search the layout again.
     */
    public class EkycBankSelectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowImage;
        public TextView displayNameText, descriptionText;
        public Button upButton, downButton;
        public EditText serialNumberInput;
        public RadioGroup matmRadioGroup;
        public CardView descriptionCard;
        public LinearLayout matmHeadingLayout;
        public Button downloadButton;


        public EkycBankSelectionViewHolder(@NonNull View itemView) {
            super(itemView);

            arrowImage = itemView.findViewById(R.id.ivArrow);

            upButton = itemView.findViewById(R.id.btnSubKycUp);
            downButton = itemView.findViewById(R.id.btnSubKycDown);

            displayNameText = itemView.findViewById(R.id.tvDisplayName);
            descriptionText = itemView.findViewById(R.id.tvekycDescription);
            descriptionCard = itemView.findViewById(R.id.cvDescription);
            serialNumberInput = itemView.findViewById(R.id.editText_matmSerielNumber);
            matmRadioGroup = itemView.findViewById(R.id.radioGroup_HasMatmOrNot);
            matmHeadingLayout = itemView.findViewById(R.id.textView_matmheading);
            downloadButton = itemView.findViewById(R.id.btn_downloadEkycStep);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull EkycBankSelectionViewHolder holder, final int position) {

        final EkycTypeModel model = items.get(position);

        holder.displayNameText.setText(model.getDisplayName());
        holder.descriptionText.setText(model.getDescription());

        // INPROCESS steps hide and disable the serial number field, so taps on them never read a
        // typed value.
        if (model.getStatus().equals("INPROCESS")) {
            holder.serialNumberInput.setEnabled(false);
            holder.serialNumberInput.setVisibility(View.GONE);
        }

        // Display names containing "STEP 2" show the manual download instead of the mATM question
        // and the serial input.
        if (model.getDisplayName().contains("STEP 2")) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.serialNumberInput.setVisibility(View.GONE);
            holder.matmRadioGroup.setVisibility(View.GONE);
            holder.matmHeadingLayout.setVisibility(View.GONE);
        }

        holder.arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    holder.descriptionCard.setVisibility(View.VISIBLE);
                    holder.upButton.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    holder.descriptionCard.setVisibility(View.GONE);
                    holder.upButton.setVisibility(View.VISIBLE);
                    expanded = true;
                }
            }
        });

        // && short-circuits, so INPROCESS rows never index the vendor list. Other rows become a
        // disabled "Completed" pair when their vendor entry is VERIFIED.
        if (!model.getStatus().equals("INPROCESS") && kycStatus.getResult().getPayload().getVendorEkycStatus().get(position) != null && kycStatus.getResult().getPayload().getVendorEkycStatus().get(position).getStatus().equals("VERIFIED")) {
            holder.serialNumberInput.setVisibility(View.GONE);
            holder.downButton.setBackground((context.getResources().getDrawable(R.drawable.btn_ekyc_complete_layout)));
            holder.upButton.setBackground((context.getResources().getDrawable(R.drawable.btn_ekyc_complete_layout)));
            holder.upButton.setText("Completed");
            holder.downButton.setText("Completed");
            holder.downButton.setEnabled(false);
            holder.upButton.setEnabled(false);
        }

        // INPROCESS buttons stay enabled and only relabelled, so a tap reaches the click handlers
        // below, which show the coming-soon toast.
        if (model.getStatus().equals("INPROCESS")) {
            holder.downButton.setBackground((context.getResources().getDrawable(R.drawable.btn_ekyc_inprocess_layout)));
            holder.upButton.setBackground((context.getResources().getDrawable(R.drawable.btn_ekyc_inprocess_layout)));
            holder.upButton.setText("In-Process");
            holder.downButton.setText("In-Process");
        }



        // The up and down handlers do the same work. position is the final value captured at bind
        // time and is what the listener receives.
        holder.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getStatus().equals("INPROCESS")) {
                    CommonMethod.showToast(context,"This Feature is coming soon. . .");
                } else {
                    // Only a truly empty field becomes ""; whitespace is passed through unchanged,
                    // for example "  " is sent as is.
                    if (!holder.serialNumberInput.getText().toString().isEmpty()) {
                        serialNumber = holder.serialNumberInput.getText().toString();
                    } else {
                        serialNumber = "";
                    }

                    listener.RvClicked(v, position, serialNumber);
                }
            }
        });

        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getStatus().equals("INPROCESS")) {
                    CommonMethod.showToast(context,"This Feature is coming soon. . .");
                } else {
                    if (!holder.serialNumberInput.getText().toString().isEmpty()) {
                        serialNumber = holder.serialNumberInput.getText().toString();
                    } else {
                        serialNumber = "";
                    }
                    listener.RvClicked(v, position, serialNumber);
                }
            }
        });


        // Matches on the button label. Any choice other than "Yes" hides the field and empties it,
        // so a hidden serial number is never sent.
        holder.matmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                String text = radioButton.getText().toString();

                if (text.equals("Yes")) {
                    holder.serialNumberInput.setVisibility(View.VISIBLE);
                } else {
                    holder.serialNumberInput.setVisibility(View.GONE);
                    holder.serialNumberInput.setText("");
                }
            }
        });

        // Downloads the step's manual and opens it in a PDF viewer
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            // STEP 2 rows get the second manual unless the step is INPROCESS, which shows the
            // coming-soon toast instead. All other rows get the first manual.
            @Override
            public void onClick(View v) {


                if (model.getDisplayName().contains("STEP 2")) {
                    if(model.getStatus().equals("INPROCESS")){
                        CommonMethod.showToast(context,"This Feature is coming soon. . .");
                    }else {
                        downloadFile("https://portal.example/offers/Manual_EKYC2.pdf");
                        openPDF("https://portal.example/offers/Manual_EKYC2.pdf");
                    }

                } else {
                    downloadFile("https://portal.example/offers/Manual_EKYC.pdf");
                    openPDF("https://portal.example/offers/Manual_EKYC.pdf");
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count comes only from items, not from the vendor status list.
        return items.size();
    }

    /**
     * Hands the file to the system DownloadManager, which shows a notification during and after
     * the download and lets the media scanner index the file.
     */
    private void downloadFile(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    /**
     * Opens the remote address directly with a PDF MIME type, so it does not depend on the
     * download above having finished.
     */
    private void openPDF(String urlPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urlPath), "application/pdf");

        Intent chooser = Intent.createChooser(intent, "Address Proof");
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the stored context is not an
        // Activity.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
