/*
 * Queues a form 800 correspondence entry for the person ids that a paged query returns for one
 * calendar year. executeProcess takes the year from the execution arguments or from the current
 * year. It sets the query's startDate parameter to the day before that year begins, resets paging
 * and hands control to the framework. executeQuery then pages through the results, processData
 * turns each page into a list of ids, and processBatch loads each person, triggers the
 * correspondence and records success or error. calendarYear, startDate, numRecs and batch are
 * instance state shared across these calls, and handleDataProcessCompleted clears the year so the
 * next run falls back to defaults.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryDetail;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * <code>PopulateACAMailQueue</code> will loop through eligible Veterans and insert the appropriate entry in
 * the correspondent table so that they will be printed on the ACA 800 mail queue.
 * 
 *
 */
public class PopulateACAMailQueue extends AbstractDataQueryIncrementalProcess
{
    /**
     * Interval, in records, that shouldUpdateJobResult checks before each record in processBatch
     * to decide whether to refresh the job result.
     */
    private static final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;

    /**
     * Used both as the page size passed to the DAO and as the step by which numRecs advances after
     * each page; it can be changed through setFetchSize.
     */
    private int fetchSize = 500;

    /**
     * Year as text. It is filled from the execution arguments or from the current year in
     * executeProcess, and reset to null when processing completes so it does not carry over into
     * the next run.
     */
    private String calendarYear = null;

    /**
     * Appended to the year to form startDate in yyyy-MM-dd form; for a year N the result is
     * N-01-01.
     */
    private String startDay = "-01-01";

    /**
     * First day of the target year. processBatch parses it again for each correspondence as its
     * effective date, while the query receives the day before it.
     */
    private String startDate = null;

    private PersonService personService;

    private PersonMergeService personMergeService;

    private CorrespondenceService correspondenceService;

    private MECPeriodDAO mecPeriodDAO = null;

    /**
     * Row offset handed to the DAO for the next page, raised by fetchSize after each fetch.
     */
    private int numRecs = 0;

    /**
     * Buffer that processData fills with the ids of one page and empties once they are copied out.
     */
    private ArrayList<BigDecimal> batch = null;

    /**
     * Error text recorded when the merge service reports a deprecated record for the person.
     */
    private static final String ERR_DEPRECATED = "Deprecated Person or Pending Merge";

	/**
	 * Error text used when no person can be loaded for an id.
	 */
	public static final String ERR_RETRIEVE = "Failed to Retrieve Record";

    /**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#executeProcess(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
     */
    @Override
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        // The arguments are cast to String; a non-empty value, trimmed, becomes the year for this
        // run.
        String args = (String) context.getExecutionArguments();

        if (!StringUtils.isEmpty(args)) {
            calendarYear = args.trim();
        }

        // Reached only when no year was supplied, because handleDataProcessCompleted clears the
        // field after each run; the default is the current year from the system clock.
        if (calendarYear == null) {
            Calendar thisYear = Calendar.getInstance();
            calendarYear = Integer.toString(thisYear.get(Calendar.YEAR));
        }

        startDate = calendarYear + startDay;

        // A fresh buffer and a zero offset make paging restart at the first row on every run.
        batch = new ArrayList<BigDecimal>();
        numRecs = 0;

        // Need to assign startDate param for query.
        
        DateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // If the argument does not parse as a year, a ParseException leaves executeProcess before
        // any query runs.
        Date date = formatter.parse(startDate); 
        
        // the query parameter is the day before the start of the year
        
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        cal.add( Calendar.DAY_OF_YEAR, -1);
        
        // Formatted back with the same yyyy-MM-dd pattern, so the query receives text rather than
        // a Date.
        String dateParam = formatter.format(cal.getTime());
        
        // The names and values must be in place before super.executeProcess runs the query that
        // uses them.
        setParamNames(new String[] { "startDate" });
        setParamValues(new String[] { dateParam });

