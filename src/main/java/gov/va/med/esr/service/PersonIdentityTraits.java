package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.ps.model.PatientIdentifier;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

/**
 * A person's identity traits (names, SSNs, gender, birth, correlations) as MVI or the
 * PERSON_TRAITS table holds them. The official SSN is also a member of the SSN set.
 */
@Getter
@Setter
public class PersonIdentityTraits implements Serializable, Cloneable {

    /**
     * Fixed version id. Changing it breaks deserializing clones or copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String vpid;

    /**
     * Has no setter. Names are added through addName, so each instance keeps its own set, which
     * clone copies.
     */
    @Setter(lombok.AccessLevel.NONE)
    private Set names = new HashSet();

    @Setter(lombok.AccessLevel.NONE)
    private Set ssns = new HashSet();

    /**
     * Lombok's setter is suppressed so that only setSsn can set the official SSN, which keeps it a
     * member of ssns.
     */
    @Setter(lombok.AccessLevel.NONE)
    private SSN ssn;

    private BirthRecord birthRecord;

    private Gender gender;

    private String mothersMaidenName;

    private String dateOfDeathText;

    /**
     * Exposed only as getAllCorrelations and setAllCorrelations.
     */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private List<PatientIdentifier> correlations = new ArrayList<PatientIdentifier>();

    public void addName(Name name) {
        names.add(name);
    }

    public Name getLegalName() {
        return Name.getNameOfType(names, NameType.LEGAL_NAME.getCode());
    }

    /**
     * Makes ssn the official SSN, replacing the previous official one in the SSN set.
     */
    public void setSsn(SSN ssn) {
        if (this.ssn != null) {
            // Removing the old official SSN first means replacing it never leaves two official
            // entries in the set.
            ssns.remove(this.ssn);
        }
        this.ssn = ssn;
        if (ssn != null) {
            ssns.add(ssn);
        }
    }

    public String getSsnText() {
        return ssn == null ? null : ssn.getSsnText();
    }

    public List<PatientIdentifier> getAllCorrelations() {
        return correlations;
    }

    public void setAllCorrelations(List<PatientIdentifier> correlations) {
        // Stores the caller's list itself, so later changes the caller makes to that list show
        // here too.
        this.correlations = correlations;
    }

    /**
     * A copy with new name, SSN and correlation containers holding the same elements.
     */
    @Override
    public Object clone() {
        try {
            PersonIdentityTraits copy = (PersonIdentityTraits) super.clone();
            // Only the containers are new. Names, SSNs, correlations, the birth record and the
            // gender are the same objects in both copies.
            copy.names = new HashSet(names);
            copy.ssns = new HashSet(ssns);
            copy.correlations = new ArrayList<PatientIdentifier>(correlations);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
