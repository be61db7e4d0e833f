/*
 * Holds the input rules for one bill parameter: its name, its minimum and maximum length, and an
 * optional flag kept as a string. It also keeps etId and position values exactly as given.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

public class ParamsModel {
    public int maxLength,minLength,etId,position ;
    public String paramName;
    public String optional;

    /**
     * Arguments are stored unchanged, and the minimum length comes before the maximum.
     */
    public  ParamsModel(int min, int max,String paramName,String optional,int etId,int position){
        this.minLength=min;
        this.maxLength=max;
        this.paramName=paramName;
        this.optional=optional;
        this.etId=etId;
        this.position=position;
    }
    public int getEtId() {
        return etId;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getOptional() {
        return optional;
    }

    public String getParamName() {

        return paramName;
    }

    public int getPosition() {
        return position;
    }

}
