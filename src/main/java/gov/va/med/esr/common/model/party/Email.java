/*
 * Email address with its change date, its source of change and the facility where it changed.
 * Unlike Address and Phone, it holds no owning Person.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.EmailSourceOfChange;
import gov.va.med.esr.common.model.lookup.VAFacility;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Email implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;

    private Date changeDate;

    private EmailSourceOfChange sourceOfChange;

    private VAFacility siteOfChange;
}
