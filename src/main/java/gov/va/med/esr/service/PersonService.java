package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.impl.IdMSearchInfo;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.List;

/**
 * Loading and saving persons, and their identity in MVI.
 */
public interface PersonService {

    Person getPerson(PersonEntityKey key) throws ServiceException;

    /**
     * The VPID overload. getPersonWithoutIdentityTraits is the variant that skips MVI's traits.
     */
    Person getPerson(VPIDEntityKey vpid) throws ServiceException;

    /**
     * Loads the person without reading the identity traits from MVI.
     */
    Person getPersonWithoutIdentityTraits(VPIDEntityKey vpid) throws ServiceException;

    /**
     * These two translate between the VPID and ESR's person id, in opposite directions.
     */
    PersonIdEntityKey getPersonIdByVPID(VPIDEntityKey vpid) throws ServiceException;

    VPIDEntityKey getVPIDByPersonId(PersonIdEntityKey key) throws ServiceException;

    void save(Person person) throws ServiceException;

    /**
     * Adds the person to MVI as a new identity, with the search token of the search that found no match.
     */
    void addPersonExplicit(Person person, IdMSearchInfo searchInfo) throws ServiceException;

    /**
     * Adds ESR's correlation to the person's identity in MVI.
     */
    void addESRCorrelation(Person person) throws ServiceException;

    /**
     * Adds a stub without the veteran flag and VOA indicator that the other overload takes.
     */
    PersonEntityKey addPersonStub(VPIDEntityKey vpid) throws ServiceException;

    PersonEntityKey addPersonStub(VPIDEntityKey vpid, Boolean veteran, Character voaIndicator) throws ServiceException;

    /**
     * Adds a correlation in MVI for the person's preferred facility; correlations are the person's current ones.
     */
    void addPreferredFacilityCorrelation(Person person, List<PatientIdentifier> correlations) throws ServiceException;

    /**
     * @return the identity traits ESR's correlation holds in MVI
     */
    PersonIdentityTraits getESRCorrelation(VPIDEntityKey vpid) throws ServiceException;

    /**
     * Updates ESR's correlation in MVI with the person's profile (address and phone).
     */
    void updateProfileForESRCorrelation(Person person) throws ServiceException;
}
