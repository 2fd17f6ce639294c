/*
 * Reads code-keyed reference data with plain JDBC. Each typed getter calls one generic query on
 * LOOKUP, which matches TYPE against the lookup class's simple name and CODE against the code,
 * then builds an instance of that class reflectively. VA facilities come from VA_FACILITY through
 * a second helper. That helper selects by station number or by code and assembles a facility with
 * its type and a zip-only address. Both helpers return the first matching row or null, and wrap
 * database failures in ServiceException.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.EmailSourceOfChange;
import gov.va.med.esr.common.model.lookup.FacilityType;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.InsuredRelationship;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneSourceOfChange;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.SourceDesignation;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads lookups from the LOOKUP table (one row per type and code) and VA facilities from their
 * own table. An unknown code gives null.
 */
public class LookupServiceImpl implements LookupService {

    private final JdbcTemplate jdbcTemplate;

    public LookupServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Only the code string is passed on, so the class must be a lookup subtype that the generic
     * overload can instantiate.
     */
    public Object getByCode(Class lookupClass, AbstractLookup.AbstractCode code) throws ServiceException {
        return getByCode(lookupClass, code.getCode());
    }

    /**
     * TYPE must equal the simple class name, so Gender rows carry TYPE 'Gender'. Renaming a lookup
     * class cuts it off from its rows.
     */
    private <T extends AbstractLookup> T getByCode(Class<T> lookupClass, String code) throws ServiceException {
        try {
            List<T> found = jdbcTemplate.query("SELECT CODE, NAME, DESCRIPTION FROM LOOKUP WHERE TYPE = ? AND CODE = ?",
                    (rs, row) -> {
                        // instantiateClass needs an accessible no-arg constructor. Its
                        // BeanInstantiationException is not a DataAccessException, so it passes
                        // the catch below unwrapped.
                        T lookup = BeanUtils.instantiateClass(lookupClass);
                        lookup.setCode(rs.getString("CODE"));
                        lookup.setName(rs.getString("NAME"));
                        lookup.setDescription(rs.getString("DESCRIPTION"));
                        return lookup;
                    }, lookupClass.getSimpleName(), code);
            // If a type and code have duplicate rows, the first one returned is used. There is no
            // ORDER BY, so the database decides which one that is.
            return found.isEmpty() ? null : found.get(0);
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read " + lookupClass.getSimpleName() + " " + code, ex);
        }
    }

    /**
     * This getter and the typed ones after it each fix the class for the generic lookup and give
     * null for an unknown code.
     */
    public ComAACRejectReasonType getComAACRejectReasonTypeByCode(String code) throws ServiceException {
        return getByCode(ComAACRejectReasonType.class, code);
    }

    public ComLetterTemplateType getComLetterTemplateTypeByCode(String code) throws ServiceException {
        return getByCode(ComLetterTemplateType.class, code);
    }

    public NameType getNameTypeByCode(String code) throws ServiceException {
        return getByCode(NameType.class, code);
    }

    public SSNType getSSNTypeByCode(String code) throws ServiceException {
        return getByCode(SSNType.class, code);
    }

    public Gender getGenderByCode(String code) throws ServiceException {
        return getByCode(Gender.class, code);
    }

    public SourceDesignation getSourceDesignationByCode(String code) throws ServiceException {
        return getByCode(SourceDesignation.class, code);
    }

    public FunctionalGroup getFunctionalGroupByCode(String code) throws ServiceException {
        return getByCode(FunctionalGroup.class, code);
    }

    public WkfCaseType getWkfCaseTypeByCode(String code) throws ServiceException {
        return getByCode(WkfCaseType.class, code);
    }

    public DeathDataSource getDeathDataSourceByCode(String code) throws ServiceException {
        return getByCode(DeathDataSource.class, code);
    }

    public AddressChangeSource getAddressChangeSourceByCode(String code) throws ServiceException {
        return getByCode(AddressChangeSource.class, code);
    }

    public PhoneSourceOfChange getPhoneSourceOfChangeByCode(String code) throws ServiceException {
        return getByCode(PhoneSourceOfChange.class, code);
    }

    public EmailSourceOfChange getEmailSourceOfChangeByCode(String code) throws ServiceException {
        return getByCode(EmailSourceOfChange.class, code);
    }

    public AgentOrangeExposureLocation getAgentOrangeExposureLocationByCode(String code) throws ServiceException {
        return getByCode(AgentOrangeExposureLocation.class, code);
    }

    public InsuredRelationship getInsuredRelationshipByCode(String code) throws ServiceException {
        return getByCode(InsuredRelationship.class, code);
    }

    public VAFacility getVaFacilityByStationNumber(String stationNumber) throws ServiceException {
        // Matches on the STATION_NUMBER column, while the getter below matches on CODE.
        return getVaFacility("STATION_NUMBER", stationNumber);
    }

    public VAFacility getVaFacilityByCode(String code) throws ServiceException {
        return getVaFacility("CODE", code);
    }

    private VAFacility getVaFacility(String column, String value) throws ServiceException {
        try {
            // column is joined into the SQL text, and here it is only ever one of the two
            // constants passed by the public getters. The value itself is a bound parameter.
            List<VAFacility> found = jdbcTemplate.query("SELECT * FROM VA_FACILITY WHERE " + column + " = ?",
                    (rs, row) -> {
                        VAFacility facility = new VAFacility();
                        facility.setCode(rs.getString("CODE"));
                        facility.setName(rs.getString("NAME"));
                        facility.setDescription(rs.getString("DESCRIPTION"));
                        facility.setStationNumber(rs.getString("STATION_NUMBER"));
                        FacilityType type = new FacilityType();
                        type.setCode(rs.getString("TYPE_CODE"));
                        // getBoolean reads a SQL NULL as false, so a facility with no flag counts
                        // as not medical treating.
                        type.setIsMedicalTreating(rs.getBoolean("MEDICAL_TREATING"));
                        facility.setType(type);
                        // getDate gives a java.sql.Date, or null when there is no end date.
                        facility.setEndDate(rs.getDate("END_DATE"));
                        Address address = new Address();
                        // Only the zip code of the street address is filled from the row.
                        address.setZipCode(rs.getString("ZIP_CODE"));
                        facility.setStreetAddress(address);
                        return facility;
                    }, value);
            return found.isEmpty() ? null : found.get(0);
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read VA facility " + value, ex);
        }
    }
}
