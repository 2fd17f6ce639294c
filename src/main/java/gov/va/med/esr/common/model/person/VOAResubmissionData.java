package gov.va.med.esr.common.model.person;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

/**
 * The applicant of a pending VOA application, kept as XStream XML for a later resubmission.
 */
@Getter
@Setter
public class VOAResubmissionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal voaApplicationId;

    /**
     * XStream XML; renaming applicant classes or fields can stop stored rows from reading back.
     */
    private String applicationData;
}
