/*
 * Holds a bank's numeric id, display name and IIN code. toString returns only the name, so views
 * that render items through toString show the bank name.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

public class BankModel {
    private int id;
    private String name,iinCode;

    public BankModel(int id, String name,String iinCode) {
        this.id = id;
        this.name=name;
        this.iinCode=iinCode;
    }

    /**
     * Equal to a BankModel or SubCategoriesModel with the same name and id; iinCode takes no part,
     * so two banks differing only in IIN compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof SubCategoriesModel){
            SubCategoriesModel s=(SubCategoriesModel) o;
            if(s.getName().equals(name) && s.getId()==id) {
                return true;
            }
        }
        if(o instanceof BankModel){
            BankModel b=(BankModel) o;
            if(b.getName().equals(name) && b.getId()==id) {
                return true;
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public String getIinCode() {
        return iinCode;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIinCode(String iinCode) {
        this.iinCode = iinCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
