/*
 * Holds one OTT subscription plan as five strings (id, code, duration, amount and operator), set
 * through the constructor or setters and returned unchanged by the getters. Because it is
 * Serializable, a whole plan can be put into an Intent extra or a Bundle.
 */
package www.paymonk.com.whitelabelaeps.recharge.Model;

import java.io.Serializable;

public class OttModel implements Serializable {

    /**
     * Every value is a String, the amount included, so any arithmetic must parse it first; the
     * adapter shows the values exactly as stored.
     */
    private String planId , planCode , duration , billamount , operator;

    public OttModel(String planId, String planCode, String duration, String billamount, String operator) {
        this.planId = planId;
        this.planCode = planCode;
        this.duration = duration;
        this.billamount = billamount;
        this.operator = operator;
    }

    public String getBillamount() {
        return billamount;
    }

    public String getDuration() {
        return duration;
    }

    public String getOperator() {
        return operator;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanId() {
        return planId;
    }

    public void setBillamount(String billamount) {
        this.billamount = billamount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
