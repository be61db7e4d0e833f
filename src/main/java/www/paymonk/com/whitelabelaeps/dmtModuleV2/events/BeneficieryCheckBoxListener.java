package www.paymonk.com.whitelabelaeps.dmtModuleV2.events;

import org.json.JSONArray;

/**
 * Told by DMTBeneficiaryImportListAdapter each time a checkbox changes: the beneficiaries selected
 * for import so far and their count.
 */
public interface BeneficieryCheckBoxListener {
    void onBeneficiryCheckBoxClick(JSONArray selectBeneficiaryList, Integer selectedCount);
}
