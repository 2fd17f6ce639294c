package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.lookup.VAFacility;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** A site where a person is known. */
@Getter
@Setter
public class SiteIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The site is a facility lookup, whose code is its station number.
     */
    private VAFacility vaFacility;
}
