package gov.va.med.fw.rule;

import lombok.Getter;

/**
 * Holds the incoming, result and pristine data a rule works on.
 */
@Getter
public abstract class SimpleRuleDataAware {

    private Object incomingData;
    private Object resultData;
    private Object pristineData;

    protected SimpleRuleDataAware() {
    }

    /**
     * Setters are protected, so only subclasses and this package change the data; the getters are
     * public.
     */
    protected void setIncomingData(Object incoming) {
        this.incomingData = incoming;
    }

    protected void setResultData(Object result) {
        this.resultData = result;
    }

    protected void setPristineData(Object pristine) {
        this.pristineData = pristine;
    }
}
