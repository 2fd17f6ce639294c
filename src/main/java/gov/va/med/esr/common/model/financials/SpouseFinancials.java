package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.person.Spouse;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** The spouse's part of a financial statement. */
@Getter
@Setter
public class SpouseFinancials implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds a reference to the Spouse these figures are reported on.
     */
    private Spouse reportedOn;
}
