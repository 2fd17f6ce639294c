package gov.va.med.esr.common.model.person;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A contact associated with a person (next of kin, emergency contact, ...).
 */
@Getter
@Setter
public class Association implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A mutable Date; Lombok neither copies it in nor out.
     */
    private Date lastUpdateDate;
}
