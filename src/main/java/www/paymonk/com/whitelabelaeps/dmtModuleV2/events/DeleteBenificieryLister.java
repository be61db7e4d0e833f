package www.paymonk.com.whitelabelaeps.dmtModuleV2.events;

/**
 * Told by DMTBeneficiaryListAdapter once the server has deleted a beneficiary.
 */
public interface DeleteBenificieryLister {
    void onDeleteBenificiery(String beneficiaryId);
}
