/*
 * Checked service-layer failure, built from a message, a message and cause, or a cause alone.
 */
package gov.va.med.fw.service;

/**
 * Checked exception thrown by the service layer.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * With only a cause, the message becomes the cause's toString, or null when the cause is null.
     */
    public ServiceException(Throwable cause) {
        super(cause);
    }
}
