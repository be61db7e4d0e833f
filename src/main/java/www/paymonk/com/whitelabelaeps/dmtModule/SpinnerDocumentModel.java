/*
 * Represents one option in a document-type spinner. It carries the option's id and name together
 * with the KYC code, name, code, description and type of the document it belongs to. toString
 * returns the name, which is what ArrayAdapter displays and what the heading button copies into
 * the fragment's defaultChoice.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import androidx.annotation.NonNull;

public class SpinnerDocumentModel {
    private int id;
    private String name;
    private  String kyccode;
    private  String docname;
    private  String doccode;
    private  String heading;
    private  String doctype;

    /**
     * DocumentListResponseListener passes the parent document's description as heading. It uses id
     * 0 with the name Select for the placeholder entry.
     */
    public SpinnerDocumentModel(int id, String name,  String kyccode, String docname, String doccode, String heading, String doctype) {
        this.id = id;
        this.name = name;
        this.kyccode = kyccode;
        this.docname = docname;
        this.doccode = doccode;
        this.heading = heading;
        this.doctype = doctype;
    }

    public String getDoccode() {
        return doccode;
    }

    public String getDocname() {
        return docname;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getHeading() {
        return heading;
    }

    public int getId() {
        return id;
    }

    public String getKyccode() {
        return kyccode;
    }

    public String getName() {
        return name;
    }

    public void setDoccode(String doccode) {
        this.doccode = doccode;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKyccode(String kyccode) {
        this.kyccode = kyccode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
