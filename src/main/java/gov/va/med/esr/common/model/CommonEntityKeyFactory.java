/*
 * Static factories that wrap a VPID string or a person id in their key implementations, while the
 * return types are the VPIDEntityKey and PersonIdEntityKey interfaces.
 */
package gov.va.med.esr.common.model;

import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;

import java.math.BigDecimal;

/**
 * Creates the entity keys of the common model.
 */
public class CommonEntityKeyFactory {

    public static VPIDEntityKey createVPIDEntityKey(String vpid) {
        return new VPIDEntityKeyImpl(vpid);
    }

    public static PersonIdEntityKey createPersonIdEntityKey(BigDecimal personId) {
        return new PersonIdEntityKeyImpl(personId);
    }
}