        super.executeProcess(context);
    }

    /**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#doAcquireData(gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext)
     */
    @Override
    protected List doAcquireData(DataQueryProcessExecutionContext context) throws Exception {
        // All paging is done by executeQuery; a null result from it makes processData return at
        // once.
        return executeQuery(context);
    }

    /**
     * Fetches the next page of results of the current query.
     */
    @SuppressWarnings("unchecked")
    protected List executeQuery(DataQueryProcessExecutionContext context)
            throws Exception {
        // process any query process interruption.
    	
        if (context.isInterrupted()) {
            // Returning null ends this page's work, because processData ignores a null list.
            return null;
        }

        DataQueryDetail currentQuery = context.getCurrentDataQuery();
        
        // numRecs and fetchSize select the window. With the default size of 500, successive calls
        // pass offsets 0, 500, 1000 and so on.
        List results = getDao().find(currentQuery.getQuery().getQuery(), 
                currentQuery.getQuery().getParamNames(), 
                currentQuery.getQuery().getParamValues(), 
                numRecs, fetchSize, fetchSize);
        
        // executeProcess resets numRecs, so each run starts at the first row.
        numRecs += fetchSize;
        
        return results;
    }

    /**
     * Turns one page of rows into person ids and passes them, with the current year, to
     * processEntityData.
     */
    protected void processData(DataQueryProcessExecutionContext context, List acquiredData) {
        if (acquiredData == null) {
            return;
        }

        ArrayList<BigDecimal> fetchedList = new ArrayList<BigDecimal>();

        // On interruption, collection stops early. The ids already gathered are still passed on,
        // but processBatch checks the interruption first and returns without handling them.
        for (int i = 0; i < acquiredData.size() && !isInterrupted(context); i++) {
            // A row is either an Object array holding the id in its first column or a bare id; in
            // both cases the id must be a BigDecimal, or the cast fails.
            if (acquiredData.get(i) instanceof Object[]) {
                Object [] row = (Object [])acquiredData.get(i);
                BigDecimal val = (BigDecimal)row[0];
                batch.add(val);
            }
            else {
                batch.add((BigDecimal)acquiredData.get(i));
            }
        }

       
        // A copy goes downstream so that batch can be cleared and reused for the next page without
        // changing the list being processed.
        fetchedList = new ArrayList<BigDecimal>(batch);
        batch.clear();

        processEntityData(context, fetchedList, calendarYear);
    }

    /**
     * Processes a single batch of data.
     * 
     * @param context - the data process execution context
     * @param fetchedList - List of person ids
     */
    public void processEntityData(DataQueryProcessExecutionContext context,
    		ArrayList<BigDecimal> fetchedList, String calendarYear) {
    	
        processBatch(context, fetchedList, calendarYear);
    }
    
    /**
     * Processes a batch of data.
     * Each record is processed only if an interruption request has not been initiated.
     * @param context the data process execution context
     * @param submitBatch
     */
    public void processBatch(DataQueryProcessExecutionContext context,
    		ArrayList<BigDecimal> submitBatch, String calendarYear) {
    	
        // Declared outside the loop so the catch blocks can report the id that was being
        // processed.
        BigDecimal personId = null;
    	
        try {
            for (int i = 0; i < submitBatch.size(); i++) {
                if (isInterrupted(context)) {
                    return;
                }

                Correspondence c = null;
                Person onFile = null;
    			
    			// Checked before each record, so the job result is refreshed whenever the
    			// statistics total reaches the DEFAULT_JOB_RESULT_UPDATE_INTERVAL point.
    			if (shouldUpdateJobResult(context)) {
    				updateJobResult(context);
                }
                
                try {  	
                    personId = submitBatch.get(i);

                    PersonIdEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
    				// The id is mapped to a VPID and the person is loaded by that VPID without
    				// identity traits; any lookup failure lands in the catch below.
    				VPIDEntityKey vpid = getPersonService().getVPIDByPersonId(personKey);
    				onFile = getPersonService().getPersonWithoutIdentityTraits(vpid);
    				
                    // No correspondence exists yet at this point, so setRejectAndError gets null
                    // and only counts and logs the error.
                    if (onFile == null) {
                        setRejectAndError(null, personId.toString(), 
                        		PopulateACAMailQueue.ERR_RETRIEVE, context);
                        continue;
                    }

                    c = new Correspondence(onFile);
                    
                    DateFormat formatter;
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // The effective date is the first day of the target year, not the day-before
                    // value that the query uses.
                    Date date = formatter.parse(startDate); 
                    c.setEffectiveDate(date);
                    
                    getCorrespondenceService().triggerNewCMSCorrespondence(c, ComLetterTemplateType.FORM_NUMBER_800);
                    
                    // This check runs after the correspondence has been triggered, so for a
                    // deprecated person setRejectAndError moves that new entry to
                    // ENROLLMENT_REJECT with ERR_DEPRECATED as the reason.
                    if (getPersonMergeService().hasDeprecatedRecord(personKey)) {
                    	// This counts the person as an error and moves on to the next record.
                    	setRejectAndError(c, personId.toString(), ERR_DEPRECATED, context);
                    	continue;
                    }
                    
                } catch (Exception ex) {
                	
                    // The loaded person's key is preferred in the log, with the raw id used if
                    // loading failed. c is non-null only when the failure came after the
                    // correspondence was built, and then it is marked rejected.
                    setRejectAndError(c, onFile != null ? onFile.getPersonEntityKey().getKeyValueAsString()
                            : String.valueOf(personId), ex.getMessage(), context);

                    continue;
                }
                
                // Reached only when none of the continue paths above ran.
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
            }
        } catch (Exception ex) {
            // Catches failures outside the per-record try, such as from the job-result update. The
            // rest of the batch is abandoned and a single error is counted.
            logger.error("Unknown Exception in Populate ACA Mail Queue: " + ex.getMessage());
            context.getProcessStatistics().incrementNumberOfErrorRecords();
        }
    }
    
    /**
     * Marks a record as failed. If a correspondence is given, it is first moved to
     * ENROLLMENT_REJECT with errMsg as the reason, and then the error is counted and logged.
     */
    private void setRejectAndError(Correspondence form, String personId, String errMsg, DataProcessExecutionContext context)
    {
    	try {
    	
	    	if (form != null) {
	    		getCorrespondenceService().updateACACorrespondence(form, 
	    				CorrespondenceStatus.ENROLLMENT_REJECT, errMsg);
	    	} 
			
	    	context.getProcessStatistics().incrementNumberOfErrorRecords();
	    	logger.error("Failed to generate ACA mail queue entry for person: " 
                    + personId + ": " + errMsg);
    	
    	} catch (ServiceException ex) {
    	
    		// A ServiceException from the status update skips the error count and the failure log
    		// above, so this message is the only trace of the record.
    		logger.error("Failed to update ACA correspondence for person: " + personId, ex);

    	}
    	
    }
    
	/**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#shouldUpdateJobResult(gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext)
     */
    protected boolean shouldUpdateJobResult(DataQueryProcessExecutionContext context) {
        // update job results based on the interval defined.
        return context.getProcessStatistics().isTotalNumberMod(
                PopulateACAMailQueue.DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
    }

    /**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#getFetchSize()
     */
    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#handleDataProcessCompleted(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
     */
    protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
        // Clearing both the arguments and the year makes the next run start from the current-year
        // default unless new arguments are supplied.
        context.setExecutionArguments(null);
        calendarYear = null;
        super.handleDataProcessCompleted(context);
    }

    /**
     * @see gov.va.med.fw.batchprocess.AbstractDataQueryIncrementalProcess#setFetchSize(int)
     */
    
    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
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

    public CorrespondenceService getCorrespondenceService() {
        return correspondenceService;
    }

    public void setCorrespondenceService(CorrespondenceService correspondenceService) {
        this.correspondenceService = correspondenceService;
    }
}
