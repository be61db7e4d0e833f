/*
 * One order of the report list, filled by Gson from each element of transactions, with every value
 * kept as a string. Field names double as JSON keys, so renaming one breaks the mapping.
 * PanSDKConvertDate splits createdOn into a date and a time for display.
 */
package com.evrevan.pojo;

/** One PAN order of the report. */
public class PanSDKTransHistoryData {

    /**
     * Any key missing from the reply leaves its field null.
     */
    private String id;
    /**
     * PanSDKConvertDate parses this as yyyy-MM-dd'T'HH:mm:ss, so a time part of 14:05:00 becomes
     * 02:05 PM. Trailing text such as fractional seconds is ignored by the parse. If the text
     * cannot be parsed, or is null, it is returned unchanged.
     */
    private String createdOn;
    private String refId;
    private String applicantType;
    private String category;
    private String title;
    private String firstName;
    private String lastName;
    /**
     * Kept as text in whatever format the server sends; it does not go through PanSDKConvertDate.
     */
    private String dob;
    private String gender;
    private String nameOnCard;
    private String mobileNo;
    private String email;
    private String place;
    private String reason;
    /**
     * Kept as the server's text; no set of values is enforced here.
     */
    private String status;
    private String ackNo;
    /**
     * A string, so sums or comparisons need parsing first, and that parsing must handle a blank or
     * non-numeric value.
     */
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
