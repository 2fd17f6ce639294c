package gov.va.med.esr.common.model.financials;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** A person's means test for one income year. */
@Getter
@Setter
public class IncomeTest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags are Boolean objects and may be null as well as true or false.
     */
    private Boolean sendForAdjudication;

    private Boolean agreesToPayDeductible;
}
