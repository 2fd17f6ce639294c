package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Attributes common to all addresses.
 */
public class BaseAddressInfo extends ExternalComponent {

    /**
     * Fixed so serialized instances stay readable as the class's fields change.
     */
    private static final long serialVersionUID = 1L;
}
