/*
 * Bean holding the subscriber's relationship to the insured as a lookup entity, null until it is
 * set.
 */
package gov.va.med.esr.common.model.insurance;

import gov.va.med.esr.common.model.lookup.InsuredRelationship;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InsuranceSubscriber implements Serializable {

    private static final long serialVersionUID = 1L;

    private InsuredRelationship relationship;
}
