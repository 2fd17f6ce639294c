package gov.va.med.esr.common.model.person;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A row of the PERSON_TRAITS table: ESR's own copy of a person's identity traits.
 */
@Getter
@Setter
public class PersonTraits implements Serializable {

    private static final long serialVersionUID = 1L;

    private String familyName;

    private String givenName;

    private String middleName;

    /**
     * Plain strings and a Date, unlike Person, which keeps SSN objects and an ImpreciseDate birth
     * date.
     */
    private String ssn;

    private Date birthDate;

    private String gender;

    private String vpid;
}
