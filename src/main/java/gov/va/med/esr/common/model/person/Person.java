/*
 * Aggregate root of a person. Names, SSNs, gender, birth record and mother's maiden name pass
 * through to a PersonIdentityTraits object, while addresses, phones, facilities, insurances and
 * yearly income data sit in collections owned here. The add methods point each element back at
 * this person before storing it, and finders such as getPermanentAddress and getHomePhone scan
 * those sets for a type code. Entity keys are built on demand from identifier or VPIDValue and are
 * null until those are set. clone gives each collection a new container but shares the elements.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.insurance.MedicaidFactor;
import gov.va.med.esr.common.model.insurance.Medicare;
import gov.va.med.esr.common.model.insurance.PrivateInsurance;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.MaritalStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.model.EntityKey;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

/**
 * A person known to ESR. Identity data (names, SSNs, gender, birth record, mother's maiden name,
 * correlations) lives in the identity traits; the person's accessors for them delegate there.
 */
@Getter
public class Person implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Type code an Address must carry to be returned by getPermanentAddress; the comparison uses
     * equals, so case matters.
     */
    private static final String PERMANENT_ADDRESS = "P";

    /**
     * Type code that getHomePhone matches against Phone.getType.
     */
    private static final String HOME_PHONE = "H";

    /**
     * Numeric person id; getPersonEntityKey returns null while this is null.
     */
    @Setter
    private BigDecimal identifier;

    @Setter
    private String VPIDValue;

    /**
     * Created eagerly, so the delegating accessors work on a new Person; only setting it to null
     * would break them.
     */
    @Setter
    private PersonIdentityTraits identityTraits = new PersonIdentityTraits();

    @Setter
    private DeathRecord deathRecord;

    /**
     * This field and the other collection fields have no Lombok setter. Their contents change only
     * through the returned references or this class's methods, and clone gives each a new
     * container.
     */
    private Set enrollmentDeterminations = new HashSet();

    /**
     * Held apart from the enrollmentDeterminations set; nothing in this class keeps the two in
     * step.
     */
    @Setter
    private EnrollmentDetermination enrollmentDetermination;

    /**
     * PreferredFacility elements; addPreferredFacility links each one to this person, and
     * getPreferredFacility picks the newest.
     */
    private Set preferredFacilities = new HashSet();

    private Map patientVisitSummaries = new HashMap();

    /**
     * Address elements. Address does not override equals, so two addresses with identical fields
     * are both kept, and getPermanentAddress returns the first "P" in HashSet iteration order.
     */
    private Set addresses = new HashSet();

    private Set phones = new HashSet();

    private Set emails = new HashSet();

    private Set associations = new HashSet();

    @Setter
    private Boolean veteran;

    @Setter
    private Character VOAIndicator;

    /**
     * A primitive, so it starts false, unlike the Boolean flags veteran and
     * appointmentRequestResponse, which start null.
     */
    @Setter
    private boolean justAdded;

    /**
     * Keyed by income year; getIncomeTest returns null for a year with no entry.
     */
    private Map<Integer, IncomeTest> incomeTests = new HashMap<Integer, IncomeTest>();

    private Map<Integer, FinancialStatement> financialStatements = new HashMap<Integer, FinancialStatement>();

    /**
     * A mixed set that getSpecialFactorByType searches by class.
     */
    private Set specialFactors = new HashSet();

    @Setter
    private AgentOrangeExposure agentOrangeExposure;

    @Setter
    private RadiationExposure radiationExposure;

    @Setter
    private Boolean appointmentRequestResponse;

    @Setter
    private Date appointmentRequestDate;

    /**
     * Mixed insurance objects; getMedicareInsurances and getPrivateInsurances filter them by
     * class.
     */
    private Set insurances = new HashSet();

    @Setter
    private MedicaidFactor medicaidFactor;

    @Setter
    private MaritalStatus maritalStatus;

    /**
     * Same value as getPersonEntityKey, typed as the framework's EntityKey.
     */
    public EntityKey getEntityKey() {
        return getPersonEntityKey();
    }

    public PersonEntityKey getPersonEntityKey() {
        // A new key object on each call; null when no identifier is set.
        return identifier == null ? null : new PersonIdEntityKeyImpl(identifier);
    }

    public VPIDEntityKey getVPIDEntityKey() {
        // Wraps VPIDValue exactly as stored; getLongVPID's padding is not applied here.
        return VPIDValue == null ? null : new VPIDEntityKeyImpl(VPIDValue);
    }

    public Name getLegalName() {
        return identityTraits.getLegalName();
    }

    /**
     * Replaces any existing legal name instead of adding a second one; see replaceName.
     */
    public void setLegalName(Name name) {
        replaceName(name, NameType.LEGAL_NAME.getCode());
    }

    public void setAliasName(Name name) {
        replaceName(name, NameType.ALIAS_NAME.getCode());
    }

    /**
     * Puts name in the traits' names as the one name of the given type code.
     */
    private void replaceName(Name name, String typeCode) {
        // Only the first match is removed, so if the set already held two names of this type, one
        // of them remains.
        Name old = Name.getNameOfType(identityTraits.getNames(), typeCode);
        if (old != null) {
            identityTraits.getNames().remove(old);
        }
        // A null name throws NullPointerException here, after the old name has already been
        // removed. A name whose type is missing or differs gets a fresh NameType carrying just the
        // code, and the caller's Name is changed in place. Example: setAliasName on a name typed
        // "L" retypes it to "A".
        if (name.getType() == null || !typeCode.equals(name.getType().getCode())) {
            NameType type = new NameType();
            type.setCode(typeCode);
            name.setType(type);
        }
        // Added only after the old name was removed, so this name becomes the set's entry for the
        // type.
        identityTraits.addName(name);
    }

    public SSN getOfficialSsn() {
        return identityTraits.getSsn();
    }

    /**
     * Adds the SSN; it becomes the official one when there is none.
     */
    public void addSsn(SSN ssn) {
        // The first SSN added becomes the official one; later ones go to the getSsns set. Example:
        // addSsn(a) then addSsn(b) leaves a official and b in the set, and a is not in that set.
        if (identityTraits.getSsn() == null) {
            identityTraits.setSsn(ssn);
        } else {
            identityTraits.getSsns().add(ssn);
        }
    }

    public void removeSsn(SSN ssn) {
        // Compares identity, not equals, so an equal but distinct SSN object leaves the official
        // one in place.
        if (ssn == identityTraits.getSsn()) {
            identityTraits.setSsn(null);
        }
        // Removing the official SSN promotes none from the set; the official slot stays null until
        // the next addSsn.
        identityTraits.getSsns().remove(ssn);
    }

    public Gender getGender() {
        return identityTraits.getGender();
    }

    public void setGender(Gender gender) {
        identityTraits.setGender(gender);
    }

    public BirthRecord getBirthRecord() {
        return identityTraits.getBirthRecord();
    }

    public void setBirthRecord(BirthRecord birthRecord) {
        identityTraits.setBirthRecord(birthRecord);
    }

    public String getMothersMaidenName() {
        return identityTraits.getMothersMaidenName();
    }

    public void setMothersMaidenName(String mothersMaidenName) {
        identityTraits.setMothersMaidenName(mothersMaidenName);
    }

    public void addPreferredFacility(PreferredFacility preferredFacility) {
        // Sets the back-reference before storing, as addAddress and addPhone also do.
        preferredFacility.setPerson(this);
        preferredFacilities.add(preferredFacility);
    }

    /**
     * The facility of the most recently assigned preferred facility (one without an assignment
     * date is one just chosen and counts as newest), or null when there is none.
     */
    public VAFacility getPreferredFacility() {
        PreferredFacility latest = null;
        for (Iterator it = preferredFacilities.iterator(); it.hasNext();) {
            PreferredFacility pf = (PreferredFacility) it.next();
            // An undated entry always wins, so the last undated one in iteration order is chosen.
            // A dated entry replaces a dated latest only if strictly later, and never replaces an
            // undated one. Example: Jan 1, then Mar 1, then undated gives the undated one; Mar 1
            // then Jan 1 gives Mar 1. With equal dates, the first one met is kept.
            if (latest == null || pf.getAssignmentDate() == null || (latest.getAssignmentDate() != null
                    && pf.getAssignmentDate().after(latest.getAssignmentDate()))) {
                latest = pf;
            }
        }
        // Null for an empty set, and also null when the chosen entry has no facility.
        return latest == null ? null : latest.getFacility();
    }

    public Address getPermanentAddress() {
        for (Iterator it = addresses.iterator(); it.hasNext();) {
            Address address = (Address) it.next();
            // The constant is on the left, so an address with a null type is skipped rather than
            // throwing.
            if (PERMANENT_ADDRESS.equals(address.getType())) {
                return address;
            }
        }
        return null;
    }

    public void addAddress(Address address) {
        address.setPerson(this);
        addresses.add(address);
    }

    public void removeAddress(Address address) {
        // Leaves the removed address's person reference pointing at this person.
        addresses.remove(address);
    }

    public Phone getHomePhone() {
        for (Iterator it = phones.iterator(); it.hasNext();) {
            Phone phone = (Phone) it.next();
            // Same first-match rule as getPermanentAddress; Phone has no equals override, so
            // duplicates by value can coexist.
            if (HOME_PHONE.equals(phone.getType())) {
                return phone;
            }
        }
        return null;
    }

    public void addPhone(Phone phone) {
        phone.setPerson(this);
        phones.add(phone);
    }

    public void removePhone(Phone phone) {
        // Leaves the removed phone's person reference in place.
        phones.remove(phone);
    }

    public IncomeTest getIncomeTest(Integer incomeYear) {
        // Null when no test exists for that year; a null year looks up the null key in the
        // HashMap.
        return incomeTests.get(incomeYear);
    }

    public FinancialStatement getFinancialStatement(Integer incomeYear) {
        return financialStatements.get(incomeYear);
    }

    /**
     * The first special factor that is an instance of type, or null.
     */
    public Object getSpecialFactorByType(Class type) {
        // Returns the first match in iteration order. isInstance accepts subclasses, so passing
        // Object.class returns any factor.
        for (Iterator it = specialFactors.iterator(); it.hasNext();) {
            Object factor = it.next();
            if (type.isInstance(factor)) {
                return factor;
            }
        }
        return null;
    }

    public Set getMedicareInsurances() {
        return insurancesOfType(Medicare.class);
    }

    public Set getPrivateInsurances() {
        return insurancesOfType(PrivateInsurance.class);
    }

    private Set insurancesOfType(Class type) {
        // A new set on each call, so adding to or removing from the result does not change
        // insurances.
        Set result = new HashSet();
        for (Iterator it = insurances.iterator(); it.hasNext();) {
            Object insurance = it.next();
            if (type.isInstance(insurance)) {
                result.add(insurance);
            }
        }
        return result;
    }

    /**
     * A copy whose collections and identity traits are new containers holding the same elements.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies every field shallowly, so single references such as deathRecord
            // and enrollmentDetermination are shared by the copy and the original.
            Person copy = (Person) super.clone();
            // Traits are cloned through PersonIdentityTraits.clone rather than shared, so setters
            // on the copy's traits do not reach this person's traits object.
            copy.identityTraits = (PersonIdentityTraits) identityTraits.clone();
            // Each collection gets a new container with the same elements. Adding or removing on
            // the copy leaves this person unchanged, but the elements are shared, and their person
            // back-references still point at this person.
            copy.enrollmentDeterminations = new HashSet(enrollmentDeterminations);
            copy.preferredFacilities = new HashSet(preferredFacilities);
            copy.patientVisitSummaries = new HashMap(patientVisitSummaries);
            copy.addresses = new HashSet(addresses);
            copy.phones = new HashSet(phones);
            copy.emails = new HashSet(emails);
            copy.associations = new HashSet(associations);
            copy.incomeTests = new HashMap<Integer, IncomeTest>(incomeTests);
            copy.financialStatements = new HashMap<Integer, FinancialStatement>(financialStatements);
            copy.specialFactors = new HashSet(specialFactors);
            copy.insurances = new HashSet(insurances);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable while Cloneable is implemented; rethrown unchecked so clone declares no
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
