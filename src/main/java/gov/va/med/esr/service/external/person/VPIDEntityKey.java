package gov.va.med.esr.service.external.person;

/**
 * Key of a person by VPID (the MVI person identifier).
 */
public interface VPIDEntityKey extends EntityKey {

    /**
     * DemographicsServiceBean casts each change event's key to this type to read it.
     */
    String getVPID();
}
