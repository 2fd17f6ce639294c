/*
 * Declares lookups of reference data by code: a generic getByCode for any lookup class, plus typed
 * finders for particular types. getByCode returns Object, so callers cast the result;
 * VOAApplicationDAOImpl.lookup does this with Class.cast and treats a null result as a code the
 * table lacks. Every method declares the checked ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.EmailSourceOfChange;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.InsuredRelationship;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneSourceOfChange;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.SourceDesignation;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.fw.service.ServiceException;

/**
 * Reads lookup instances by their code.
 */
public interface LookupService {

    /**
     * @return the instance of lookupClass with the given code (callers cast it to lookupClass)
     */
    Object getByCode(Class lookupClass, AbstractLookup.AbstractCode code) throws ServiceException;

    /**
     * The typed finders below take the code as a plain String rather than an AbstractCode. They
     * return the lookup type directly, so no cast is needed.
     */
    ComAACRejectReasonType getComAACRejectReasonTypeByCode(String code) throws ServiceException;

    ComLetterTemplateType getComLetterTemplateTypeByCode(String code) throws ServiceException;

    NameType getNameTypeByCode(String code) throws ServiceException;

    SSNType getSSNTypeByCode(String code) throws ServiceException;

    Gender getGenderByCode(String code) throws ServiceException;

    SourceDesignation getSourceDesignationByCode(String code) throws ServiceException;

    /**
     * This is the only finder keyed by station number instead of code; getVaFacilityByCode below
     * reads the same type by its code.
     */
    VAFacility getVaFacilityByStationNumber(String stationNumber) throws ServiceException;

    VAFacility getVaFacilityByCode(String code) throws ServiceException;

    FunctionalGroup getFunctionalGroupByCode(String code) throws ServiceException;

    WkfCaseType getWkfCaseTypeByCode(String code) throws ServiceException;

    DeathDataSource getDeathDataSourceByCode(String code) throws ServiceException;

    AddressChangeSource getAddressChangeSourceByCode(String code) throws ServiceException;

    PhoneSourceOfChange getPhoneSourceOfChangeByCode(String code) throws ServiceException;

    EmailSourceOfChange getEmailSourceOfChangeByCode(String code) throws ServiceException;

    AgentOrangeExposureLocation getAgentOrangeExposureLocationByCode(String code) throws ServiceException;

    InsuredRelationship getInsuredRelationshipByCode(String code) throws ServiceException;
}
