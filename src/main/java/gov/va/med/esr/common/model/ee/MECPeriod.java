package gov.va.med.esr.common.model.ee;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * Minimum essential coverage of a person: either all twelve months of a year, or the covered
 * months keyed "1".."12".
 */
@Getter
@Setter
public class MECPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal personId;

    /**
     * This defaults to false, in which case coverageMonths lists the covered months.
     */
    private boolean coveredAll12Months;

    /**
     * The map starts empty rather than null. Keys are "1".."12", counting from one, not zero.
     */
    private Map<String, Boolean> coverageMonths = new HashMap<String, Boolean>();
}
