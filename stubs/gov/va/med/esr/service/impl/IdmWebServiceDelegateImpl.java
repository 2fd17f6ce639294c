// Stand-in for MVI, the VA Master Veteran Index, as ESR reaches it through IdmWebServiceDelegate: a
// small identity registry in its own tables of ESR's database. MVI_IDENTITY holds an identity (keyed
// by its ICN) with its traits and the profile (address, home phone) ESR gave it; MVI_CORRELATION its
// identifiers by station: 200M the ICN the VPID is made from, 200ESR the VPID of a person known to
// ESR, other stations a facility's (or DS Logon's, 200DOD) identifier of the person.
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class IdmWebServiceDelegateImpl implements IdmWebServiceDelegate {

    private static final String STATION_ICN = "200M";

    private static final String ACTIVE = "A";

    private final JdbcTemplate jdbcTemplate;

    public IdmWebServiceDelegateImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /** The identities whose SSN, family name and birth date all equal the traits'. */
    public Set<PersonIdentityTraits> searchWithCompositeCall(PersonIdentityTraits traits, IdMSearchInfo searchInfo) {
        searchInfo.setSearchToken(UUID.randomUUID().toString());
        Name name = traits.getLegalName();
        return new LinkedHashSet<>(find("SSN = ? AND UPPER(FAMILY_NAME) = UPPER(?) AND BIRTH_DATE = ?",
                traits.getSsnText(), name == null ? null : name.getFamilyName(), birthDate(traits)));
    }

    /** The identity correlated to the id at the assigning facility. */
    public PersonIdentityTraits searchWithCompositeCall(FullyQualifiedIdentity fqid, boolean flag,
            IdMSearchInfo searchInfo) {
        searchInfo.setSearchToken(UUID.randomUUID().toString());
        return findByCorrelation(fqid.getAssigningFacility(), fqid.getId());
    }

    /** @param fqid id^type^station^authority; the registry keeps no id type or authority: station and id match */
    public List<PatientIdentifier> getCorrelationsByFullyQualifiedIdentifier(String fqid) {
        String[] ids = fqid.split("\\^");
        PersonIdentityTraits traits = ids.length == 4 ? findByCorrelation(ids[2], ids[0]) : null;
        return traits == null ? new ArrayList<>() : traits.getAllCorrelations();
    }

    /** The identity with that identifier at the station, with its correlations, or null. */
    public PersonIdentityTraits findByCorrelation(String stationNumber, String identity) {
        List<PersonIdentityTraits> found = find("ICN IN (SELECT ICN FROM MVI_CORRELATION WHERE STATION_NUMBER = ? "
                + "AND IDENTITY = ?)", stationNumber, identity);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The correlations of the identity the VPID is made from; empty when unknown. */
    public List<PatientIdentifier> getCorrelationsByVPID(String vpid) {
        String icn = icnOf(vpid);
        return icn == null ? new ArrayList<>() : correlations(icn);
    }

    /**
     * Adds a new identity with the traits and profile (and its 200M correlation); only after a
     * search, whose token it needs.
     * @return the new identity's ICN
     */
    public String addPerson(PersonIdentityTraits traits, Address address, Phone homePhone, IdMSearchInfo searchInfo)
            throws ServiceException {
        if (StringUtils.isEmpty(searchInfo.getSearchToken())) {
            throw new ServiceException("MVI adds a person only after a search: no search token");
        }
        long number = jdbcTemplate.queryForObject("SELECT NEXT VALUE FOR MVI_ICN_SEQ", Long.class);
        String icn = number + "V" + String.format("%06d", number % 999983);
        Name name = traits.getLegalName();
        jdbcTemplate.update("INSERT INTO MVI_IDENTITY (ICN, FAMILY_NAME, GIVEN_NAME, MIDDLE_NAME, SSN, BIRTH_DATE, "
                + "GENDER, MOTHERS_MAIDEN_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", icn,
                name == null ? null : name.getFamilyName(), name == null ? null : name.getGivenName(),
                name == null ? null : name.getMiddleName(), traits.getSsnText(), birthDate(traits),
                traits.getGender() == null ? null : traits.getGender().getCode(), traits.getMothersMaidenName());
        writeProfile(icn, address, homePhone);
        jdbcTemplate.update("INSERT INTO MVI_CORRELATION (ICN, STATION_NUMBER, IDENTITY, ID_STATE) VALUES (?, ?, ?, ?)",
                icn, STATION_ICN, icn, ACTIVE);
        return icn;
    }

    /** Adds (or replaces) the correlation at its station to the identity the VPID is made from. */
    public void addCorrelation(String vpid, PatientIdentifier correlation) throws ServiceException {
        String icn = icnOf(vpid);
        if (icn == null) {
            throw new ServiceException("MVI does not know VPID " + vpid);
        }
        jdbcTemplate.update("MERGE INTO MVI_CORRELATION (ICN, STATION_NUMBER, IDENTITY, ID_STATE) KEY (ICN, STATION_NUMBER) "
                + "VALUES (?, ?, ?, ?)", icn, correlation.getStationNumber(), correlation.getIdentity(),
                correlation.getIdState());
    }

    /** Replaces the profile of the identity correlated to the identifier at the station. */
    public void updateProfile(String stationNumber, String identity, Address address, Phone homePhone)
            throws ServiceException {
        List<String> icns = jdbcTemplate.queryForList("SELECT ICN FROM MVI_CORRELATION WHERE STATION_NUMBER = ? "
                + "AND IDENTITY = ?", String.class, stationNumber, identity);
        if (icns.isEmpty()) {
            throw new ServiceException("MVI has no correlation " + identity + " at " + stationNumber);
        }
        writeProfile(icns.get(0), address, homePhone);
    }

    private void writeProfile(String icn, Address address, Phone homePhone) {
        Address a = address == null ? new Address() : address;
        jdbcTemplate.update("UPDATE MVI_IDENTITY SET ADDRESS_LINE1 = ?, ADDRESS_LINE2 = ?, ADDRESS_LINE3 = ?, CITY = ?, "
                + "STATE = ?, ZIP_CODE = ?, COUNTRY = ?, HOME_PHONE = ? WHERE ICN = ?", a.getLine1(), a.getLine2(),
                a.getLine3(), a.getCity(), a.getState(), a.getZipCode(), a.getCountry(),
                homePhone == null ? null : homePhone.getPhoneNumber(), icn);
    }

    private static String birthDate(PersonIdentityTraits traits) {
        BirthRecord birth = traits.getBirthRecord();
        return birth == null || birth.getBirthDate() == null ? null : birth.getBirthDate().getyyyyMMddFormat();
    }

    /** The ICN the long VPID wraps (between a 6-character prefix and suffix) when MVI knows it, else null. */
    private String icnOf(String vpid) {
        String icn = vpid == null || vpid.length() <= 12 ? null : vpid.substring(6, vpid.length() - 6);
        if (icn == null || !VPIDEntityKeyImpl.getLongVPID(icn).equals(vpid)) {
            return null;
        }
        List<String> icns = jdbcTemplate.queryForList("SELECT IDENTITY FROM MVI_CORRELATION WHERE STATION_NUMBER = ? "
                + "AND IDENTITY = ?", String.class, STATION_ICN, icn);
        return icns.isEmpty() ? null : icns.get(0);
    }

    private List<PersonIdentityTraits> find(String condition, Object... values) {
        return jdbcTemplate.query("SELECT * FROM MVI_IDENTITY WHERE " + condition + " ORDER BY ICN", (rs, row) -> {
            PersonIdentityTraits traits = new PersonIdentityTraits();
            String icn = rs.getString("ICN");
            traits.setVpid(VPIDEntityKeyImpl.getLongVPID(icn));
            Name name = new Name();
            name.setFamilyName(rs.getString("FAMILY_NAME"));
            name.setGivenName(rs.getString("GIVEN_NAME"));
            name.setMiddleName(rs.getString("MIDDLE_NAME"));
            NameType legal = new NameType();
            legal.setCode(NameType.LEGAL_NAME.getCode());
            name.setType(legal);
            traits.addName(name);
            if (rs.getString("SSN") != null) {
                SSN ssn = new SSN();
                ssn.setSsnText(rs.getString("SSN"));
                traits.setSsn(ssn);
            }
            if (rs.getString("BIRTH_DATE") != null) {
                BirthRecord birth = new BirthRecord();
                birth.setBirthDate(new ImpreciseDate(rs.getString("BIRTH_DATE")));
                traits.setBirthRecord(birth);
            }
            if (rs.getString("GENDER") != null) {
                Gender gender = new Gender();
                gender.setCode(rs.getString("GENDER"));
                traits.setGender(gender);
            }
            traits.setMothersMaidenName(rs.getString("MOTHERS_MAIDEN_NAME"));
            traits.setDateOfDeathText(rs.getString("DATE_OF_DEATH"));
            traits.setAllCorrelations(correlations(icn));
            return traits;
        }, values);
    }

    private List<PatientIdentifier> correlations(String icn) {
        return jdbcTemplate.query("SELECT * FROM MVI_CORRELATION WHERE ICN = ? ORDER BY STATION_NUMBER",
                (rs, row) -> new PatientIdentifier(rs.getString("IDENTITY"), rs.getString("ID_STATE"),
                        rs.getString("STATION_NUMBER")), icn);
    }
}
