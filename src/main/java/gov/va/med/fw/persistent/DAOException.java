package gov.va.med.fw.persistent;

/**
 * Checked exception thrown by the data access layer.
 */
public class DAOException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Every instance carries both a message and a cause.
     */
    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
