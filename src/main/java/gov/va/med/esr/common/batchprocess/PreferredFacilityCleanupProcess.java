/*
 * Assigns a preferred facility to queried persons who have none on record. For each person id it
 * loads the person and gathers the medical treating facilities among the sites from
 * PSDelegateService. It then picks one facility in this order: the sole medical treating facility;
 * else the facility of the most recent dated visit; else, when there are several candidates, the
 * one whose zip shares the longest prefix with the person's permanent address.
 * savePreferredFacility saves the choice with an ESR source designation, requests a handbook
 * letter and counts the record. Failures are counted as errors, and the job result is updated at a
 * 25-record interval.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.financials.PatientVisitSummary;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.SourceDesignation;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the Preferred Facility Cleanup process. It will
 * fetch list of persons having no preferred facilities recorded in ESR repositories
 * and will update their preferred facility to their only medical treating facility,
 * the most recently visited facility or the nearest facility based on their permanent address.
 * 
 *
 */
public class PreferredFacilityCleanupProcess extends AbstractDataQueryProcess
{
	private PSDelegateService psDelegateService = null;
	private PersonService personService = null;
	private LookupService lookupService = null;
	private HandBookService handBookService = null;
	/**
	 * Interval that the finally block in processData checks to decide when to update the job
	 * result.
	 */
	private static final int INCREMENT_SIZE = 25;
	/**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryProcess#processData(gov.va.med.fw.batchprocess.DataProcessExecutionContext, java.util.List)
     */
    protected void processData(DataProcessExecutionContext context, List acquiredData)
    {
    	if (logger.isInfoEnabled())
    		logger.info("PF Cleanup Process : Query result Size=" + (acquiredData == null? 0: acquiredData.size()));
    	
    	if (acquiredData == null)
    		return;

    	for(int i=0; i<acquiredData.size(); i++)
    	{
    		// Each element is taken as a bare BigDecimal person id.
    		BigDecimal personId = (BigDecimal)acquiredData.get(i);
    		PersonEntityKey key = new PersonIdEntityKeyImpl(personId);
    		try {
    			// If no person comes back, the call on it below throws, and the catch counts the
    			// person as an error.
    			Person person = getPersonService().getPerson(key);
    			// A person who already has a preferred facility is counted as a success and left
    			// unchanged; the finally block still runs after continue.
    			if (person.getPreferredFacilities() != null && !person.getPreferredFacilities().isEmpty())
    			{
    				logger.info("PF already assigned. Skipping acquired data for person: " + personId);
    				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
    				continue;
    			}
    			// Sites are fetched by VPID. A null or empty set leaves medFacilities empty, which
    			// falls through to the visit-based choice.
    			Set<?> sites = getPsDelegateService().getSites(person.getVPIDEntityKey());
    			List<SiteIdentity> medFacilities = new ArrayList<SiteIdentity>();
    			if (sites != null && !sites.isEmpty())
    			{
    				// collect the medical treating facilities among the person's sites
    				for(Iterator<?> iter = sites.iterator(); iter.hasNext();)
    				{
    					SiteIdentity siteIdentity = (SiteIdentity)iter.next();
    					// The chained calls need each site to have a facility with a type; a null
    					// anywhere in the chain throws, and the person is counted as an error.
    					if (((siteIdentity.getVaFacility()).getType()).getIsMedicalTreating())
    						medFacilities.add(siteIdentity);
    				}
    			}
    			// A single medical treating facility is used directly, even if the visit history
    			// points elsewhere.
    			if (medFacilities.size() == 1)
    			{
    				savePreferredFacility(person, medFacilities.get(0).getVaFacility(), context);
    			}
    			else
    			{
    				Map pvs = person.getPatientVisitSummaries();
    				// Only summaries with a last visit date count as visits.
    				List<PatientVisitSummary> sortedPatientVisitSummaries = sortLastVisitDateRecentToOld(pvs == null ? null : pvs.values());
	    			// A dated visit takes priority over zip matching whenever zero, or more than
	    			// one, medical treating facility was found.
	    			if (!sortedPatientVisitSummaries.isEmpty())
	    			{
	    				VAFacility recent = getPreferredFacilityRecentVisit(sortedPatientVisitSummaries);
	    				savePreferredFacility(person, recent, context);
	    			}
	    			else if (medFacilities.size() > 1)
	    			{
	    				// Zip matching is tried only when there are several candidates and no
	    				// dated visits. A null result becomes an exception, so the catch records
	    				// it in the exception data.
	    				VAFacility closest = findNearestLogicalZip(person, medFacilities);
	    				if (closest == null)
	    					throw new Exception("Nearest facility cannot be determined");
	    				savePreferredFacility(person, closest, context);
	    			}
	    			else
	    			{
	    				// With no medical treating facility and no dated visit, there is nothing
	    				// to assign.
	    				context.getProcessStatistics().incrementNumberOfErrorRecords();
	    				logger.error("Error in PF cleanup Process, cannot assign PF to Person "+ personId);    				
	    			}
    			}
    		}
    		catch(Exception ex)
    		{
    			// Unlike failures inside savePreferredFacility, errors caught here are also added
    			// to the context's exception data.
    			context.getProcessStatistics().incrementNumberOfErrorRecords();
    			String errMsg = "UNK Error while executing PF cleanup process for person "+ personId;
    			context.getExceptionData().add(errMsg +" Reason: "+ ex.getMessage());
    			logger.error(errMsg+" Reason: ", ex);
    		}
    		finally
    		{
    			// Runs after every person, including the skip path, so the job result is updated
    			// whenever the total reaches the INCREMENT_SIZE interval.
    			if (context.getProcessStatistics().isTotalNumberMod(INCREMENT_SIZE))
    				updateJobResult(context);
    		}
    	}
    }

