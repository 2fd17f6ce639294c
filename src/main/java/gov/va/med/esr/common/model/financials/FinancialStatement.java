/*
 * The spouse set starts empty rather than null, so callers can add to it directly;
 * marriedLastCalendarYear is a Boolean and can be null as well as true or false.
 */
package gov.va.med.esr.common.model.financials;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

/** A person's financial statement for one income year. */
@Getter
@Setter
public class FinancialStatement implements Serializable {

    private static final long serialVersionUID = 1L;

    private Set<SpouseFinancials> spouseFinancials = new HashSet<SpouseFinancials>();

    private Boolean marriedLastCalendarYear;
}
