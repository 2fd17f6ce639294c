/*
 * Bean holding a person's enrollment status lookup entity, with Lombok-generated accessors; the
 * status starts null.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EnrollmentDetermination implements Serializable {

    private static final long serialVersionUID = 1L;

    private EnrollmentStatus enrollmentStatus;
}
