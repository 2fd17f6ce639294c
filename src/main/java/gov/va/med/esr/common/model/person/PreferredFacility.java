/*
 * One facility assignment of a person, with its date, source and owner.
 * Person.getPreferredFacility treats a null assignmentDate as newest when choosing among them.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.SourceDesignation;
import gov.va.med.esr.common.model.lookup.VAFacility;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreferredFacility implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date assignmentDate;

    private VAFacility facility;

    private SourceDesignation sourceDesignation;

    private Person person;
}
