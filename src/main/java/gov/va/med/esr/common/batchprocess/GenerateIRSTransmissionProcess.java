/*
 * Pulls one tax year's person ids from a paged query, builds an IRS 1095-B record for each person
 * who had coverage that year, and sends each page's records to the IRS transmission service in one
 * call. executeProcess resets the run state, reads the optional arguments and the transmission
 * size parameter, and hands the query parameters to the base process. executeQuery reads each page
 * and advances the shared numRecs offset. processData gathers that page's ids into the shared
 * batch list and passes a copy to processBatch. processBatch skips merged-away persons, combines
 * coverage periods, calls build1095 and submits the records; failures are counted as error records
 * and do not stop the run.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonTraits;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.common.persistent.person.PersonTraitsDAO;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryDetail;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GenerateIRSTransmissionProcess extends AbstractDataQueryIncrementalProcess {
	
	private static final int DEFAULT_THREAD_POOL_SIZE = 1;
	/**
	 * Only an initial value: executeProcess replaces the fetch size with the transmission size
	 * before the query runs.
	 */
	private static final int DEFAULT_FETCH_SIZE = 110;
	/**
	 * Interval passed to isTotalNumberMod when processBatch decides whether to refresh the job
	 * result.
	 */
	private static final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;

	public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
	public static final String CONTEXT_TASK_COUNT = "taskCount";
	public static final String CONTEXT_THREAD_POOL = "threadPool";
    /**
     * Name of the system parameter whose value, parsed as an integer, sets both the page size and
     * the number of ids sent to each processBatch call.
     */
    public static final String TRANSMISSION_SIZE = "IRS Transmission Size";

	private SystemParameterService systemParameterService = null;
	
	/**
	 * Page size for the query and step for numRecs, set on each run from the TRANSMISSION_SIZE
	 * parameter; for example, a value of 1000 gives pages of up to 1000 ids.
	 */
	int maxBatchSize;
    
    private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;

    private int fetchSize = DEFAULT_FETCH_SIZE;


    private String spawnedTaskId;

    /**
     * Tax year as a string; it is passed as taxYear to the query and parsed with Integer.valueOf
     * for each person's coverage lookup, so it must hold digits only.
     */
    private String calendarYear = null;
    /**
     * Appended to calendarYear to form the startDate query parameter, which is the first day of
     * the tax year.
     */
    private String startDay = "-01-01";

    /**
     * Buffer of person ids for the current page; processData empties it after copying it, so it
     * holds nothing between pages.
     */
    private ArrayList<BigDecimal>batch = null;

    /**
     * Row offset for the next page; executeQuery adds maxBatchSize to it after every read.
     */
    private int numRecs = 0;

    private IRSTransmissionService irsTransmissionService = null;
    private PersonService personService;
    private MECPeriodDAO mecPeriodDAO = null;
    private PersonMergeService personMergeService;
    
    /**
     * Passed unchanged, with CORRECTION_IND, to every sendSubmit call.
     */
    private String BATCH_TYPE = "V";
    private String CORRECTION_IND = "O";
    
    /**
     * True loads full persons in build1095; false builds identity traits from the person traits
     * table.
     */
    private boolean onLineTraits = true;
    private PersonTraitsDAO personTraitsDAO = null;
    private LookupService lookupService = null;
    
    @Override
    protected void executeProcess(DataProcessExecutionContext context)
        throws Exception {

    	// Any configured pool size is overridden with 1 on every run.
    	setThreadPoolSize(1);
    	
    	// Reset on every run because the fields outlive a run. Any argument string then switches
    	// to building identity traits from the traits table.
    	onLineTraits = true;
    	calendarYear = null;
    	numRecs = 0;
    	
        // deal with passed in arguments    	
    	String args = (String) context.getExecutionArguments();
    	// Only the number of comma-separated parts matters. One part, e.g. "x", selects off-line
    	// traits with the default year. Two parts, e.g. "x, 2016", also set the year to the
    	// trimmed second part, 2016. Three or more parts leave on-line mode and the default year
    	// in place.
    	if (!StringUtils.isEmpty(args)) {
    		String[] params = args.split(",");
    		//if option two present (calendar year), process offline
    		if (params != null && params.length == 2) {
    			onLineTraits = false;
    			calendarYear = params[1].trim();
    		} else if (params != null && params.length == 1) {
    			onLineTraits = false;
    		}
    	}
     
        // default year to be prev year
        if (calendarYear == null) {
            // Based on the current date minus one year, so a run during year N with no year
            // argument processes year N-1.
            Calendar prevYear = Calendar.getInstance();
            prevYear.add(Calendar.YEAR, -1);
            calendarYear = Integer.toString(prevYear.get(Calendar.YEAR));
        }
        
        String startDate = calendarYear + startDay;

        // the batch size is the max # of records for an irs transmission file
        String size = getSystemParameterService().getByName(TRANSMISSION_SIZE).getValue();

        // Integer.valueOf throws NumberFormatException for a non-numeric parameter value, and that
        // ends the run before any query is executed.
        maxBatchSize = Integer.valueOf(size);

        this.setFetchSize(maxBatchSize);

        batch = new ArrayList<BigDecimal>();

        logger.debug("threads: "+this.getThreadPoolSize());
        logger.debug("year: "+ calendarYear);
        
        // These names bind to the named parameters of the configured query: startDate is the first
        // day of the tax year and taxYear is the year string.
        setParamNames(new String[]
            {"startDate", "taxYear"});
        setParamValues(new String[]
            {startDate, calendarYear});
        
        setFetchSize(maxBatchSize);

        // Must come after the setup above, which fixes the query parameters, page size and year
        // for this run.
        super.executeProcess(context);
    }

    @Override
    protected List doAcquireData(DataQueryProcessExecutionContext context)
        throws Exception
    {
        return executeQuery(context);
    }
  

    @SuppressWarnings("unchecked")
    protected List executeQuery(DataQueryProcessExecutionContext context) throws Exception{
        DataQueryDetail currentQuery = context.getCurrentDataQuery();
        // Passes the configured query text, parameter names and values along with the offset
        // numRecs and maxBatchSize.
        List results = getDao().find( currentQuery.getQuery().getQuery(), currentQuery.getQuery().getParamNames(),
        		currentQuery.getQuery().getParamValues(), numRecs, maxBatchSize, maxBatchSize);

        // Advanced even when fewer rows came back, so with a size of 1000 successive calls pass
        // offsets 0, 1000 and 2000.
        numRecs =numRecs + maxBatchSize;

        return results;
    }
    
    protected void processData(DataQueryProcessExecutionContext context, @SuppressWarnings("rawtypes") List acquiredData) {
    	// A null page is ignored and nothing is submitted.
    	if (acquiredData == null) {
    		return;
    	}

    	ArrayList<BigDecimal>submission = null;
    	
        // Stops collecting as soon as the context reports an interruption; the ids gathered up to
        // that point are still submitted below.
        for (int i = 0; i < acquiredData.size() && !isInterrupted(context); i++) {
        	// Rows come either as Object arrays whose first column holds the person id or as bare
        	// BigDecimal ids; any other type throws ClassCastException.
        	if (acquiredData.get(i) instanceof Object []) {
            	Object[] row = (Object[]) acquiredData.get(i);
        		BigDecimal val = (BigDecimal) row[0];
        		batch.add(val);
        	} else {
        		batch.add((BigDecimal) acquiredData.get(i));
        	}
        }
        
        // The copy is handed on so that clearing the shared buffer does not empty the list being
        // processed.
        submission = new ArrayList<BigDecimal>(batch);
        batch.clear();

        processEntityData(context, submission, this.calendarYear);
    }

    
    public void processEntityData(final DataQueryProcessExecutionContext context, ArrayList<BigDecimal> submitBatch, final String calendarYear) {
    	processBatch(context, submitBatch, calendarYear);
    }

    
    public void processBatch(final DataQueryProcessExecutionContext context, ArrayList<BigDecimal> submitBatch, final String calendarYear) {
        BigDecimal personId = null;
        ArrayList<IRS1095B>list = new ArrayList<IRS1095B>();
        IRS1095B vetRecord = null;
        MECPeriod period = null;
        
        try {
        	for (int i=0; i < submitBatch.size(); i++ ) {
				// Checked before each record, so the job result is refreshed while a large page is
				// still being processed.
				if (this.shouldUpdateJobResult(context)) {
					updateJobResult(context);
				}

                try {
                	personId = submitBatch.get(i);
                	//check to see if a person has a deprecated record due to merge
                	if (getPersonMergeService().hasDeprecatedRecord(
                			CommonEntityKeyFactory.createPersonIdEntityKey(personId))) {
                		logger.error("Skipping Deprecated record found for person: "+personId);
                		continue;
                	}
                	// Merges all of the person's coverage periods for the tax year into one
                	// MECPeriod; a null result throws in the test below and is counted as an
                	// error.
                	period = getIrsTransmissionService().combineAllPeriods(personId, Integer.valueOf(calendarYear).intValue());
                
                	// Only persons covered all twelve months, or with at least one coverage month,
                	// get a record; the rest are skipped and counted neither as success nor as
                	// error.
                	if ((period.isCoveredAll12Months()) || (!period.getCoverageMonths().isEmpty()) ) {
	                    vetRecord = (build1095(period));
						// null is returned if the person could not be retrieved
	                    if (vetRecord == null) {
							logger.error("Failed to build 1095 from person: "+personId);
							context.getProcessStatistics().incrementNumberOfErrorRecords();
							continue;
	                    }
						list.add(vetRecord);
                	}
                }
                catch (Exception ex) {
                	// A failure on one person is logged and counted, and the loop moves on to the
                	// next id.
                	logger.error("Batch sumission failed to process record: "+personId+" "+ex.getMessage());
                	context.getProcessStatistics().incrementNumberOfErrorRecords();
                }
			}//end for
			// A page with no buildable records sends nothing. Otherwise the whole page goes out in
			// one call, and its records count as successes once it is sent.
			if (list != null && list.size() > 0) {
				getIrsTransmissionService().sendSubmit(list, this.BATCH_TYPE, this.CORRECTION_IND, calendarYear);
				for (int i = 0; i < list.size(); i++) {
					context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				}
			}
        } catch (Exception ex) {
        	logger.error("Unknown Exception in GenerateIRSSubmission: "+ex.getMessage());
        	// the records of a page that could not be sent are errors
        	for (int i = 0; i < list.size(); i++) {
        		context.getProcessStatistics().incrementNumberOfErrorRecords();
        	}
        }
    } 

    /**
     * Returns null when period is null or when any step throws; processBatch counts that as an
     * error record.
     */
    private IRS1095B build1095(MECPeriod period) {
    
    	IRS1095B rec = null;
    	if (period != null) {
	    	try {

	    		Person person = null;

	    		// on-line: retrieve the full person; otherwise build the identity traits from the traits table
	    		if (onLineTraits) {
					// The whole person, identity traits included, is loaded by person id.
					person = personService.getPerson(new PersonIdEntityKeyImpl(period.getPersonId()));
	    		} else {
	    			//option 2 getPersonWithoutIdentityTraits(vpid)
	    			PersonIdEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(period.getPersonId());
	    			// Off-line, the person is found through its VPID and loaded without identity
	    			// traits, which are then rebuilt from the stored traits row.
	    			VPIDEntityKey vpid = getPersonService().getVPIDByPersonId(personKey);
	    			person = personService.getPersonWithoutIdentityTraits(vpid);

	    			// traits must exist for the VPID
	    			PersonTraits pt = getPersonTraitsDAO().getPersonTraitsByVPID(person.getVPIDValue());
	    			if(pt == null) {
						throw new Exception("Failed to Retrieve Person");
					}

					//build traits from hand

					PersonIdentityTraits traits = new PersonIdentityTraits();

					// Only the family, given and middle names are copied, and the name is typed as
					// the legal name.
					Name name = new Name();
					name.setFamilyName(pt.getFamilyName());
					name.setGivenName(pt.getGivenName());
					name.setMiddleName(pt.getMiddleName());
					name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getName()));

					traits.addName(name);

					SSN ssn = new SSN();
					ssn.setSsnText(pt.getSsn());
					// The SSN text is marked with the active SSN type.
					ssn.setType(lookupService.getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
					traits.setSsn(ssn);

					BirthRecord birthRecord = new BirthRecord();
					birthRecord.setBirthDate(new ImpreciseDate(pt.getBirthDate()));
					traits.setBirthRecord(birthRecord);


					traits.setGender(lookupService.getGenderByCode(pt.getGender()));

					person.setIdentityTraits(traits);
	    		}

				// A null person reaches this check only on the on-line path; off-line, a null
				// person already fails at getVPIDValue and is logged by the general catch.
				if(person == null) {
					throw new ServiceException("failed to retrieve person");
				}
	
				// The record is built from the person and carries the combined coverage period.
				rec = new IRS1095B(person);
				rec.setMecPeriod(period);
	    	}catch (ServiceException e) {
	      		logger.error("Generate IRS Process Failed to Retrieve person by id:"+period.getPersonId()+" , message:"+e.getMessage());
	    	}catch (Exception ex) {
				logger.error("GenerateIRSSubmitProcess Failed to build1095 for person: "+period.getPersonId()+" reason:"+ex.getMessage());
			}
    	}
    	return rec;
    	
    }
       
    protected boolean shouldUpdateJobResult(DataQueryProcessExecutionContext context) {
        return context.getProcessStatistics().isTotalNumberMod(DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
    }

    
    public SystemParameterService getSystemParameterService() {
        return systemParameterService;
    }

    public void setSystemParameterService(SystemParameterService systemParameterService) {
        this.systemParameterService = systemParameterService;
    }
    
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    /**
     * @return Returns the spawnedTaskId.
     */
    public String getSpawnedTaskId() {
        return spawnedTaskId;
    }

    /**
     * @param spawnedTaskId The spawnedTaskId to set.
     */
    public void setSpawnedTaskId(String spawnedTaskId) {
        this.spawnedTaskId = spawnedTaskId;
    }
    
    public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public IRSTransmissionService getIrsTransmissionService() {
		return irsTransmissionService;
	}

	public void setIrsTransmissionService(
			IRSTransmissionService irsTransmissionService) {
		this.irsTransmissionService = irsTransmissionService;
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public MECPeriodDAO getMecPeriodDAO() {
		return mecPeriodDAO;
	}

	public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO) {
		this.mecPeriodDAO = mecPeriodDAO;
	}


	public PersonMergeService getPersonMergeService() {
		return personMergeService;
	}

	public void setPersonMergeService(PersonMergeService personMergeService) {
		this.personMergeService = personMergeService;
	}
	
    public PersonTraitsDAO getPersonTraitsDAO() {
		return personTraitsDAO;
	}

	public void setPersonTraitsDAO(PersonTraitsDAO personTraitsDAO) {
		this.personTraitsDAO = personTraitsDAO;
	}
	
	public LookupService getLookupService() {
		return lookupService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

}
