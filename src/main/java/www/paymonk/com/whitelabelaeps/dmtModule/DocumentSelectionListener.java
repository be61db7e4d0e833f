/*
 * Copies the chosen document's id, name, document name, KYC code, document code and type onto
 * fields of the fragment reached through the DocumentSlotHandler. Other fragment code can then
 * read the current selection from those fields.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.AdapterView;

public class DocumentSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DocumentSlotHandler owner;

    public DocumentSelectionListener(DocumentSlotHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int position1 = parent.getSelectedItemPosition();
        // The cast needs every item in the spinner's adapter to be a SpinnerDocumentModel, or a
        // ClassCastException is thrown.
        SpinnerDocumentModel spinnerDocumentModel = (SpinnerDocumentModel) parent.getSelectedItem();
        String data = spinnerDocumentModel.getName();
        owner.fragment.selectedDocId = spinnerDocumentModel.getId();
        // The display name from getName is stored as defaultChoice, while getDocname goes to
        // pendingDocument.
        owner.fragment.defaultChoice = data;
        owner.fragment.pendingDocument = spinnerDocumentModel.getDocname();
        owner.fragment.selectedKycCode = spinnerDocumentModel.getKyccode();
        owner.fragment.selectedDocCode = spinnerDocumentModel.getDoccode();
        owner.fragment.selectedDocType = spinnerDocumentModel.getDoctype();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
