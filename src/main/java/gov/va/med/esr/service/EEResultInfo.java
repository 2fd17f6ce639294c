package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Result of an eligibility and enrollment determination.
 */
public class EEResultInfo implements Serializable {

    /**
     * Fixed version id. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
}
