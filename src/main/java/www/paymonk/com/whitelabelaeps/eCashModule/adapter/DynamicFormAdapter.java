/*
 * Shows one collapsible card per biller fetch option and builds an input form only for the single
 * expanded card, at bind time, from that option's field definitions. Tapping a card records it in
 * expandedPosition and rebinds every row. The expanded row's bind calls showDynamicFields, which
 * rebuilds the form and refills the shared allEds, regexField, fieldList and duplicateKey state.
 * The FETCH button runs isValidate over that state; if it passes, fetchCustomerdetails posts the
 * entered values keyed by postKey along with the session key. A SUCCESS result goes to the click
 * listener as a JSON string, and other outcomes show a blocking dialog or a toast.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.RvOnItemClick;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.model.BillerDetailModel;

/**
 * Holds the form state of one expanded row at a time; the fields below are overwritten each time
 * that row is bound.
 */
public class DynamicFormAdapter extends RecyclerView.Adapter<DynamicFormAdapter.DynamicFormViewHolder> implements View.OnClickListener {
    public Context context;
    public List<BillerDetailModel.Response> billerResponses;
    public RvOnItemClick itemClickListener;
    public TextView fieldLabel;
    /**
     * -1 means no card is expanded; it is set by the card click listener and compared with each
     * bound position.
     */
    public int expandedPosition = -1;
    /**
     * Set while scanning each text field to the index of a later field that shares its postKey, so
     * that later field is tagged when the loop reaches it; reset to -1 on every form build.
     */
    private int position;
    /**
     * View id given to each fetch button.
     */
    private final int BTN_GET_DETAILS = 100;
    public Button fetchButton;
    /**
     * sessionKey is sent with every fetch request; duplicateKey holds the postKey of the field
     * tagged as a repeat and is read by isValidate.
     */
    public String sessionKey="", duplicateKey="";
    public EditText fieldEditText;
    /**
     * Field definitions of the expanded response, used by fetchCustomerdetails to map labels to
     * postKeys.
     */
    private List<BillerDetailModel.Field> fieldList;
    /**
     * EditTexts of the current form in display order; cleared on every rebuild, so it only holds
     * the expanded row's inputs.
     */
    private List<EditText> allEds = new ArrayList<>();
    /**
     * Maps each field label to its validation regex for the current form; isValidate matches the
     * keys against each EditText's hint.
     */
    private HashMap<String,String> regexField;

    public DynamicFormAdapter(Context context, List<BillerDetailModel.Response> billerResponses, String sessionKey, RvOnItemClick itemClickListener) {
        this.context = context;
        this.billerResponses = billerResponses;
        this.sessionKey = sessionKey;
        this.itemClickListener = itemClickListener;
        regexField = new HashMap<>();
    }

