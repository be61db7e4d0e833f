/*
 * Shows beneficiaries from a JSON array as a checkable list for import, and notifies a
 * BeneficieryCheckBoxListener after each toggle with the selected objects and their count. Checked
 * and enabled flags are kept per position in SparseBooleanArrays so a recycled row is redrawn
 * correctly on bind. enabledStates comes from the caller and is also written here when a row's
 * account number matches an existing beneficiary. Selection stops at 10: a box checked while
 * selectedCount is already 10 is unchecked again and a toast is shown.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.BeneficieryCheckBoxListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

public class DMTBeneficiaryImportListAdapter extends RecyclerView.Adapter<DMTBeneficiaryImportListAdapter.DMTBeneficiaryImportListViewHolder> {

    /**
     * SparseBooleanArray.get returns false for unset positions, so every row starts unchecked.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public JSONArray beneficiaries;
    public Context context;
    public BeneficieryCheckBoxListener checkBoxListener;
    /**
     * Holds the same JSONObject instances as beneficiaries; it is appended on check and searched
     * by beneficiaryId on uncheck.
     */
    public JSONArray selectedBeneficiaries;
    /**
     * Raised on each check and lowered on each uncheck; it is compared with 10 to cap the
     * selection.
     */
    public int selectedCount = 0;
    public List<DMTBeneficiaryModel> existingBeneficiaries;
    /**
     * Unset positions read as false, so the caller must put true for every row that should be
     * checkable.
     */
    public SparseBooleanArray enabledStates;

    public DMTBeneficiaryImportListAdapter(Context context, JSONArray beneficiaries, List<DMTBeneficiaryModel> existingBeneficiaries, SparseBooleanArray enabledStates, BeneficieryCheckBoxListener checkBoxListener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.checkBoxListener = checkBoxListener;
        // A new adapter starts with an empty selection and selectedCount at 0.
        selectedBeneficiaries = new JSONArray();
        ArrayList<Integer> clickedIndices = new ArrayList<>();
        this.existingBeneficiaries = existingBeneficiaries;
        this.enabledStates = enabledStates;

    }

    @NonNull
    @NotNull
    @Override
    public DMTBeneficiaryImportListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dmt_beneficiry_import_list, parent, false);
        return new DMTBeneficiaryImportListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DMTBeneficiaryImportListAdapter.DMTBeneficiaryImportListViewHolder holder, int position) {

        try {
            JSONObject beneficiary = beneficiaries.getJSONObject(position);
            // Both states are restored on every bind, so a recycled holder does not show the
            // previous row's check or enabled state.
            holder.checkBox.setChecked(checkedStates.get(position));
            holder.checkBox.setEnabled(enabledStates.get(position));
            if (beneficiary.has("name"))
                holder.nameView.setText(beneficiary.getString("name"));
            if (beneficiary.has("accountNumber")) {
                holder.accountView.setText(beneficiary.getString("accountNumber"));
                // Beneficiaries that already exist cannot be imported again
                for (int i = 0; i < existingBeneficiaries.size(); i++) {
                    // The account number is compared with every existing entry on every bind. A
                    // match is written back to enabledStates so the row stays disabled when it is
                    // rebound.
                    if (beneficiary.getString("accountNumber").equals(existingBeneficiaries.get(i).getAccountNumber())) {
                        holder.checkBox.setEnabled(false);
                        enabledStates.put(position, false);
                    }
                }
            }

            // The listener is replaced on each bind, and it captures this bind's position and
            // beneficiary object.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    // A CheckBox toggles before onClick runs, so isChecked is already the new
                    // state. Checking an 11th row while the count is 10 reverts the box and
                    // records nothing.
                    if (cb.isChecked() && selectedCount == 10) {
                        CommonMethod.showToast(context, "You have already selected 10 records !!");
                        cb.setChecked(false);
                        return;
                    }
                    if (cb.isChecked()) {
                        checkedStates.put(position, true);

                        try {

                            selectedCount++;

                            String str_name = "";
                            String str_accountOrWalletId = "";
                            String str_bankName = "";
                            String str_ifscOrWalletType = "";
                            String str_isVerified = "";
                            String str_beneficiaryId = "";
                            if (beneficiary.has("name"))
                                str_name = beneficiary.getString("name");

                            if (beneficiary.has("accountNumber"))
                                str_accountOrWalletId = beneficiary.getString("accountNumber");

                            if (beneficiary.has("bankName"))
                                str_bankName = beneficiary.getString("bankName");

                            if (beneficiary.has("ifsc"))
                                str_ifscOrWalletType = beneficiary.getString("ifsc");

                            if (beneficiary.has("accountVerification"))
                                str_isVerified = beneficiary.getString("accountVerification");

                            if (beneficiary.has("beneficiaryId"))
                                str_beneficiaryId = beneficiary.getString("beneficiaryId");

                            // The row's object itself is appended, and the listener receives the
                            // shared array, not a copy.
                            selectedBeneficiaries.put(beneficiaries.getJSONObject(position));
                            checkBoxListener.onBeneficiryCheckBoxClick(selectedBeneficiaries, selectedCount);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!cb.isChecked()) {

                        checkedStates.put(position, false);

                        try {
                            selectedCount--;

                            // The row is found by matching beneficiaryId. The unchecked row's
                            // beneficiaryId is read with getString, which throws if it is missing;
                            // the catch then skips the listener call below.
                            if (selectedBeneficiaries.length() > 0) {

                                for (int i = 0; i < selectedBeneficiaries.length(); i++) {
                                    JSONObject object = selectedBeneficiaries.getJSONObject(i);

                                    if (object.has("beneficiaryId"))
                                        if (object.getString("beneficiaryId").equals(beneficiaries.getJSONObject(position).getString("beneficiaryId")))
                                            selectedBeneficiaries.remove(i);
                                }
                            }

                            // Called after the removal, so the listener sees the selection and
                            // count that are left.
                            checkBoxListener.onBeneficiryCheckBoxClick(selectedBeneficiaries, selectedCount);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beneficiaries.length();
    }

    /**
     * Holds the checkbox and the two text views looked up once, when the holder is created.
     */
    public class DMTBeneficiaryImportListViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nameView;
        public TextView accountView;

        public DMTBeneficiaryImportListViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            accountView = itemView.findViewById(R.id.tvAccount);
            checkBox = itemView.findViewById(R.id.cbBeneficiary);
        }
    }

}
