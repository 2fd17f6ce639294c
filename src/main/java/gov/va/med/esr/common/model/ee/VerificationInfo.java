package gov.va.med.esr.common.model.ee;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** Where a submitted eligibility/enrollment update comes from. */
@Getter
@Setter
public class VerificationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The site number is text, so leading zeros and letters are kept as given.
     */
    private String siteNumber;
}
