package www.paymonk.com.whitelabelaeps.dmtModule;

/**
 * Owner of the listeners of one KYC document row (its image slot and its document-type spinner):
 * the registration fragment whose fields and image slots they act on.
 */
public class DocumentSlotHandler {
    public final DmtSenderRegistrationFragment fragment;

    public DocumentSlotHandler(DmtSenderRegistrationFragment fragment) {
        this.fragment = fragment;
    }
}
