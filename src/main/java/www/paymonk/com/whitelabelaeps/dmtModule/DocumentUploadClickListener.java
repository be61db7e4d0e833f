/*
 * Runs the upload step for one document row after three checks, in order. The row's number field
 * must not be empty, the fragment's defaultChoice must not be the Select placeholder, and the
 * row's button must still read Upload. Only then does it call the fragment's uploadDocuments. The
 * document type, kyc code, doc code and doc type come from fragment fields rather than from this
 * row.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class DocumentUploadClickListener implements View.OnClickListener {
    private final DocumentListResponseListener listener;
    private final EditText[] texts;
    private final Button[] buttons;
    private final int index;
    private final String heading;

    public DocumentUploadClickListener(DocumentListResponseListener listener, EditText[] texts, int index, Button[] buttons, String heading) {
        this.listener = listener;
        this.texts = texts;
        this.index = index;
        this.buttons = buttons;
        this.heading = heading;
    }

    @Override
    public void onClick(View v) {
        // The test is an exact empty match, so a number made only of spaces passes.
        if (texts[index].getText().toString().equalsIgnoreCase("")) {
            texts[index].setError("Enter document Number");
        } else {
            if (!listener.fragment.defaultChoice.equalsIgnoreCase("Select")) {
                if (buttons[index].getText().toString().equalsIgnoreCase("Upload")) {
                    listener.fragment.uploadDocuments(index, listener.fragment.defaultChoice, listener.fragment.selectedDocId, heading, texts[index].getText().toString(), listener.fragment.selectedKycCode, listener.fragment.selectedDocCode, listener.source, buttons[index], listener.fragment.selectedDocType);

                } else {
                    Toast.makeText(listener.fragment.getContext(), "File Already uploaded .", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(listener.fragment.getContext(), "Please Select Document type", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
