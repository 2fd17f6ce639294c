/*
 * Bean holding the Camp Lejeune registration date as an ImpreciseDate, so the date may be known
 * only to the year or month.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.ImpreciseDate;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CampLejeuneVerification implements Serializable {

    private static final long serialVersionUID = 1L;

    private ImpreciseDate registrationDate;
}
