package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Base of the person views offered to other systems.
 */
public class ExternalPerson extends ExternalComponent {

    /**
     * Explicit, so adding fields does not change the serial UID.
     */
    private static final long serialVersionUID = 1L;
}
