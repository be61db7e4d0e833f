/*
 * Holds one beneficiary's details as plain strings, set through one of two constructors and read
 * back through getters. The nine-argument constructor leaves iskyc and state null, while the
 * eleven-argument one sets them too. Those two fields are the only ones with setters, so they
 * alone can change after construction. Nothing is checked or converted, so null or empty values
 * pass through unchanged.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

public class DmtBenificearyListModel {
    private String acNo;
    private String bankName;
    private String benificiaryId;
    private String channelMode;
    private String ifscCode;
    /**
     * Flags such as iskyc and status are stored as text exactly as given, with no boolean
     * conversion.
     */
    private String iskyc;
    private String name;
    private String pId;
    private String senderId;
    private String state;
    private String status;

    /**
     * With this constructor, getIskyc and getState return null until setIskyc or setState is
     * called.
     */
    public DmtBenificearyListModel(String name, String bankName, String ifscCode, String status, String acNo, String benificiaryId, String senderId, String pId, String channelMode) {
        this.name = name;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.status = status;
        this.acNo = acNo;
        this.benificiaryId = benificiaryId;
        this.senderId = senderId;
        this.pId = pId;
        this.channelMode = channelMode;
    }

    /**
     * Takes the same nine leading arguments in the same order as the shorter constructor, then
     * adds isKyc and state.
     */
    public DmtBenificearyListModel(String name, String bankName, String ifscCode, String status, String acNo, String benificiaryId, String senderId, String pId, String channelMode, String isKyc, String state) {
        this.name = name;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.status = status;
        this.acNo = acNo;
        this.benificiaryId = benificiaryId;
        this.senderId = senderId;
        this.pId = pId;
        this.channelMode = channelMode;
        this.iskyc = isKyc;
        this.state = state;
    }

    public String getAcNo() {
        return this.acNo;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBenificiaryId() {
        return this.benificiaryId;
    }

    public String getChannelMode() {
        return this.channelMode;
    }

    public String getIfscCode() {
        return this.ifscCode;
    }

    public String getIskyc() {
        return this.iskyc;
    }

    public String getName() {
        return this.name;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getState() {
        return this.state;
    }

    public String getStatus() {
        return this.status;
    }

    public String getpId() {
        return this.pId;
    }

    public void setIskyc(String iskyc) {
        this.iskyc = iskyc;
    }

    public void setState(String state) {
        this.state = state;
    }
}
