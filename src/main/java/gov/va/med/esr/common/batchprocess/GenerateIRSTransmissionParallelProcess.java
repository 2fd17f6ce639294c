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

/**
 * Pages through the person ids returned by the configured query for a tax year,
 * builds an IRS 1095-B record for each person with coverage in that year and
 * submits each page of records through the IRS transmission service.
 * Records are processed on the calling thread.
 */
public class GenerateIRSTransmissionParallelProcess extends AbstractDataQueryIncrementalProcess {
	private static final int DEFAULT_THREAD_POOL_SIZE = 1;
	private static final int DEFAULT_FETCH_SIZE = 110;
	private static final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;

	public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
	public static final String CONTEXT_TASK_COUNT = "taskCount";
	public static final String CONTEXT_THREAD_POOL = "threadPool";
	public static final String TRANSMISSION_SIZE = "IRS Transmission Size";
	private SystemParameterService systemParameterService = null;
	int maxBatchSize;
	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int fetchSize = DEFAULT_FETCH_SIZE;
	private String spawnedTaskId;
	private String calendarYear = null;
	private String startDay = "-01-01";
	private ArrayList<BigDecimal> batch = null;
	private int numRecs = 0;
	private IRSTransmissionService irsTransmissionService = null;
	private PersonService personService;
	private MECPeriodDAO mecPeriodDAO = null;
	private PersonMergeService personMergeService;
	private String BATCH_TYPE = "V";
	private String CORRECTION_IND = "O";
	private boolean onLineTraits = true;
	private PersonTraitsDAO personTraitsDAO = null; 
    private LookupService lookupService = null;

	/**
	 * Reads the optional comma separated arguments (any argument switches to
	 * stored person traits, a second one gives the tax year), sets the query
	 * parameters and the batch size, then runs the process.
	 */
	protected void executeProcess(DataProcessExecutionContext context) throws Exception {
		setThreadPoolSize(1);
		// Reset on every run because the fields outlive a run.
		onLineTraits = true;
		calendarYear = null;
		numRecs = 0;
		String[] params = null;
		String args = (String)context.getExecutionArguments();
		if(!StringUtils.isEmpty(args)){
			// Any non-empty argument string switches to stored person traits; with exactly two
			// comma separated values the second, trimmed, becomes the tax year. Three or more
			// values leave online traits on and the year unset.
			params= args.split(",");
			if(params !=null && params.length == 2){
				onLineTraits = false;
				calendarYear = params[1].trim();
			}else if(params !=null && params.length == 1){
				onLineTraits = false;
			}
		}
		
		// Without a year argument the year is the previous one.
		if(calendarYear == null){
			// default to the previous year
			Calendar prevYear = Calendar.getInstance();
			prevYear.add(Calendar.YEAR, -1);
			calendarYear = Integer.toString(prevYear.get(Calendar.YEAR));
		}
		// The start date is the year plus "-01-01", e.g. "2015" gives "2015-01-01"; both it and
		// the year are passed to the query as strings.
		String startDate = calendarYear.concat(startDay);
		String size = this.getSystemParameterService().getByName(TRANSMISSION_SIZE).getValue();
		// Throws NumberFormatException if the stored transmission size is not an integer, before
		// any data is read.
		maxBatchSize = Integer.valueOf(size);
		setFetchSize(maxBatchSize);
		batch = new ArrayList<BigDecimal>();
		logger.debug("threads: " + getThreadPoolSize());
		logger.debug("year: " + calendarYear);
		
		setParamNames(new String[] {"startDate","taxYear"});
		setParamValues(new String[] { startDate,calendarYear });
		// The fetch size, the page size and the submission size are all the transmission size, so
		// each page read becomes exactly one submission.
		setFetchSize(maxBatchSize);

		super.executeProcess(context);
	}

	/**
	 * Fetches the next page of data for the current query.
	 */
	protected List doAcquireData(DataQueryProcessExecutionContext context) throws Exception {
		return executeQuery(context);
	}

