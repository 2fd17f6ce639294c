/*
 * EntityKey wrapping a numeric person id, built by Person.getPersonEntityKey. Unlike the raw key
 * value, the string form is null-guarded and returns null for a null id.
 */
package gov.va.med.esr.common.model.person.id;

import java.io.Serializable;
import java.math.BigDecimal;

public class PersonIdEntityKeyImpl implements PersonIdEntityKey, Serializable {

    private static final long serialVersionUID = 1L;

    private final BigDecimal personId;

    public PersonIdEntityKeyImpl(BigDecimal personId) {
        this.personId = personId;
    }

    public Object getKeyValue() {
        return personId;
    }

    public String getKeyValueAsString() {
        return personId == null ? null : personId.toString();
    }
}
