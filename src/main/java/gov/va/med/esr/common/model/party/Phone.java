/*
 * Mutable phone bean holding a number and a type string. It also holds its owning Person, which
 * Person.addPhone sets, and its change date, source and site. Person.getHomePhone picks a phone by
 * matching the type field.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.PhoneSourceOfChange;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A phone number of a person; type "H" is the home phone.
 */
@Getter
@Setter
public class Phone implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;

    private String type;

    private Person person;

    private Date changeDate;

    private PhoneSourceOfChange sourceOfChange;

    private VAFacility siteOfChange;

    @Override
    public Object clone() {
        try {
            // Shallow copy: the copy shares person, changeDate and the lookup objects with the
            // original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while Cloneable is implemented; rethrown unchecked so clone declares no
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
