/*
 * Describes one bank account by bank name, IFSC code, account number and holder name, with an
 * optional encAccountNumber. The four-argument constructor leaves encAccountNumber null until
 * setEncAccountNumber is called, and the five-argument one sets it at once. After construction
 * only the holder name and encAccountNumber can change.
 */
package www.paymonk.com.whitelabelaeps.model;

public class BankListModel {
    private String bankName;
    private String ifscCode;
    private String accountNo;
    private String accountholdername;
    /**
     * Null when built through the four-argument constructor, so readers of getEncAccountNumber
     * must allow for that.
     */
    private String encAccountNumber;

    public BankListModel(String bankName, String ifscCode, String accountNo, String accountholdername) {
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.accountNo = accountNo;
        this.accountholdername = accountholdername;
    }

    /**
     * Same as the four-argument form, with encAccountNumber filled in as the last argument.
     */
    public BankListModel(String bankName, String ifscCode, String accountNo, String accountholdername, String encAccountNumber) {
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.accountNo = accountNo;
        this.accountholdername = accountholdername;
        this.encAccountNumber = encAccountNumber;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountholdername() {
        return accountholdername;
    }

    public String getBankName() {
        return bankName;
    }

    public String getEncAccountNumber() {
        return encAccountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setAccountholdername(String accountholdername) {
        this.accountholdername = accountholdername;
    }

    public void setEncAccountNumber(String encAccountNumber) {
        this.encAccountNumber = encAccountNumber;
    }
}
