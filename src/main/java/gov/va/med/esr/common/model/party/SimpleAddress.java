package gov.va.med.esr.common.model.party;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A plain address with no owner or change history, as printed on a 1095-B.
 */
@Getter
@Setter
public class SimpleAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String line1;

    private String line2;

    private String line3;

    private String city;

    private String state;

    private String country;

    /**
     * Unlike Address, there is no zipPlus4 field, and no type, person or change data.
     */
    private String zipCode;

    private String postalCode;

    private String county;

    private String province;
}
