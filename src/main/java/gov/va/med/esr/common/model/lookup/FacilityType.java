/*
 * Facility type lookup that adds a nullable Boolean flag, isMedicalTreating, with Lombok
 * accessors.
 */
package gov.va.med.esr.common.model.lookup;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FacilityType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    private Boolean isMedicalTreating;
}
