/*
 * Holds one beneficiary's bank account (name, number, bank, IFSC, verification flag) together with
 * the sender it is listed under, all as plain strings. Being Serializable, a whole model can
 * travel as an Intent or Bundle extra.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.model;

/**
 * One beneficiary of a DMT sender, with the sender it belongs to (name, mobile, id) and, in the
 * search by account, that sender's limit. accountVerification is the text "true" or "false".
 */
public class DMTBeneficiaryModel implements java.io.Serializable {
    private String name;
    private String accountNumber;
    private String bankName;
    private String ifsc;
    private String accountVerification;
    private String senderName;
    private String senderMobile;
    private String senderId;
    private String beneficiaryId;
    private String limit;

    /**
     * Stores each argument as given, with no null or format checks; limit stays null on this path.
     */
    public DMTBeneficiaryModel(String name, String accountNumber, String bankName, String ifsc, String accountVerification,
                               String senderName, String senderMobile, String senderId, String beneficiaryId) {
        this.name = name;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifsc = ifsc;
        this.accountVerification = accountVerification;
        this.senderName = senderName;
        this.senderMobile = senderMobile;
        this.senderId = senderId;
        this.beneficiaryId = beneficiaryId;
    }

    /**
     * Sets the nine shared fields through the other constructor, then adds only the sender's
     * limit.
     */
    public DMTBeneficiaryModel(String name, String accountNumber, String bankName, String ifsc, String accountVerification,
                               String senderName, String senderMobile, String senderId, String beneficiaryId, String limit) {
        this(name, accountNumber, bankName, ifsc, accountVerification, senderName, senderMobile, senderId, beneficiaryId);
        this.limit = limit;
    }

    public String getName() {
        return name;
    }

    /**
     * name and accountVerification are the only fields that can change after construction; all the
     * others are fixed by the constructor.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountVerification() {
        return accountVerification;
    }

    public void setAccountVerification(String accountVerification) {
        this.accountVerification = accountVerification;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getLimit() {
        return limit;
    }
}
