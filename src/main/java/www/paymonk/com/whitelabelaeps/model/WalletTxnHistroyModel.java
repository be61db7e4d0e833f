/*
 * Holds one fund request record as twelve strings: request and add-fund ids, payer and payee ids
 * with their types, amount, reference id, status, creation time, and a request comment and an
 * approve comment. The constructor sets every field, and each field has its own getter and setter.
 */
package www.paymonk.com.whitelabelaeps.model;

public class WalletTxnHistroyModel {

    /**
     * Payer and payee each carry an id and a separate type, so both values of a pair are needed to
     * name a party; nothing here checks one against the other.
     */
    private String fundRequestId,addfundId,payerId,payerType,payeeId,payeeType,txnAmount,txnRefId,status,createdAt,requestComment,approveComment;

    /**
     * The twelve String parameters follow field order; a swapped pair compiles and stores a value
     * under the wrong getter.
     */
    public WalletTxnHistroyModel(String fundRequestId, String addfundId, String payerId, String payerType,
                                 String payeeId, String payeeType, String txnAmount, String txnRefId,
                                 String status, String createdAt, String requestComment, String approveComment) {
        this.fundRequestId = fundRequestId;
        this.addfundId = addfundId;
        this.payerId = payerId;
        this.payerType = payerType;
        this.payeeId = payeeId;
        this.payeeType = payeeType;
        this.txnAmount = txnAmount;
        this.txnRefId = txnRefId;
        // status and createdAt are kept as raw text; nothing here parses, validates or orders
        // them.
        this.status = status;
        this.createdAt = createdAt;
        this.requestComment = requestComment;
        this.approveComment = approveComment;
    }

    public String getAddfundId() {
        return addfundId;
    }

    public String getApproveComment() {
        return approveComment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFundRequestId() {
        return fundRequestId;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getPayeeType() {
        return payeeType;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getPayerType() {
        return payerType;
    }

    public String getRequestComment() {
        return requestComment;
    }

    public String getStatus() {
        return status;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public void setAddfundId(String addfundId) {
        this.addfundId = addfundId;
    }

    public void setApproveComment(String approveComment) {
        this.approveComment = approveComment;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFundRequestId(String fundRequestId) {
        this.fundRequestId = fundRequestId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public void setPayeeType(String payeeType) {
        this.payeeType = payeeType;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setPayerType(String payerType) {
        this.payerType = payerType;
    }

    public void setRequestComment(String requestComment) {
        this.requestComment = requestComment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }
}