    public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public LookupService getLookupService() {
		return lookupService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	public PSDelegateService getPsDelegateService() {
		return psDelegateService;
	}

	public void setPsDelegateService(PSDelegateService psDelegateService) {
		this.psDelegateService = psDelegateService;
	}
	
	public HandBookService getHandBookService() {
		return handBookService;
	}

	public void setHandBookService(HandBookService handBookService) {
		this.handBookService = handBookService;
	}
	
	private VAFacility findNearestLogicalZip(Person person, List medFacilities)
    {
    	// Returns null without the fallback when the person has no permanent address or zip.
    	// Otherwise null comes back only when no candidate lacks an end date.
    	if (person == null || person.getPermanentAddress() == null)
    		return null;
    	
    	String zip = person.getPermanentAddress().getZipCode();
    	if (zip == null)
    		return null;
    	
    	// Candidates are unwrapped from SiteIdentity to their VAFacility in the order of the site
    	// list.
    	List facilities = new ArrayList();
    	for(Iterator iter = medFacilities.iterator(); iter.hasNext();)
		{
			SiteIdentity siteIdentity = (SiteIdentity)iter.next();
			facilities.add(siteIdentity.getVaFacility());   					
		}
    	boolean match = false;
    	// The zip is matched on a prefix that shrinks from 5 characters down to 1, and the first
    	// facility matching the longest prefix wins. For zip 12345 against a facility at 12399,
    	// the match comes at level 3, on "123". A person zip shorter than the level is taken whole,
    	// and an open facility whose zip is shorter than the level is skipped at that level.
    	int level = 5;
    	VAFacility nearest = null;
    	
    	for(int i = 0; i < 5 && !match; i++)
    	{
			// The truncation is cumulative: zip keeps its shortened value between passes, which
			// gives the same result as cutting the original zip to level characters.
			zip = zip.substring(0, Math.min(level, zip.length()));
		
			Iterator itr = facilities.iterator();
			while(itr != null && itr.hasNext())
			{
			    VAFacility vamc = (VAFacility)itr.next();
			    if (vamc == null || vamc.getEndDate() != null)
			    	continue;
			    
		        if (vamc.getStreetAddress() == null ||
		        	vamc.getStreetAddress().getZipCode() == null ||
		        	vamc.getStreetAddress().getZipCode().length() < level)
		        	continue;
		        
		        // The length check above keeps this substring within range.
		        String vaZip = vamc.getStreetAddress().getZipCode().substring(0, level);
		        	
		        if (zip.equals(vaZip))
		        {
		            match = true;
		            nearest = vamc;
		            break;
		        }
			}
			level--;
	    }

    	// When no prefix matches, the first candidate without an end date is used.
    	for(Iterator iter = facilities.iterator(); nearest == null && iter.hasNext();)
    	{
    		VAFacility vamc = (VAFacility)iter.next();
    		if (vamc != null && vamc.getEndDate() == null)
    			nearest = vamc;
    	}
    	
    	return nearest;
    }
	/**
	 * Builds a preferred facility dated now with an ESR source, attaches it to the person, saves
	 * the person and then requests the handbook. It counts the record itself, so processData adds
	 * no count on these paths.
	 */
	private void savePreferredFacility(Person person, VAFacility facility, DataProcessExecutionContext context)
	{
	    try {
	        PreferredFacility pf = new PreferredFacility();
	        // The facility is saved before the handbook is requested. If the handbook request
	        // fails, the record counts as an error.
	        ComLetterTemplateType type = getLookupService().getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_400H.getCode());
	        pf.setAssignmentDate(new Date());
	        pf.setFacility(facility);
	        pf.setSourceDesignation(getLookupService().getSourceDesignationByCode(SourceDesignation.CODE_ESR.getCode()));
	        person.addPreferredFacility(pf);
	       	getPersonService().save(person);
	       	// The handbook request is keyed by the person's entity key as text and uses the
	       	// veteran letter category.
	       	getHandBookService().requestHandBook(person.getEntityKey().getKeyValueAsString(), new LetterTriggerIdentity(type, LetterTrigger.CategoryType.VETERAN_LETTER));
	       	context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
		} 
	    catch (Exception ex) 
	    {
	    	// Failures are counted and logged but not added to the exception data.
	    	context.getProcessStatistics().incrementNumberOfErrorRecords();
	    	logger.error("Error saving preferred facility during PF cleanup job for person:"+ person.getEntityKey().getKeyValueAsString() +" "+ ex);
		}
	}
	
