/*
 * Handles the server reply that lists KYC documents for the sender registration screen and builds
 * one input block per document in the fragment's channel KYC layout. For a SUCCESS reply with a
 * payload, each entry in documents becomes a vertical block: a heading button beside a spinner of
 * document types, then a number field beside an upload button. The heading button copies the
 * spinner's choice into the fragment's defaultChoice and selectedDocId and calls choseFile. The
 * upload button hands off to DocumentUploadClickListener, which reads those same fragment fields.
 * Rows are only appended, never removed.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class DocumentListResponseListener implements Response.Listener<JSONObject> {
    @SuppressLint("ResourceType")

    final DmtSenderRegistrationFragment fragment;
    /**
     * Passed on unchanged to the fragment's uploadDocuments call. Both fields are package-visible
     * so DocumentUploadClickListener can read them through this listener.
     */
    final String source;

    public DocumentListResponseListener(DmtSenderRegistrationFragment fragment, String source) {
        this.fragment = fragment;
        this.source = source;
    }

    @SuppressLint({"SetTextI18n", "SuspiciousIndentation"})
    @Override
    public void onResponse(JSONObject response) {
        try {
            // The progress dialog is dismissed before any parsing, so it closes even when a JSON
            // error ends the method.
            CommonMethod.hideProgressDialog();
            // A reply with no status key falls through every branch: the dialog closes and nothing
            // else is shown.
            if (response.has("status")) {
                if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                    if (response.has("payload")) {
                        JSONObject payload = response.getJSONObject("payload");
                        // Stays empty when the payload has no kycCode. Whatever value results is
                        // copied into every document-type option built below.
                        String kycCode = "";
                        if (payload.has("kycCode")) {
                           kycCode= payload.getString("kycCode");
                        }
                        if (payload.has("kycType")) {
                            payload.getString("kycType");
                        }
                        if (payload.has("documents")) {
                            JSONArray documents = payload.getJSONArray("documents");
                            for (int i = 0; i < documents.length(); i++) {
                                // A fresh list per document keeps each spinner's options separate.
                                // Its first entry is the placeholder named Select with id 0, so
                                // position 0 means no choice. DocumentUploadClickListener refuses
                                // to upload while defaultChoice equals Select.
                                List<SpinnerDocumentModel> spinnerDocumentModels = new ArrayList<>();
                                spinnerDocumentModels.clear();
                                spinnerDocumentModels.add(new SpinnerDocumentModel(0, "Select", "", "", "", "", ""));
                                JSONObject documentObject = documents.getJSONObject(i);

                                // Defaults to true, so a document object without an uploaded key
                                // is treated as already uploaded: it gets the check-mark button
                                // and both of its rows are hidden.
                                Boolean uploaded = true;

                                String name="";
                                String doccode="";
                                String description;
                                String doctype="";
                                if (documentObject.has("name")) {
                                    name = documentObject.getString("name");
                                }
                                if (documentObject.has("docCode")) {
                                    doccode = documentObject.getString("docCode");
                                }

                                // The description, or empty when it is absent, becomes the heading
                                // button's label. It is also passed as the heading to both
                                // choseFile and the upload listener.
                                if (documentObject.has("description")) {
                                    description = documentObject.getString("description");
                                } else {
                                    description = "";
                                }

                                if (documentObject.has("docType")) {
                                    doctype = documentObject.getString("docType");
                                }
                                if (documentObject.has("uploaded")) {
                                    uploaded = documentObject.getBoolean("uploaded");
                                }

                                if (documentObject.has("oxymoneyDocTypes")) {
                                    JSONArray oxymoneyDocTypes = documentObject.getJSONArray("oxymoneyDocTypes");
                                    for (int j = 0; j < oxymoneyDocTypes.length(); j++) {
                                        JSONObject tempObj = oxymoneyDocTypes.getJSONObject(j);
                                        String docName="";
                                        String docId="";
                                        if (tempObj.has("name")) {
                                            docName = tempObj.getString("name");
                                        }
                                        if (tempObj.has("id")) {
                                            docId = tempObj.getString("id");
                                        }

                                        // Each type needs a numeric "id"; without one docId stays
                                        // empty and Integer.valueOf throws NumberFormatException,
                                        // which the catch below takes, ending the parse. Every model
                                        // also carries its parent document's kycCode, name,
                                        // docCode, description and docType.
                                        spinnerDocumentModels.add(new SpinnerDocumentModel(Integer.valueOf(docId), docName, kycCode, name, doccode, description,doctype));
                                    }
                                }

                                // Each pass allocates these arrays anew, sized to the whole
                                // document list, but fills only slot i. The click handlers reach
                                // that same slot through finalI, and DocumentUploadClickListener
                                // receives the arrays together with that index.
                                @SuppressLint("ResourceType")
                                Spinner spinner[] = new Spinner[documents.length()];
                                @SuppressLint("ResourceType")
                                Button button[] = new Button[documents.length()];
                                @SuppressLint("ResourceType")
                                EditText editText[] = new EditText[documents.length()];
                                @SuppressLint("ResourceType")
                                Button btn[] = new Button[documents.length()];
                                @SuppressLint("ResourceType")
                                LinearLayout CoreLinear[] = new LinearLayout[documents.length()];
                                @SuppressLint("ResourceType")
                                LinearLayout linearLayout[] = new LinearLayout[documents.length()];
                                @SuppressLint("ResourceType")
                                LinearLayout linearLayout1[] = new LinearLayout[documents.length()];
                                editText[i] = new EditText(fragment.getContext());
                                btn[i] = new Button(fragment.getContext());
                                button[i] = new Button(fragment.getContext());
                                spinner[i] = new Spinner(fragment.getContext());

                                linearLayout[i] = new LinearLayout(fragment.getContext());
                                linearLayout1[i] = new LinearLayout(fragment.getContext());
                                CoreLinear[i] = new LinearLayout(fragment.getContext());
                                CoreLinear[i].setOrientation(LinearLayout.VERTICAL);
                                linearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout1[i].setOrientation(LinearLayout.HORIZONTAL);
                                editText[i].setHint("Enter doc num.");
                                CoreLinear[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                CoreLinear[i].setPadding(10, 20, 10, 5);
                                // ArrayAdapter shows each SpinnerDocumentModel through toString,
                                // which returns its name. The first row therefore reads Select,
                                // followed by the type names in server order.
                                ArrayAdapter<SpinnerDocumentModel> arrayAdapter = new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerDocumentModels);
                                spinner[i].setAdapter(arrayAdapter);
                                arrayAdapter.notifyDataSetChanged();
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 80);

                                // The upload button's text is the state
                                // DocumentUploadClickListener checks: only a button reading Upload
                                // starts an upload, so the check mark set here blocks a second
                                // upload. Hiding both inner rows leaves an uploaded document's
                                // block showing only its padding.
                                if (uploaded) {
                                    btn[i].setText("\u2714");
                                    btn[i].setTextSize(15f);
                                    linearLayout1[i].setVisibility(View.GONE);
                                    linearLayout[i].setVisibility(View.GONE);
                                } else {
                                    btn[i].setText("Upload");
                                }
                                button[i].setPadding(5, 5, 5, 5);
                                button[i].setText(description);
                                button[i].setTextColor(fragment.getResources().getColor(R.color.white));
                                button[i].setBackgroundResource(R.drawable.rounded_btn);
                                linearLayout1[i].addView(button[i]);
                                linearLayout1[i].addView(spinner[i]);
                                linearLayout[i].addView(editText[i]);
                                linearLayout[i].addView(btn[i]);
                                CoreLinear[i].addView(linearLayout1[i]);
                                CoreLinear[i].addView(linearLayout[i]);
                                // Appended to the fragment's channel KYC layout. This method
                                // removes nothing from that layout, so each response handled adds
                                // its rows after any already present.
                                DmtSenderRegistrationFragment.getChannelKycLayout(fragment).addView(CoreLinear[i]);
                                spinner[i].setOnItemSelectedListener(new DocumentSelectionListener(new DocumentSlotHandler(fragment)));
                                // The anonymous click handler can only capture an effectively
                                // final variable, hence this copy of the loop index.
                                int finalI = i;
                                button[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // selectedDocId is the spinner position, not the model id:
                                        // with the placeholder at 0, the first server document
                                        // type is position 1 whatever its id. These fragment
                                        // fields are shared by all rows, so a tap on another row's
                                        // heading button replaces them.
                                        fragment.defaultChoice = spinner[finalI].getSelectedItem().toString();
                                        fragment.selectedDocId = spinner[finalI].getSelectedItemPosition();
                                        fragment.choseFile(finalI, fragment.selectedDocId, description, fragment.defaultChoice);
                                    }
                                });
                                // Receives this listener so the upload step can reach the
                                // fragment's selection fields and source.
                                btn[i].setOnClickListener(new DocumentUploadClickListener(this, editText, finalI, btn, description));

                            }
                        }

                    } else {
                        // Reached when a SUCCESS reply lacks a payload; the toast is the only
                        // feedback.
                        CommonMethod.hideProgressDialog();
                        Toast.makeText(fragment.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any status other than SUCCESS, compared without regard to case, ends here
                    // with the same generic toast.
                    CommonMethod.hideProgressDialog();
                    Toast.makeText(fragment.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
