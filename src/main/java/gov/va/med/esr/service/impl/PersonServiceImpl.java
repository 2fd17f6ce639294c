package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.ps.model.PatientIdentifier;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

/**
 * Loads and saves persons, each stored whole as XStream XML in PERSON, and keeps ESR's copy of
 * the identity traits in PERSON_TRAITS in step. The person's identity in MVI is reached through
 * the MVI delegate.
 */
public class PersonServiceImpl implements PersonService {

    /**
     * Station number of ESR's own correlation in MVI.
     */
    private static final String STATION_ESR = "200ESR";

    private static final String ACTIVE = "A";

    private final JdbcTemplate jdbcTemplate;

    private final XStream xstream = personXStream();

    private IdmWebServiceDelegate idmServiceDelegate;

    public PersonServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /** The XStream of person XML, reading back only model, collection and value types. */
    public static XStream personXStream() {
        XStream xstream = new XStream();
        // NONE must come first: adding it drops every permission added before it. The lines below
        // then allow only the listed types.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypes(new Class[] { String.class, BigDecimal.class });
        xstream.allowTypeHierarchy(Date.class);
        xstream.allowTypeHierarchy(Calendar.class);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        // Any other class in person XML fails to read back. A model type outside these packages
        // has to be allowed here.
        xstream.allowTypesByWildcard(new String[] { "gov.va.med.**", "java.util.**" });
        return xstream;
    }

    /** MVI, which the members after save reach. */
    public void setIdmServiceDelegate(IdmWebServiceDelegate idmServiceDelegate) {
        this.idmServiceDelegate = idmServiceDelegate;
    }

    public Person getPerson(PersonEntityKey key) throws ServiceException {
        return readPerson("PERSON_ID", key.getKeyValue());
    }

    /** The person with the VPID; null for an unknown VPID or none. */
    public Person getPerson(VPIDEntityKey vpid) throws ServiceException {
        // A null VPID gives null without a query.
        return vpid == null ? null : readPerson("VPID", vpid.getKeyValueAsString());
    }

    public Person getPersonWithoutIdentityTraits(VPIDEntityKey vpid) throws ServiceException {
        Person person = getPerson(vpid);
        if (person != null) {
            // The traits become an empty object, not null. A later save then sees a person without
            // traits and keeps the stored traits.
            person.setIdentityTraits(new PersonIdentityTraits());
        }
        return person;
    }

    public PersonIdEntityKey getPersonIdByVPID(VPIDEntityKey vpid) throws ServiceException {
        // The VPID must not be null. Several rows with one VPID give the first id.
        List<BigDecimal> ids = query("SELECT PERSON_ID FROM PERSON WHERE VPID = ?", BigDecimal.class,
                vpid.getKeyValueAsString());
        return ids.isEmpty() ? null : CommonEntityKeyFactory.createPersonIdEntityKey(ids.get(0));
    }

    public VPIDEntityKey getVPIDByPersonId(PersonIdEntityKey key) throws ServiceException {
        List<String> vpids = query("SELECT VPID FROM PERSON WHERE PERSON_ID = ?", String.class, key.getKeyValue());
        return vpids.isEmpty() ? null : CommonEntityKeyFactory.createVPIDEntityKey(vpids.get(0));
    }

    /**
     * Stores the person, giving it a new id when it has none. A person loaded without identity
     * traits keeps the traits already stored.
     */
    public void save(Person person) throws ServiceException {
        try {
            if (person.getIdentifier() == null) {
                // The id is set first so that the read of stored traits and the MERGE below both
                // use it. The sequence value is used up even if the save then fails.
                person.setIdentifier(jdbcTemplate.queryForObject("SELECT NEXT VALUE FOR PERSON_SEQ", BigDecimal.class));
            }
            PersonIdentityTraits traits = person.getIdentityTraits();
            // "Without traits" means no names, SSN, birth record or gender, as
            // getPersonWithoutIdentityTraits leaves it. Traits must not be null.
            boolean withoutTraits = traits.getNames().isEmpty() && traits.getSsn() == null
                    && traits.getBirthRecord() == null && traits.getGender() == null;
            if (withoutTraits) {
                // A new person has nothing stored, so its XML keeps the empty traits.
                Person stored = readPerson("PERSON_ID", person.getIdentifier());
                if (stored != null) {
                    person.setIdentityTraits(stored.getIdentityTraits());
                }
            }
            // The stored traits are borrowed only to write the XML. The caller's traits object is
            // put back right after.
            String xml = xstream.toXML(person);
            if (withoutTraits) {
                person.setIdentityTraits(traits);
            }
            // Inserts or updates by PERSON_ID. VPID is kept as its own column for the lookups by
            // VPID.
            jdbcTemplate.update("MERGE INTO PERSON (PERSON_ID, VPID, PERSON_XML) KEY (PERSON_ID) VALUES (?, ?, ?)",
                    person.getIdentifier(), person.getVPIDValue(), xml);
            // PERSON_TRAITS is written only when traits were supplied and the person has a VPID,
            // so a save without traits leaves that row as it is.
            if (!withoutTraits && person.getVPIDValue() != null) {
                saveTraits(person, traits);
            }
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to save person " + person.getIdentifier(), ex);
        }
    }

