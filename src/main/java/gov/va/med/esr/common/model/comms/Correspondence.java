/*
 * Mutable bean for one letter or form: the letter type and status are held as Code constants
 * rather than lookup entities, and Lombok generates a getter and setter for every field.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import java.io.Serializable;
import java.math.BigDecimal;
import java.security.Principal;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/** One letter or form for a person, with its current status. */
@Getter
@Setter
public class Correspondence implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal id;

    private Person person;

    private ComLetterTemplateType.Code letterType;

    /**
     * Setting the status does not touch statusDate or statusText; each is set on its own.
     */
    private CorrespondenceStatus.Code status;

    private Date statusDate;

    private String statusText;

    private Date effectiveDate;

    private Address mailingAdress;

    private BigDecimal addressId;

    private Principal createdBy;

    private CorrespondenceDocument correspondenceDocument;

    public Correspondence() {
    }

    /**
     * Binds the correspondence to its person; every other field stays null until it is set.
     */
    public Correspondence(Person person) {
        this.person = person;
    }
}
