/*
 * Mutable address bean holding postal lines and a type string. It also holds its owning Person,
 * which Person.addAddress sets, and when, from what source and at which facility it last changed.
 * Person.getPermanentAddress picks an address by matching the type field.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A postal address of a person; type "P" is the permanent address, "T" a temporary one.
 */
@Getter
@Setter
public class Address implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String line1;

    private String line2;

    private String line3;

    private String city;

    private String state;

    private String country;

    private String zipCode;

    private String zipPlus4;

    private String postalCode;

    private String county;

    private String province;

    private String badAddressReason;

    private String type;

    private Person person;

    private Date changeDate;

    private AddressChangeSource changeSource;

    private VAFacility changeSite;

    @Override
    public Object clone() {
        try {
            // Shallow copy: the copy shares the person, changeDate, changeSource and changeSite
            // objects with this address.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; wrapping it keeps clone free of
            // a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