    private void saveTraits(Person person, PersonIdentityTraits traits) {
        Name name = traits.getLegalName();
        // Null when either the birth record or its date is missing.
        Date birthDate = traits.getBirthRecord() == null || traits.getBirthRecord().getBirthDate() == null ? null
                : traits.getBirthRecord().getBirthDate().getDate();
        // Keyed by VPID. Without a legal name all three name columns are null.
        jdbcTemplate.update("MERGE INTO PERSON_TRAITS (VPID, PERSON_ID, FAMILY_NAME, GIVEN_NAME, MIDDLE_NAME, SSN, "
                + "BIRTH_DATE, GENDER) KEY (VPID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                person.getVPIDValue(), person.getIdentifier(),
                name == null ? null : name.getFamilyName(), name == null ? null : name.getGivenName(),
                name == null ? null : name.getMiddleName(), traits.getSsnText(), birthDate,
                traits.getGender() == null ? null : traits.getGender().getCode());
    }

    private Person readPerson(String column, Object value) throws ServiceException {
        // Column is always "PERSON_ID" or "VPID", passed by the callers in this class.
        List<String> xml = query("SELECT PERSON_XML FROM PERSON WHERE " + column + " = ?", String.class, value);
        return xml.isEmpty() ? null : (Person) xstream.fromXML(xml.get(0));
    }

    private <T> List<T> query(String sql, Class<T> type, Object value) throws ServiceException {
        try {
            return jdbcTemplate.queryForList(sql, type, value);
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read person by " + value, ex);
        }
    }

    /**
     * Adds the person to MVI as a new identity, with ESR's correlation, and then to ESR: the person
     * gets its VPID and id. The search info must carry the token of the search that found no match.
     */
    public void addPersonExplicit(Person person, IdMSearchInfo searchInfo) throws ServiceException {
        // The VPID must be set from MVI's ICN before the correlation and the save, because both
        // use it.
        String icn = idmServiceDelegate.addPerson(person.getIdentityTraits(), person.getPermanentAddress(),
                person.getHomePhone(), searchInfo);
        person.setVPIDValue(VPIDEntityKeyImpl.getLongVPID(icn));
        addESRCorrelation(person);
        save(person);
    }

    /** ESR's correlation (station 200ESR) holds the person's VPID. */
    public void addESRCorrelation(Person person) throws ServiceException {
        // ESR's correlation uses the VPID itself as the identifier at station 200ESR.
        idmServiceDelegate.addCorrelation(person.getVPIDValue(),
                new PatientIdentifier(person.getVPIDValue(), ACTIVE, STATION_ESR));
    }

    public PersonEntityKey addPersonStub(VPIDEntityKey vpid) throws ServiceException {
        return addPersonStub(vpid, null, null);
    }

    /** Stores a new person holding only the VPID and the flags (its traits are MVI's). */
    public PersonEntityKey addPersonStub(VPIDEntityKey vpid, Boolean veteran, Character voaIndicator)
            throws ServiceException {
        Person stub = new Person();
        stub.setVPIDValue(vpid.getKeyValueAsString());
        stub.setVeteran(veteran);
        stub.setVOAIndicator(voaIndicator);
        // The new id comes from save, so the key is read only afterwards.
        save(stub);
        return stub.getPersonEntityKey();
    }

    /**
     * Adds the station of the person's preferred facility as a correlation in MVI (the person's
     * record there, named by the person id), unless the correlations have one at that station
     * already. Nothing to do without a preferred facility.
     */
    public void addPreferredFacilityCorrelation(Person person, List<PatientIdentifier> correlations)
            throws ServiceException {
        VAFacility facility = person.getPreferredFacility();
        if (facility == null) {
            return;
        }
        String station = facility.getStationNumber();
        // A preferred facility without a station number fails rather than adding a correlation
        // without a station.
        if (StringUtils.isEmpty(station)) {
            throw new ServiceException("Preferred facility " + facility.getCode() + " has no station number");
        }
        for (PatientIdentifier correlation : correlations) {
            // Only the station is compared. Any existing correlation there, whatever its
            // identifier, means nothing is added.
            if (station.equals(correlation.getStationNumber())) {
                return;
            }
        }
        // Unlike ESR's own correlation, this one uses the person id as text as its identifier.
        idmServiceDelegate.addCorrelation(person.getVPIDValue(),
                new PatientIdentifier(String.valueOf(person.getIdentifier()), ACTIVE, station));
    }

    /** The identity traits MVI holds for the identity ESR's correlation names by the VPID, or null. */
    public PersonIdentityTraits getESRCorrelation(VPIDEntityKey vpid) throws ServiceException {
        return idmServiceDelegate.findByCorrelation(STATION_ESR, vpid.getKeyValueAsString());
    }

    public void updateProfileForESRCorrelation(Person person) throws ServiceException {
        idmServiceDelegate.updateProfile(STATION_ESR, person.getVPIDValue(), person.getPermanentAddress(),
                person.getHomePhone());
    }
}
