package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Response of the military service data sharing (MSDS) query.
 */
public class MsdsResponseInfo implements Serializable {

    /**
     * Fixed version id. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
}
