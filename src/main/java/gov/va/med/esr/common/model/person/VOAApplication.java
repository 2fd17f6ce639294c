/*
 * Mutable record of an application: FQID string, status, form and identity type lookups, applicant
 * name and SSN, linked person id, attachments and creation time. Its EntityKey is built from id.
 * The resubmission data has hand-written accessors instead of Lombok's.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.IdentityType;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.fw.model.EntityKey;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

/**
 * An application submitted through Veterans On-line Applications (VOA), with its processing state.
 */
@Getter
@Setter
public class VOAApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal id;

    /**
     * Stored as one string; FullyQualifiedIdentity holds the same four parts as separate fields.
     */
    private String fullQualifiedId;

    private VOAApplicationStatus applicationStatus;

    private AuthenticationLevel authenticationLevel;

    private String errorText;

    private IdentityType identityType;

    private VOAFormType formType;

    private String ssn;

    private String lastName;

    private String firstName;

    private BigDecimal personId;

    /**
     * A raw set, so element types are not checked here.
     */
    private Set fileAttachments = new HashSet();

    private Date createdOn;

    /**
     * Lombok accessors are turned off so the methods below can use the VOA capitalisation,
     * getVOAResubmissionData, in place of the generated getVoaResubmissionData.
     */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private VOAResubmissionData voaResubmissionData;

    public EntityKey getEntityKey() {
        // Null until id is set; otherwise a new Key on each call.
        return id == null ? null : new Key(id);
    }

    public VOAResubmissionData getVOAResubmissionData() {
        return voaResubmissionData;
    }

    public void setVOAResubmissionData(VOAResubmissionData voaResubmissionData) {
        this.voaResubmissionData = voaResubmissionData;
    }

    /**
     * Key of an application: its id.
     */
    private static class Key implements EntityKey, Serializable {

        private static final long serialVersionUID = 1L;

        private final BigDecimal id;

        Key(BigDecimal id) {
            this.id = id;
        }

        public Object getKeyValue() {
            return id;
        }

        public String getKeyValueAsString() {
            // id is non-null here, because getEntityKey builds a Key only when id is set.
            return id.toString();
        }
    }
}
