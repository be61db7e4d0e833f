package www.paymonk.com.whitelabelaeps.dmtModuleV2.events;

/**
 * Told by DMTBeneficiaryListAdapter when a row's edit button is tapped, with that row's values.
 */
public interface EditBeneficieryListener {
    void onEditBeneficiryClick(String benificieryName, String benificieryAccount, String ifsc, String bankName, String beneficiaryId);
}
