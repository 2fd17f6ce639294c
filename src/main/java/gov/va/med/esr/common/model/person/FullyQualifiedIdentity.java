package gov.va.med.esr.common.model.person;

import java.io.Serializable;
import lombok.Getter;

/**
 * An identity as MVI knows it: id, id type, assigning facility and assigning authority
 * (the four parts of a VOA application's FQID "id^type^facility^authority").
 */
@Getter
public class FullyQualifiedIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String idType;

    private final String assigningFacility;

    private final String assigningAuthority;

    /**
     * Fields are final and set only here, so an instance never changes; nulls are stored as given,
     * unchecked.
     */
    public FullyQualifiedIdentity(String id, String idType, String assigningFacility, String assigningAuthority) {
        this.id = id;
        this.idType = idType;
        this.assigningFacility = assigningFacility;
        this.assigningAuthority = assigningAuthority;
    }
}
