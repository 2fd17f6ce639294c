/*
 * Name parts plus a NameType, with a static finder that scans a set of names for a type code.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.NameType;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Name implements Serializable {

    private static final long serialVersionUID = 1L;

    private String prefix;

    private String givenName;

    private String middleName;

    private String familyName;

    private String suffix;

    private NameType type;

    /**
     * The first name in the set whose type code equals typeCode, or null.
     */
    public static Name getNameOfType(Set names, String typeCode) {
        // The set is raw, so each element is cast to Name; a non-Name element throws
        // ClassCastException, and a null set throws NullPointerException.
        for (Iterator it = names.iterator(); it.hasNext();) {
            Name name = (Name) it.next();
            // Names without a type are skipped. typeCode must not be null, because equals is
            // called on it. When several names share the code, set iteration order decides which
            // one is returned.
            if (name.getType() != null && typeCode.equals(name.getType().getCode())) {
                return name;
            }
        }
        return null;
    }
}
