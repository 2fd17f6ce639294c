/*
 * Facility lookup with two named codes, "200MH" and "742". Each facility also carries a station
 * number, a facility type, an end date and a street address. Address, Email, Phone, DeathRecord
 * and PreferredFacility refer to it, and the private Code constructor keeps code creation inside
 * this class.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.esr.common.model.party.Address;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/** A VA facility (site); its code is its station number. */
@Getter
@Setter
public class VAFacility extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_MHV = new Code("200MH");
    public static final Code CODE_HEC = new Code("742");

    private String stationNumber;

    private FacilityType type;

    private Date endDate;

    private Address streetAddress;

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