	/**
	 * Returns a new list and never null: empty for null or empty input, otherwise the dated
	 * summaries with the latest visit first.
	 */
	private List<PatientVisitSummary> sortLastVisitDateRecentToOld(Collection<PatientVisitSummary> patientVisitSummaries)
	{
		List<PatientVisitSummary> sortedPatientVisitSummaries = new ArrayList<PatientVisitSummary>();
		if (patientVisitSummaries != null && !patientVisitSummaries.isEmpty())
		{
			for (Iterator iter = patientVisitSummaries.iterator(); iter.hasNext();)
			{
				PatientVisitSummary summary = (PatientVisitSummary)iter.next();
				if (summary.getLastVisitDate() != null)
					sortedPatientVisitSummaries.add(summary);
			}
			// Negating compareTo reverses the natural date order, so a later visit sorts before an
			// earlier one.
			Comparator comparator = new Comparator()
			{
				public int compare(Object first, Object second)
				{
					Date date1 = (first instanceof PatientVisitSummary)? ((PatientVisitSummary)first).getLastVisitDate(): null;
					Date date2 = (second instanceof PatientVisitSummary)?((PatientVisitSummary)second).getLastVisitDate(): null;
					if (date1 == null || date2 == null)
						return 0;
					else
						return - date1.compareTo(date2);
				}
			};
			// Collections.sort is stable, so summaries with equal dates keep the order in which
			// the map yielded them.
			Collections.sort(sortedPatientVisitSummaries, comparator);
		}
		return sortedPatientVisitSummaries;
	}
	
	/**
	 * Takes the first element of the sorted list, which is the latest visit, and returns its
	 * facility; null comes back for null or empty input.
	 */
	private VAFacility getPreferredFacilityRecentVisit(Collection<PatientVisitSummary> sortedPatientVisitSummaries)
	{
		PatientVisitSummary mostRecent = null;
		if (sortedPatientVisitSummaries != null && !sortedPatientVisitSummaries.isEmpty())
			mostRecent = sortedPatientVisitSummaries.iterator().next();
		
		return (mostRecent != null)? mostRecent.getFacilityVisited(): null;
	}

}
