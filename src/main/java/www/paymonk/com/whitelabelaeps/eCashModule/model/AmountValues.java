/*
 * Plain mutable holder pairing a hint string with a lower and an upper long bound; the constructor
 * sets all three and each setter replaces one value, with no check that minValue stays at or below
 * maxValue.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

public class AmountValues {
    private String hint;
    private long minValue,maxValue;

    public AmountValues(String hint, long minValue, long maxValue) {
        this.hint = hint;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getHint() {
        return hint;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }
}
