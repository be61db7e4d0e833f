package www.paymonk.com.whitelabelaeps.bbpsModule;

import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;

/**
 * A biller of the bill-payment catalogue: its operator object (the id), display name and
 * productId. The same thing as eCashModule's ECashBillerModel, whose members it has.
 */
public class BillerModel extends ECashBillerModel {

    public BillerModel(JSONObject id, String name, String productId) {
        super(id, name, productId);
    }
}
