/*
 * A mutable holder for one payout account. All ten values are Strings set by the constructor, and
 * there are setters for the bank name, holder name, IFSC code, account number, account type and
 * primary flag. Status, id, owner id and owerType have only getters, so an edited model still
 * refers to the same record and owner.
 */
package www.paymonk.com.whitelabelaeps.payoutBankModule.model;

import java.io.Serializable;

/**
 * One payout bank account of the owner, as listed by fetch/payout/bank. Serializable, because the
 * list hands it to UpdatePayoutBankActivity as the extra "data".
 */
public class PayoutBankModel implements Serializable {
    private String bankName;
    private String accountHolderName;
    private String ifscCode;
    private String accountNumber;
    private String accountType;
    private String status;
    /**
     * Kept as text rather than a boolean, so any check of it has to compare strings.
     */
    private String primaryBank;
    private String id;
    private String ownerId;
    private String owerType;

    /**
     * Arguments are assigned by position and all of them are Strings. Swapping two, such as the
     * IFSC code and the account number, compiles but stores them in the wrong fields.
     */
    public PayoutBankModel(String bankName, String accountHolderName, String ifscCode, String accountNumber, String accountType,
                           String status, String primaryBank, String id, String ownerId, String owerType) {
        this.bankName = bankName;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.status = status;
        this.primaryBank = primaryBank;
        this.id = id;
        this.ownerId = ownerId;
        this.owerType = owerType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getStatus() {
        return status;
    }

    public String getPrimaryBank() {
        return primaryBank;
    }

    public void setPrimaryBank(String primaryBank) {
        this.primaryBank = primaryBank;
    }

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwerType() {
        return owerType;
    }
}
