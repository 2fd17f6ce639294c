package gov.va.med.esr.common.model.insurance;

import java.io.Serializable;

/** Common base of a person's insurance policies, so they can be kept in one set. */
public abstract class InsurancePolicy implements Serializable {

    /**
     * Abstract with no fields; Medicare and PrivateInsurance add their own.
     */
    private static final long serialVersionUID = 1L;
}
