/*
 * Bean holding the last visit date and the facility lookup; Lombok generates the accessors, and
 * both fields start null.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.lookup.VAFacility;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/** A person's last visit to one facility. */
@Getter
@Setter
public class PatientVisitSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date lastVisitDate;

    private VAFacility facilityVisited;
}
