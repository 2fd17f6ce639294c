/*
 * EntityKey that wraps a VPID string unchanged, plus a static helper that pads an ICN into the
 * long VPID form.
 */
package gov.va.med.esr.common.model.person.id;

import java.io.Serializable;

public class VPIDEntityKeyImpl implements VPIDEntityKey, Serializable {

    private static final long serialVersionUID = 1L;

    private static final String VPID_PREFIX = "000000";

    private static final String VPID_SUFFIX = "000000";

    private final String vpid;

    public VPIDEntityKeyImpl(String vpid) {
        this.vpid = vpid;
    }

    /**
     * The long VPID wraps the ICN between a fixed prefix and suffix.
     */
    public static String getLongVPID(String icn) {
        // Example: icn "123" gives "000000123000000". A null icn gives null instead of a string
        // containing "null".
        return icn == null ? null : VPID_PREFIX + icn + VPID_SUFFIX;
    }

    public Object getKeyValue() {
        // Returns the string as given to the constructor, with no padding added or removed.
        return vpid;
    }

    public String getKeyValueAsString() {
        return vpid;
    }
}
