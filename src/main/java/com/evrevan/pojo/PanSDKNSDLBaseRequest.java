/*
 * Holds the applicant's form values as plain strings with getters and setters, and Retrofit's Gson
 * converter turns it into the JSON body of PancardRequest. There is no @SerializedName, so each
 * field name is its JSON key, and renaming a field renames the key the server receives. By default
 * Gson leaves null fields out of the body, so a setter that is never called sends nothing for that
 * key.
 */
package com.evrevan.pojo;

/** The NSDL PAN application that the form sends. */
public class PanSDKNSDLBaseRequest {

    private String token;
    private String applicantType;
    private String panCardType;
    private String category;
    private String title;
    private String lastName;
    private String firstName;
    private String middleName;
    /**
     * Sent exactly as given; no date format is checked or converted here.
     */
    private String dob;
    private String gender;
    /**
     * A value separate from the title and the first, middle and last name fields; nothing here
     * derives it from them.
     */
    private String nameOnPancard;
    /**
     * Kept as a string, so leading zeros or a country prefix reach the server unchanged.
     */
    private String mobileNo;
    private String emailAddress;
    private String place;
    /**
     * Not checked here; any string is sent.
     */
    private String appInMode;
    /**
     * Also set independently of the other name fields.
     */
    private String nameAsPerAadhar;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getPanCardType() {
        return panCardType;
    }

    public void setPanCardType(String panCardType) {
        this.panCardType = panCardType;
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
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

    public String getNameOnPancard() {
        return nameOnPancard;
    }

    public void setNameOnPancard(String nameOnPancard) {
        this.nameOnPancard = nameOnPancard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAppInMode() {
        return appInMode;
    }

    public void setAppInMode(String appInMode) {
        this.appInMode = appInMode;
    }

    public String getNameAsPerAadhar() {
        return nameAsPerAadhar;
    }

    public void setNameAsPerAadhar(String nameAsPerAadhar) {
        this.nameAsPerAadhar = nameAsPerAadhar;
    }
}