	/**
	 * The offset comes from numRecs, not from the context, so pages advance only through this
	 * counter.
	 */
	protected List executeQuery(DataQueryProcessExecutionContext context)  throws Exception {
		DataQueryDetail currentQuery = context.getCurrentDataQuery();

		// page through the results, starting at the number of records already read
		List results = getDao().find(currentQuery.getQuery().getQuery(), currentQuery.getQuery().getParamNames(),
				currentQuery.getQuery().getParamValues(), numRecs, maxBatchSize, maxBatchSize);
		// Advances by the full page size even when fewer rows came back, e.g. a size of 500 gives
		// offsets 0, 500, 1000. executeProcess resets numRecs, so each run starts at the first row.
		numRecs = numRecs + maxBatchSize;
		return results;
	}

	/**
	 * Called by the process framework if data was found for the executed query.
	 * Collects the person ids and processes them as one batch.
	 * 
	 * @param context
	 *            The context for the job executing the process.
	 * @param acquiredData
	 *            The data returned by execution of the query.
	 */
	protected void processData(DataQueryProcessExecutionContext context, List acquiredData) {
		if(acquiredData == null) return;
		ArrayList<BigDecimal> submission = null;
		// An interrupt stops collecting ids but the ids already gathered are still submitted
		// below.
		for (int i = 0; i < acquiredData.size() && !this.isInterrupted(context); i++) {
			// Rows may come back either as bare ids or as Object arrays whose first column is the
			// id; either way the id must be a BigDecimal or the cast throws.
			if ((acquiredData.get(i)) instanceof Object[]) {
				Object[] row = (Object[]) acquiredData.get(i);
				BigDecimal val = (BigDecimal) row[0];
				batch.add(val);
			} else {
				batch.add((BigDecimal) acquiredData.get(i));
			}
		}
		// The copy is what gets processed, so clearing the shared batch list cannot affect records
		// already handed on.
		submission = (new ArrayList<BigDecimal>(batch));
		batch.clear();
		processEntityData(context, submission, calendarYear);
	}

	/**
	 * Process the supplied batch of person ids.
	 * 
	 * @param context
	 *            The context for the job executing the process.
	 * @param submitBatch
	 *            The person ids to process.
	 * @param calendarYear
	 *            The tax year.
	 */
	public void processEntityData(DataQueryProcessExecutionContext context, ArrayList<BigDecimal> submitBatch,
			String calendarYear) {
				processBatch(context, submitBatch, calendarYear);
	}



	/**
	 * Per-record failures are counted and skipped so one bad person does not stop the page; only a
	 * failure outside a record, such as in sendSubmit, is caught by the outer handler, which logs
	 * it and counts the page's built records as errors.
	 */
	public void processBatch(DataQueryProcessExecutionContext context, ArrayList<BigDecimal> submitBatch,
			String calendarYear){
		BigDecimal personId = null;
		ArrayList<IRS1095B> list = new ArrayList<IRS1095B>();
		IRS1095B vetRecord = null;
		MECPeriod period = null;
		try{
			for (int i = 0; i < submitBatch.size() ; i++) {
	
				// Checked before each record, so progress is written whenever the total processed
				// count is a multiple of 100.
				if (shouldUpdateJobResult(context)) {
					updateJobResult(context);
				}
				try {
					personId = submitBatch.get(i);
					// Persons with a deprecated record are logged and skipped without being
					// counted as errors or successes.
					if (getPersonMergeService().hasDeprecatedRecord(
							CommonEntityKeyFactory.createPersonIdEntityKey(personId))) {
						logger.error("Skipping Deprecated record found for person: " + personId);
					} else {
						period = getIrsTransmissionService().combineAllPeriods(personId, Integer.valueOf(calendarYear));
						// Persons with no covered months in the year are skipped silently and are
						// not counted.
						if (period.isCoveredAll12Months() ||
								!period.getCoverageMonths().isEmpty()) {
							vetRecord = build1095(period);
							// build1095 logs its own failure and returns null, so a null here is
							// the only sign a record could not be built.
							if(vetRecord==null){
								logger.error("Failed to build 1095 from person: " + personId);
								context.getProcessStatistics().incrementNumberOfErrorRecords();
							} else {
								list.add(vetRecord);
							}
						}
					}
				} catch (Exception ex) {
						logger.error("Batch sumission failed to process record: " + personId + " " + ex.getMessage());
					context.getProcessStatistics().incrementNumberOfErrorRecords();
				}
			}
			// submit the built records; they count as successes once they are sent
			if(list != null && list.size() > 0) {
				getIrsTransmissionService().sendSubmit(list, BATCH_TYPE, CORRECTION_IND, calendarYear);
				for (int i = 0; i < list.size(); i++)
					context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
			}
		}catch(Exception ex){
			logger.error("Unknown Exception in GenerateIRSSubmission: " + ex.getMessage());
			// the records of a page that could not be sent are errors
			for (int i = 0; i < list.size(); i++)
				context.getProcessStatistics().incrementNumberOfErrorRecords();
		}

	}

