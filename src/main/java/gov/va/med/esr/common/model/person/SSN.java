/*
 * SSN text with its type lookup; Person keeps one SSN as official and the others in a set.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.SSNType;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SSN implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ssnText;

    private SSNType type;
}
