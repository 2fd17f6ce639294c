/*
 * Bean holding the radiation exposure indicator lookup, null until it is set, with
 * Lombok-generated accessors.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RadiationExposure implements Serializable {

    private static final long serialVersionUID = 1L;

    private Indicator radiationExposureIndicator;
}