    @NonNull
    @NotNull
    @Override
    public DynamicFormViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dynamic_form_item, parent, false);
        return new DynamicFormViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return billerResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DynamicFormViewHolder holder, int position) {
        BillerDetailModel.Response response = billerResponses.get(position);

        // Only the first field's label is used for the header, so a first label of "Mobile Number"
        // shows "Fetch by Mobile Number". With no fields, the header text is not set.
        for (int i = 0; i < response.getFields().size(); i++) {
            if (i == 0) {
                holder.displayNameView.setText("Fetch by " + response.getFields().get(i).getLabel());
            }
        }

        // The listener captures the bound position parameter, not the field of the same name.
        // Tapping an already expanded card keeps it expanded, and notifyDataSetChanged rebinds
        // every row so the previously expanded one collapses.
        holder.selectionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandedPosition = position;
                notifyDataSetChanged();
            }
        });

        // The form is rebuilt on every bind of the expanded row, so any text already typed is
        // replaced by empty fields when that row rebinds.
        if (expandedPosition == position) {
            holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            holder.formCard.setVisibility(View.VISIBLE);
            showDynamicFields(billerResponses, holder.dynamicLayout, expandedPosition);
        } else {
            holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
            holder.formCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class DynamicFormViewHolder extends RecyclerView.ViewHolder {
        public CardView selectionCard, formCard;
        public ImageView arrowImage;
        public TextView displayNameView;
        public LinearLayout dynamicLayout;

        public DynamicFormViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            selectionCard = (CardView) itemView.findViewById(R.id.cvSelectionCard);
            formCard = (CardView) itemView.findViewById(R.id.cvForm);
            arrowImage = (ImageView) itemView.findViewById(R.id.ivArrow);
            displayNameView = (TextView) itemView.findViewById(R.id.tvDisplayName);
            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.llDynamic);
        }
    }

    /**
     * Needs showDynamicFields to have filled fieldList and allEds for the same row; selectedIndex
     * is sent as metaDataIndex.
     */
    private void fetchCustomerdetails(int selectedIndex) {
        CommonMethod.showProgressDialog(context);
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("sessionKey", sessionKey);
        bodyObj.addProperty("metaDataIndex", String.valueOf(selectedIndex));

        JsonArray metaArray = new JsonArray();
        HashMap<String,String> metaDataMap = new HashMap<>();

        // Pairs each EditText with its field by comparing the hint to the field label, then keys
        // the value by postKey. Two fields sharing a postKey land in one map entry holding the
        // later field's text, which isValidate has already required to equal the earlier one.
        for (int i = 0; i < fieldList.size(); i++) {
            for (EditText editText : allEds) {
                if (editText.getHint().toString().equals(fieldList.get(i).getLabel())) {
                    metaDataMap.put(fieldList.get(i).getPostKey(), editText.getText().toString());
                }
            }
        }

        // HashMap iteration has no fixed order, so metaData entries may arrive in any order; each
        // becomes a {paramKey, paramValue} object.
        for (Map.Entry<String, String> m : metaDataMap.entrySet()) {
            JsonObject subobject = new JsonObject();
            subobject.addProperty("paramKey", m.getKey());
            subobject.addProperty("paramValue", m.getValue());
            metaArray.add(subobject);
        }

        bodyObj.add("metaData", metaArray);
        ApiClient.getClient(context).create(ApiInterface.class).getCustomerDetails("https://payments.example/megatron/fetchCustomerdetails", bodyObj).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is hidden in every branch before the reply is read.
                if (response.isSuccessful() && response.body() != null) {
                    CommonMethod.hideProgressDialog();
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // If result or status is missing, nothing further is shown. A non-SUCCESS
                        // status reads responseMessage; if that key is absent, getString throws
                        // and the JSONException branch shows a toast.
                        if (json.has("result")) {
                            JSONObject resultObject = json.getJSONObject("result");
                            if (resultObject.has("status")) {
                                if (resultObject.getString("status").equals("SUCCESS")) {
                                    itemClickListener.onClickRecyclerViewItem(resultObject.toString());
                                } else {
                                    showSessionExpiredDailog(resultObject.getString("responseMessage"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.showToast(context, "Something went wrong !!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.showToast(context, "Something went wrong !!");
                    }
                } else {
                    // A non-2xx reply or an empty body gets the same blocking dialog as a failed
                    // status.
                    CommonMethod.hideProgressDialog();
                    showSessionExpiredDailog("Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure shows the throwable's message as a toast.
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(context, t.getMessage());
            }
        });
    }

    /**
     * Checks allEds in order and stops at the first problem. An empty field gets focus and a
     * "Please enter" error. A regex mismatch, for the field whose hint equals a regexList key,
     * gets a "Please enter valid" error. A tagged repeat field whose text differs from the
     * EditText just before it shows a toast. The empty case clears validateFlag and breaks; the
     * others return false at once.
     */
    private boolean isValidate(HashMap<String,String> regexList) {
        boolean validateFlag = true;
        for (int i = 0; i < allEds.size(); i++) {
            if (allEds.get(i).getText().toString().isEmpty()) {
                allEds.get(i).requestFocus();
                allEds.get(i).setError("Please enter " + allEds.get(i).getHint());
                validateFlag = false;
                break;
            } else {
                // The repeat check sits inside this loop, so it runs once per regexList entry and
                // not at all when regexList is empty.
                for (Map.Entry<String, String> m : regexList.entrySet()) {
                    if (allEds.get(i).getHint().toString().equals(m.getKey())) {
                        if (!allEds.get(i).getText().toString().matches(m.getValue())) {
                            allEds.get(i).requestFocus();
                            allEds.get(i).setError("Please enter valid " + allEds.get(i).getHint());
                            return false;
                        }
                    }
                    // A field tagged with the shared postKey must match the field before it
                    if (allEds.get(i).getTag() != null) {
                        if (allEds.get(i).getTag().equals(duplicateKey)) {
                            // i != 0 guards the i - 1 lookup; the comparison is with the previous
                            // EditText in allEds order.
                            if (i != 0) {
                                if (!allEds.get(i).getText().toString().equals(allEds.get(i - 1).getText().toString())) {
                                    Toast.makeText(context, "Data Should be same", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return validateFlag;
    }

    /**
     * Clears the shared form state and the layout, then adds views only for
     * metaData[selectedIndex], in field order. It adds a button for each FETCH field and a label
     * plus an EditText for each AN, N, PWD or PWDN field; other types add nothing.
     */
    private void showDynamicFields(List<BillerDetailModel.Response> metaData, LinearLayout linearLayout, int selectedIndex) {
        allEds.clear();
        regexField.clear();
        position = -1;
        linearLayout.removeAllViews();
        for (int i = 0; i < metaData.size(); i++) {

            if (i == selectedIndex) {
                BillerDetailModel.Response response = metaData.get(i);
                fieldList = response.getFields();
                for (int j = 0; j < response.getFields().size(); j++) {
                    if (response.getFields().get(j).getType().equals("FETCH")) {
                        fetchButton = new Button(context);
                        fetchButton.setId(BTN_GET_DETAILS);
                        fetchButton.setBackground(context.getResources().getDrawable(R.drawable.rounded_btn));
                        fetchButton.setTextColor(context.getResources().getColor(R.color.white));
                        fetchButton.setText(response.getFields().get(j).getLabel());
                        // Validates whatever form is present when clicked, then posts it for
                        // selectedIndex.
                        fetchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isValidate(regexField)) {
                                    fetchCustomerdetails(selectedIndex);
                                }
                            }
                        });
                        LinearLayout.LayoutParams linearParams;
                        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels.
                        linearParams.setMargins(50, 10, 50, 5);
                        linearLayout.addView(fetchButton, linearParams);

                    } else if (response.getFields().get(j).getType().equals("AN") ||
                            response.getFields().get(j).getType().equals("N") ||
                            response.getFields().get(j).getType().equals("PWD") ||
                            response.getFields().get(j).getType().equals("PWDN")) {

                        // Registered under the label that also becomes the hint below, so
                        // isValidate can find it. A field without a label is keyed by null while
                        // its hint is "Enter value".
                        regexField.put(response.getFields().get(j).getLabel(), response.getFields().get(j).getValidation().getRegex());
                        fieldEditText = new EditText(context);
                        fieldLabel = new TextView(context);
                        allEds.add(fieldEditText);

                        // AN and N give single-line text and number input; PWD and PWDN add the
                        // password variation, so the input is masked.
                        if (response.getFields().get(j).getType().equals("AN")) {
                            fieldEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            fieldEditText.setSingleLine(true);
                        } else if (response.getFields().get(j).getType().equals("N")) {
                            fieldEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            fieldEditText.setSingleLine(true);
                        } else if (response.getFields().get(j).getType().equals("PWD")) {
                            fieldEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            fieldEditText.setMaxLines(1);
                        } else if (response.getFields().get(j).getType().equals("PWDN")) {
                            fieldEditText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                            fieldEditText.setMaxLines(1);
                        }
                        // The id is the field's index j in fieldList.
                        fieldEditText.setId(j);
                        fieldEditText.setTextSize(14);
                        fieldEditText.setTextColor(Color.BLACK);

                        if (response.getFields().get(j).getLabel() != null) {
                            fieldLabel.setText(response.getFields().get(j).getLabel() + " " + context.getResources().getString(R.string.required));
                            fieldLabel.setTextColor(Color.BLACK);
                            fieldEditText.setHint(response.getFields().get(j).getLabel());
                        } else {
                            fieldLabel.setText("Enter value" + " " + context.getResources().getString(R.string.required));
                            fieldLabel.setTextColor(Color.BLACK);
                            fieldEditText.setHint("Enter value");
                        }


                        // Example: if fields A and B both post key p, scanning from A (j = 0) sets
                        // position to 1. When the loop reaches B, j == position, so B is tagged p
                        // and duplicateKey becomes p.
                        for (int k = j + 1; k < fieldList.size(); k++) {
                            if (k != j) {
                                if (fieldList.get(k).getPostKey().equals(fieldList.get(j).getPostKey())) {
                                    position = k;
                                }
                            }
                        }

                        if (j == position) {
                            duplicateKey = fieldList.get(j).getPostKey();
                            fieldEditText.setTag(fieldList.get(j).getPostKey());
                        }

                        if (response.getFields().get(j).getLabel() != null) {
                            fieldEditText.setHint(response.getFields().get(j).getLabel());
                        }
                        fieldEditText.setBackground(context.getResources().getDrawable(R.drawable.edittextroundend));
                        LinearLayout.LayoutParams linearParams;
                        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(50, 5, 50, 5);
                        // The label is added before its EditText, and both share one params
                        // object.
                        linearLayout.addView(fieldLabel, linearParams);
                        linearLayout.addView(fieldEditText, linearParams);
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with msg; its close button finishes the host activity, so
     * context must be an Activity for that cast.
     */
    private void showSessionExpiredDailog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.session_expire_dailog);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views supplied through setView exist only after show(), so they are looked up
        // afterwards.
        TextView textView = dialog.findViewById(R.id.tvResponseMsg);
        textView.setText(msg);

        Button closeBtn = dialog.findViewById(R.id.btnCloseSession);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }
}
