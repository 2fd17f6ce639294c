package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Base of the persons related to a veteran (spouse, dependents).
 */
public class RelationInfo extends ExternalComponent {

    /**
     * Fixed UID; otherwise one is computed from the class structure at runtime.
     */
    private static final long serialVersionUID = 1L;
}
