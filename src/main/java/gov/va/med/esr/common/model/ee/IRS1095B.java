/*
 * Flat snapshot of one person for the 1095-B export: the Person constructor copies name, identity
 * traits, birth date, permanent address and ids into plain fields, while mecPeriod is left for the
 * caller to set. Each source part is null-checked, so a partial person yields a partial record
 * rather than an exception.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.SimpleAddress;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.PersonIdentityTraits;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

/** One person's 1095-B record for the IRS: identity, mailing address and coverage period. */
@Getter
@Setter
public class IRS1095B implements Serializable {

    private static final long serialVersionUID = 1L;

    private String namePrefix;

    private String firstName;

    private String middleName;

    private String lastName;

    private String nameSuffix;

    private String gender;

    private String IEN;

    private String SSN;

    private String DOB;

    private SimpleAddress address;

    private MECPeriod mecPeriod;

    private String vpid;

    private BigDecimal personId;

    public IRS1095B() {
    }

    /** Fills the identity, birth date, permanent address and ids from the person; missing parts stay null. */
    public IRS1095B(Person person) {
        // Only the legal name is read; if it is null, all five name fields stay null.
        Name name = person.getLegalName();
        if (name != null) {
            namePrefix = name.getPrefix();
            firstName = name.getGivenName();
            middleName = name.getMiddleName();
            lastName = name.getFamilyName();
            nameSuffix = name.getSuffix();
        }
        PersonIdentityTraits traits = person.getIdentityTraits();
        if (traits != null) {
            SSN = traits.getSsnText();
            // Gender is kept as its lookup code string, not as the lookup entity.
            if (traits.getGender() != null) {
                gender = traits.getGender().getCode();
            }
        }
        BirthRecord birthRecord = person.getBirthRecord();
        if (birthRecord != null && birthRecord.getBirthDate() != null) {
            // Writes only the known digits, so a birth date known to the month gives six
            // characters, for example 195003.
            DOB = birthRecord.getBirthDate().getyyyyMMddFormat();
        }
        Address permanent = person.getPermanentAddress();
        if (permanent != null) {
            // Copies the address field by field into a new SimpleAddress, so the record does not
            // share the person's Address object.
            address = new SimpleAddress();
            address.setLine1(permanent.getLine1());
            address.setLine2(permanent.getLine2());
            address.setLine3(permanent.getLine3());
            address.setCity(permanent.getCity());
            address.setState(permanent.getState());
            address.setCountry(permanent.getCountry());
            address.setZipCode(permanent.getZipCode());
            address.setPostalCode(permanent.getPostalCode());
            address.setCounty(permanent.getCounty());
            address.setProvince(permanent.getProvince());
        }
        vpid = person.getVPIDValue();
        // The key value is cast to BigDecimal, so a key holding another value type fails here with
        // a ClassCastException.
        if (person.getPersonEntityKey() != null) {
            personId = (BigDecimal) person.getPersonEntityKey().getKeyValue();
        }
    }
}
