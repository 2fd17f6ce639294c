package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Demographic Rule Service routines.
 *
 */
public interface DemographicRuleService extends Serializable
{
	/**
	 * This method rules Demographic Information passed in the Person and updates the Person.
	 * 
	 * @param person
	 * @param pristinePerson
	 * @return resulting person 
	 * @throws ServiceException
	 */
	public Person manageDemographicInfo( Person person, Person pristinePerson ) throws ServiceException;

	/**
	 * This method rules on demographic changes for the given person.
	 * 
	 * @param facility
	 * @param person
	 * @param resultPerson
	 * @param hasPristinePerson
	 * @param operation
	 * @throws ServiceException
	 */
	public void processDemographicInfo( VAFacility facility, Person person, Person resultPerson, boolean hasPristinePerson, String operation ) throws ServiceException;

	
    /**
     * This method rules on demographic changes for the given person.
     * 
     * @param facility
     * @param person
     * @param resultPerson
     * @param verificationInfo the incoming verification info
     * @throws ServiceException
     */
    public void processDemographicInfo( VAFacility facility, Person person,  Person resultPerson, VerificationInfo verificationInfo ) throws ServiceException;
    
	/**
	 * This method processes the given social security number for the given person.
	 * @param socialSecurity
	 * @param person
	 * @throws ServiceException
	 */
	public void processSocialSecurityInfo( SSN socialSecurity, Person person ) throws ServiceException;

	/**
	 * This method manages the identity traits of the given person.
	 * @param resultDf the resulting person
	 * @param pristinePerson the pristine person
	 * @throws ServiceException
	 */
	public void manageIdentityTraits( Person resultDf, Person pristinePerson ) throws ServiceException;
	
	/**
	 * This method processes the given social security numbers for the given person.
	 * @param resultSocial the social security numbers
	 * @param person
	 * @throws ServiceException
	 */
	public void processSocialSecurityInfo( Set resultSocial, Person person ) throws ServiceException;
	
    /**
     * This method processes demographic changes received from external services.
     * @param mrdChanges the external changes
     * @param person
     * @throws ServiceException
     */
    public void processExternalDemographicChanges( Set mrdChanges, Person person ) throws ServiceException;
	
	/**
	 * This method processes an SSN verification response.
	 *
	 * @param incoming
	 * @param person
	 * @param result
	 * @param deathRecord
	 * @throws ServiceException
	 */
	public void processSSNVerificationResponse(SSASSNVerificationData incoming, Person person, SSASSNVerificationData result, Relation deathRecord)
	throws ServiceException;
	
	 /**
     * Attach death record details to the person
     * @param person      The person
     * @param deathDate   The death date
	 * @throws ServiceException 
     */
    public void attachDeathRecordFromIdm(Person person, Date deathDate) throws ServiceException;
    
    /**
     * This method rules on demographic changes for the given person.
     * @param facility
     * @param person
     * @param resultPerson
     * @param hasPristinePerson
     * @param isForDemographic
     * @throws ServiceException
     */
    public void processDemographicInfo( VAFacility facility, Person person,  Person resultPerson, boolean hasPristinePerson, boolean isForDemographic ) throws ServiceException;

}
