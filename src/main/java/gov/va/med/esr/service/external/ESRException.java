package gov.va.med.esr.service.external;

/**
 * Checked exception of the services ESR offers to other systems.
 */
public class ESRException extends Exception {

    private static final long serialVersionUID = 1L;

    public ESRException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as a ServiceException, as the cause.
     */
    public ESRException(String message, Throwable cause) {
        super(message, cause);
    }
}
