/*
 * Insurance policy that records its reporting VA facility as a lookup entity.
 */
package gov.va.med.esr.common.model.insurance;

import gov.va.med.esr.common.model.lookup.VAFacility;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Medicare extends InsurancePolicy {

    private static final long serialVersionUID = 1L;

    private VAFacility reportSite;
}
