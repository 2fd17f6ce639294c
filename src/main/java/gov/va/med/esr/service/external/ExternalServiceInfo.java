package gov.va.med.esr.service.external;

/**
 * Describes a service ESR offers to other systems.
 */
public abstract class ExternalServiceInfo {

    /**
     * Protected: only subclasses, which must supply getSignature, create instances.
     */
    protected ExternalServiceInfo() {
    }

    /**
     * @return the name that identifies the service
     */
    public abstract String getSignature();
}
