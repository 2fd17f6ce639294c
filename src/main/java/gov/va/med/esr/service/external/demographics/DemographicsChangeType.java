package gov.va.med.esr.service.external.demographics;

import java.io.Serializable;

/**
 * Kind of a demographics change.
 */
public class DemographicsChangeType implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A person's identity traits (names, SSN, birth, gender) changed in MVI. */
    public static final DemographicsChangeType IDENTITY_TRAITS = new DemographicsChangeType("IDENTITY_TRAITS");

    private final String name;

    /**
     * Private, so kinds are declared as constants here rather than constructed by callers;
     * IDENTITY_TRAITS carries the name "IDENTITY_TRAITS".
     */
    private DemographicsChangeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
