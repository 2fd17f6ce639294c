package gov.va.med.esr.service.external;

import java.io.Serializable;

/**
 * Base of the data objects exchanged with other systems.
 */
public class ExternalComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Explicit public no-argument constructor; subclasses call it implicitly.
     */
    public ExternalComponent() {
    }
}
