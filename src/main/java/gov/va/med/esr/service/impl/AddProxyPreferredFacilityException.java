package gov.va.med.esr.service.impl;

import gov.va.med.fw.service.ServiceException;

/**
 * Thrown when the patient record for a VOA proxy preferred facility cannot be created.
 */
public class AddProxyPreferredFacilityException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * A ServiceException, so handlers of ServiceException catch it too.
     */
    public AddProxyPreferredFacilityException(String message) {
        super(message);
    }
}
