package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.batchprocess.LoadVSSCDataResult;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.MsdsResponseInfo;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Military Rule Service routines.
 *
 */
public interface MilitaryRuleService extends Serializable
{
	/**
	 * This method rules processing of Military Service and updates the Person.
	 * 
	 * @param facility
	 * @param user
	 * @param mseResult
	 * @param person
	 * @param operation
	 * @throws ServiceException
	 */
	public Person processMilitaryService( VAFacility facility, String user, MilitaryService mseResult, Person person, String operation )  throws ServiceException;

	/**
	 * This method rules Military Service passed in the Person and updates the Person.
	 * 
	 * @param resultMilitaryService
	 * @param pristinePerson
	 * @return resulting person 
	 * @throws ServiceException
	 */
	public Person manageMilitaryService( MilitaryService resultMilitaryService, Person pristinePerson) throws ServiceException;

	/**
     * This method rules Military Service passed in the Person and updates the Person.
     * 
     * @param resultMilitaryService
     * @param pristinePerson 
     * @param decrementOnly 
     * @return resulting person 
     * @throws ServiceException
     */
    public Person manageMilitaryService( MilitaryService resultMilitaryService, Person pristinePerson, boolean decrementOnly ) throws ServiceException;

    /**
	 * This method processes VSSC data to update Military Service.
	 * 
	 * @param mseOriginal original mse from person
	 * @param person
	 * @param vsscData
	 * @return resulting person
	 * @throws ServiceException
	 */
	public Person processVSSCData( MilitaryService mseOriginal, Person person, LoadVSSCDataResult vsscData ) throws ServiceException;
	
	/**
	 * This method calculates the period of service for display in the GUI.
	 * 
	 * @param df
	 * @param resultDf
	 * @param operation
	 * @throws ServiceException
	 */
	public Person calculatePeriodOfServiceForUI( Person df, Person resultDf, String operation ) throws ServiceException;
	
	/**
	 * This method calculates the period of service of the person.
	 * 
	 * @param df
	 * @param resultDf
	 * @param operation
	 * @param facility
	 * @throws ServiceException
	 */
	public Person calculatePeriodOfService( Person df, Person resultDf, String operation, VAFacility facility ) throws ServiceException;
	
	/**
	 * This method validates the military service of the person and throws an exception if invalid.
	 * @param df
	 * @param pristinePerson
	 * @throws ServiceException
	 */
	public void validateMilitaryService( Person df, Person pristinePerson)  throws ServiceException;

	/**
	 * Processes the MSDS data for the person.
	 * @param incoming
	 * @param pristineData
	 * @param msdsData
	 * @throws ServiceException
	 */
	public boolean processMSDSData( Person incoming, Person pristineData, MsdsResponseInfo msdsData  ) throws ServiceException;

	/**
	 * This method evaluates if the MSE has improved under the given MSDS data.
	 * @param person  The resulting person
	 * @param localData  The person data pulled from the local system
	 * @param msdsData  The MSDS data
	 * @return true if improved 
	 * @throws ServiceException 
	 */
	public boolean evaluateMSDSImprovement(Person person, Person localData, MsdsResponseInfo msdsData) throws ServiceException;
	/**
     * This method is called to determine if this system has qualifying MSE 
     * @param person
     * @param trigger
     * @return If this system has qualifying MSE 
     * @throws ServiceException 
     */
    public boolean hasQualifyingMse(Person person, VerificationInfo trigger) throws ServiceException;
    
	/**
	 * Processes an MSE for seeding.
	 * 
	 * @param msePrior the pristine previous active mse
	 * @param df the person
	 * @return the resulting person
	 * @throws ServiceException
	 */
	public Person processSeedingMilitaryService(MilitaryService msePrior, Person df) throws ServiceException;

	/**
	 * Processes an MSE for creating a HEC record.
	 * 
	 * @param msePrior the pristine previous active mse
	 * @param df the person
	 * @return the resulting person
	 * @throws ServiceException
	 */
	public Person processCreateHECRecord(MilitaryService msePrior, Person df) throws ServiceException;
	
	/**
	 * Processes the military service numbers of the person.
	 * 
	 * @param df The person
	 * @return the resulting person
	 */
    public Person processMilitaryServiceNumbers(Person df) throws ServiceException;
}