	/**
	 * Returns null on any failure, after logging it, so the caller can count an error instead of
	 * stopping the page.
	 */
	private IRS1095B build1095(MECPeriod period){
		IRS1095B rec = null;
		if(period != null){
			try {
			Person person = null;
			
			// Online mode loads the person with identity traits through the person service; the
			// other mode loads the person without them and rebuilds name, SSN, birth date and
			// gender from the stored traits row.
			if(onLineTraits){
				person = personService.getPerson(new PersonIdEntityKeyImpl(period.getPersonId()));
			}else{
				PersonIdEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(period.getPersonId());
				VPIDEntityKey vpid = this.getPersonService().getVPIDByPersonId(personKey);
				person = personService.getPersonWithoutIdentityTraits(vpid);
				PersonTraits pt = getPersonTraitsDAO().getPersonTraitsByVPID(person.getVPIDValue());
				// A missing traits row stops the record here, before any partial identity is
				// attached to the person.
				if(pt == null) 
					throw new Exception("Failed to Retrieve Person");

				PersonIdentityTraits traits = new PersonIdentityTraits();
				Name name = new Name();
				name.setFamilyName(pt.getFamilyName());
				name.setGivenName(pt.getGivenName());
				name.setMiddleName(pt.getMiddleName());
				// The rebuilt name is always typed as the legal name and the SSN as active,
				// whatever the stored row held.
				name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getName()));
				traits.addName(name);
				SSN ssn = new SSN();
				ssn.setSsnText(pt.getSsn());
				ssn.setType(lookupService.getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
				traits.setSsn(ssn);
				BirthRecord birthRecord = new BirthRecord();
				birthRecord.setBirthDate(new ImpreciseDate(pt.getBirthDate()));
				traits.setBirthRecord(birthRecord);
				traits.setGender(lookupService.getGenderByCode(pt.getGender()));
				person.setIdentityTraits(traits);
			}
			// In stored-traits mode a null person would already have failed at getVPIDValue and
			// been caught as a general exception, so this check only takes effect in online mode.
			if(person == null){
				throw new ServiceException("failed to retrieve person");
			}
				rec = new IRS1095B(person);
				rec.setMecPeriod(period);
			} catch (ServiceException  e) {
				logger.error("Generate IRS Process Failed to Retrieve person by id:" + period.getPersonId() + " , message:" + e.getMessage());
			} catch (Exception ex){
				logger.error("GenerateIRSSubmitProcess Failed to build1095 for person: " + period.getPersonId() + " reason:" + ex.getMessage());
			}
		}
		return rec;
	}

	@Override
	protected boolean shouldUpdateJobResult(
			DataQueryProcessExecutionContext context) {
		// True each time the total record count is a multiple of the update interval of 100.
		return context.getProcessStatistics().isTotalNumberMod(
				DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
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

	public String getSpawnedTaskId() {
		return spawnedTaskId;
	}

	public void setSpawnedTaskId(String spawnedTaskId) {
		this.spawnedTaskId = spawnedTaskId;
	}

	/**
	 * @param threadPoolSize
	 *            the threadPoolSize to set
	 */
	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	/**
	 * @return the irsTransmissionService
	 */
	public IRSTransmissionService getIrsTransmissionService() {
		return irsTransmissionService;
	}

	/**
	 * @param irsTransmissionService the irsTransmissionService to set
	 */
	public void setIrsTransmissionService(IRSTransmissionService irsTransmissionService) {
		this.irsTransmissionService = irsTransmissionService;
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the mecPeriodDAO
	 */
	public MECPeriodDAO getMecPeriodDAO() {
		return mecPeriodDAO;
	}

	/**
	 * @param mecPeriodDAO the mecPeriodDAO to set
	 */
	public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO) {
		this.mecPeriodDAO = mecPeriodDAO;
	}

	/**
	 * @return the personMergeService
	 */
	public PersonMergeService getPersonMergeService() {
		return personMergeService;
	}

	/**
	 * @param personMergeService the personMergeService to set
	 */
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
