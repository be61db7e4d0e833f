/*
 * Serializable holder of profile strings that ProfileActivity2 fills from the service's JSON and
 * the three detail fragments read. Being Serializable lets it be stored in a fragment's argument
 * Bundle with putSerializable and read back after the fragment is re-created. Every field is a
 * String that starts as null, and the fragments render null as "--".
 */
package www.paymonk.com.whitelabelaeps.profileModule;

public class ProfileModel implements java.io.Serializable {

    /**
     * After ProfileActivity2's lookups, dist, tehsil and state may hold display names rather than
     * ids, and pincode may come from the district list instead of the address itself.
     */
    private String Id, aadhaar, addLine, acHolderName, name, ownerType, ps, mobileNo, dob, email, gender,alternativeMobNo, accNo, accType, bankName,outletCode, pan,addType,state,dist,pincode,
    tehsil, ifsc;

    public String getAadhaar() {
        return aadhaar;
    }

    public String getAcHolderName() {
        return acHolderName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccType() {
        return accType;
    }

    public String getAddLine() {
        return addLine;
    }


    public String getAddType() {
        return addType;
    }

    public String getAlternativeMobNo() {
        return alternativeMobNo;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * While ProfileActivity2 is parsing, this holds the raw district id until a districtList match
     * replaces it with a name, so the lookup relies on reading it before that swap.
     */
    public String getDist() {
        return dist;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return Id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPan() {
        return pan;
    }


    /**
     * Holds either the outletAddress pincode or, after a district match, that district's pin.
     */
    public String getPincode() {
        return pincode;
    }

    public String getPs() {
        return ps;
    }

    /**
     * Set only from a stateList match; when none is found it stays null.
     */
    public String getState() {
        return state;
    }

    /**
     * Holds the raw tehsil id until a tehsilObject match replaces it with a name; without a match
     * the id remains.
     */
    public String getTehsil() {
        return tehsil;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public void setAcHolderName(String acHolderName) {
        this.acHolderName = acHolderName;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public void setAddLine(String addLine) {
        this.addLine = addLine;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public void setAlternativeMobNo(String alternativeMobNo) {
        this.alternativeMobNo = alternativeMobNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Writes the capitalised field Id, which getId returns.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    /**
     * ProfileActivity2 calls this only with a name found in stateList, never with the raw id.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }
}
