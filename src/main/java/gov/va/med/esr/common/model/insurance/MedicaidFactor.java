/*
 * Bean holding only the time the Medicaid data was last updated, as a mutable Date.
 */
package gov.va.med.esr.common.model.insurance;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MedicaidFactor implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date lastUpdateDate;
}
