/*
 * Reads rows of a postal return file and, for each row, either adds a line to a per-file report or
 * marks the person's sent letter and form correspondence as returned by the post office.
 * processDataRecords opens the report writer for the current input file and passes each row to
 * processDataRecord. That method validates the row and sends rows whose form text contains 801 to
 * the report. Any other row is resolved to a person by VPID, and the correspondence is updated
 * through the correspondence service. Both methods share the stats, rawData and report-writer
 * fields, so processDataRecords must run first. handleDataProcessCompleted closes the report,
 * deletes it when it is empty, and clears the writer for the next input file.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.tools.ant.util.FileUtils;

/**
 * For processing USPS letter returns from CMS Files
 *
 */
public class ACAMailingResponseUSPSFileProcess extends AbstractDataFileSingleRowIncrementProcess {

	/**
	 * Backend Service Objects
	 */
	protected PersonService personService;
	private CorrespondenceService correspondenceService;
	private LookupService lookupService;
	private DemographicService demographicService;
	private CommsLogService commsLogService;
	private CommsTemplateDAO templDAO;
		
	/**
	 * Raw text of the current row, set at the start of processDataRecord so the catch in
	 * processDataRecords can log it.
	 */
	private String rawData = null;
	/**
	 * Statistics of the current run, taken from the context in processDataRecords; invalid rows
	 * are counted through it, so it is null until processDataRecords has run.
	 */
	ProcessStatistics stats;
		
	/**
	 * Prefix for the report path; getOutputWriter appends the input file name as plain text, so
	 * the file lands inside the directory only when this ends with a path separator.
	 */
	private String outputFileLocation;
	/**
	 * Report writer for the current input file; it is null between input files and is the lock
	 * taken while rows are appended.
	 */
	private Writer cpeWriter;
	/**
	 * Report lines written for the current input file; it is reset only when a new writer opens
	 * and is read at completion to decide on deletion.
	 */
	private int cpeCount = 0;
	/**
	 * Report file of the current input file, kept so handleDataProcessCompleted can delete it when
	 * cpeCount is zero.
	 */
	File cpeFile;
		
	/**
	 * Called from the super class to process the data records.
	 * 
	 * @param context
	 *            job execution context
	 * @param acquiredData
	 *             objects to process
	 */
	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {

		// An empty batch returns before stats is set or a report file is created.
		if (acquiredData.isEmpty()) {
			logger.info("ACA USPS File Response Job found no records");
			return;
		}
		stats = context.getProcessStatistics();
		// One writer is shared across the rows of an input file. handleDataProcessCompleted nulls it so
		// the next input file starts a new file named after it.
		if (cpeWriter == null) {
			cpeFile = new File(getOutputFileLocation(), context.getCurrentFile().getName());
			cpeWriter = getOutputWriter(getOutputFileLocation(), context.getCurrentFile().getName());
			cpeCount = 0;
		}

		// processDataRecord returns true on every path, so every row is visited; failed rows show
		// up only in the statistics.
		for (int i = 0; i < acquiredData.size(); i++) {
			try {
				Object obj = acquiredData.get(i);

				if (!processDataRecord(context, obj)) {
					updateJobResultsLast(context);
					return;
				}

				// set the object in the processed bucket
				if (isKeepProcessedData()) {
					context.getProcessedData().add(obj);
				} else {
					// When processed data is not kept, the end date and job result are refreshed
					// after each row.
					updateJobResultsLast(context);
				}
			} catch (RuntimeException e) {
				// A RuntimeException from one row is logged with its raw text, and processing
				// moves to the next row.
				if (logger.isErrorEnabled()) {
					logger.error("RuntimeException in ACA USPS File processDataRecords^" + e.getMessage() + "^"
							+ rawData);
				}
			}
		}
	}
	
	/**
	 * Opens a buffered writer over a new file named fileLocation followed directly by fileName,
	 * replacing any existing file. An IOException is rethrown unchecked outside the row loop's
	 * try, so it ends processDataRecords before any row is handled.
	 */
	private Writer getOutputWriter(String fileLocation, String fileName){
		try {
			File file=new File(fileLocation+fileName);
			return new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new RuntimeException("ACA USPS File Process is unable to generate file to CPE. File= "+fileLocation+fileName+"Exception: "+e);
		}
	}
		
	/**
	 * Handles one row and returns true on every path. Invalid rows and failed lookups or updates
	 * are counted as error rows. Rows written to the report or applied to correspondence are
	 * counted as successful. The inner catch takes everything from the person lookup onward, so
	 * the outer catch sees only validation and report-writing failures.
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) { 

		ACAMailingResponseUSPSFileData dataRecord = (ACAMailingResponseUSPSFileData) bean;
		boolean success = true;
		rawData = context.getCurrentRowRawData();
		try {
			// validateData lists the missing fields, each appended after a ^, so two missing
			// fields log as ^first^second.
			if(dataRecord.validateData().size() > 0) {
				List invalidData = dataRecord.validateData();
				String errMsg="";
				for(int i = 0; i < invalidData.size(); i++) {
					errMsg += "^" + invalidData.get(i);
				}
	
				logger.error("ACA USPS File Record Failed - Missing Required Fields: " + errMsg);
				stats.incrementNumberOfErrorRecords();
				return success;
			}
			
			// Tested before the form-type choice, so text containing both 801 and 800A is reported
			// and no correspondence changes.
			if(dataRecord.getFormNumText().contains("801")) {
				//create info for CPE Report
				synchronized(cpeWriter) {
					// The report line holds ten values: form text, VPID, name, two address lines,
					// city, state, zip, mailed date and returned date, joined by ^ and ended by a
					// newline. It is flushed immediately, and cpeCount records that the report is
					// not empty.
					cpeWriter.write(dataRecord.getFormNumText() + "^" + dataRecord.getVPID() + "^" + dataRecord.getName() + "^" + dataRecord.getAddressline1() + "^"
							+ dataRecord.getAddressline2() + "^" + dataRecord.getCity() + "^" + dataRecord.getState() + "^" + dataRecord.getZip() + "^" + dataRecord.getDatemailed() + "^" 
							+ dataRecord.getDatereturned() + "\n"); 
					cpeWriter.flush();
					cpeCount++;
				}
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				return true;
			}
			
			// The reason stored on the correspondence carries the row's returned date as text, in
			// whatever form the file supplied it.
			String reasonType = "Returned by Post Office on " + dataRecord.getDatereturned();
			
			//proceed normal processing	
			try{
				//get person
				//key matching
					VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVPID());
					// A VPID that maps to no person id is raised as an exception, which the catch
					// below counts as an error row.
					PersonIdEntityKey personkey= getPersonService().getPersonIdByVPID(key);	
					if (personkey == null) {
						throw new Exception("failed to retrieve person id by VPID in ACA USPS File process");
					} 
						
					//determine which letter type close
					ComLetterTemplateType.Code formType;
					
					// 800D wins over 800A when the text contains both; any other text is rejected
					// as an unknown form type.
					if(dataRecord.getFormNumText().contains("800D")) {
						formType = ComLetterTemplateType.FORM_NUMBER_800D;
					}
					else if(dataRecord.getFormNumText().contains("800A")) {
						formType = ComLetterTemplateType.FORM_NUMBER_800A;
					}
					else {
						//Can't process without a valid form type
						throw new Exception("Unknown Form Type in ACA USPS File Process:" + dataRecord.getFormNumText());
					}
					
					//look up sent letter and form correspondence
					List<Correspondence> ltrResults = getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), formType);
					// The letter list is queried by the chosen form type and the form list always
					// by FORM_NUMBER_800, both keyed by the person id as a BigDecimal.
					List<Correspondence> formResults = getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), ComLetterTemplateType.FORM_NUMBER_800);
					
					//Determine if letter exists for this update; if not, create letter and form
					if(formResults == null || formResults.isEmpty()) {
						// With no sent form on record, a new letter and a new form are created for
						// the person and both are set to RETURN_BY_USPS with the same reason. A
						// person who cannot be loaded falls through to the update path below.
						Person person = getPersonService().getPersonWithoutIdentityTraits(key);
						if(person != null) {
							Correspondence ltr = new Correspondence(person);
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						    Date date = formatter.parse("2015-01-01");
							ltr.setEffectiveDate(date);
							
							// Each record is triggered before its status is updated, and both
							// records share the effective date parsed above.
							getCorrespondenceService().triggerNewCMSCorrespondence(ltr, formType);
							getCorrespondenceService().updateACACorrespondence(ltr, CorrespondenceStatus.RETURN_BY_USPS, reasonType);
							
							Correspondence form = new Correspondence(person);
							form.setEffectiveDate(date);
							getCorrespondenceService().triggerNewCMSCorrespondence(form, ComLetterTemplateType.FORM_NUMBER_800);
							getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.RETURN_BY_USPS, reasonType);
							
							context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
							return true;
						}
					}
					
					Correspondence corr=null;
					Correspondence form=null;
					try {
						// With several matches, the list is sorted by ascending status date and
						// its first entry used, so among status dates ranked 3, 1 and 2 the one
						// ranked 1 is updated. An empty list makes get(0) throw, which the catch
						// below handles.
						if(ltrResults.size() == 1) {
							corr = ltrResults.get(0);
						}
						else {
						    Collections.sort(ltrResults, new Comparator<Correspondence>(){
						    	//sorting in ascending order of status date
						        @Override
						        public int compare(Correspondence o1, Correspondence o2){
						            return o1.getStatusDate().compareTo(o2.getStatusDate());
						        }       
						    });
						    corr = ltrResults.get(0);
						}
						
						if(formResults.size() == 1) {
							form = formResults.get(0);
						}
						else {
						    Collections.sort(formResults, new Comparator<Correspondence>(){
						    	//sorting in ascending order of status date
						        @Override
						        public int compare(Correspondence o1, Correspondence o2){
						            return o1.getStatusDate().compareTo(o2.getStatusDate());
						        }       
						    });
						    form = formResults.get(0);
						}
					
						// Letter and form both receive RETURN_BY_USPS with the returned-date
						// reason.
						getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.RETURN_BY_USPS, reasonType);
						getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.RETURN_BY_USPS, reasonType);
						
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					}catch(Exception ex) {
						//mark both as requires attention
						if(corr != null) {
							// Records already chosen are set to ENROLLMENT_REJECT before
							// rethrowing, so a letter picked before a form lookup failed is still
							// flagged.
							getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						}
						if(form != null) {
							getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						}
						
						throw new Exception("Failed to process ACA USPS File update", ex);
					}
			} catch (Exception ex){
				//count as an error record but keep processing
				logger.error("Exception in ACA USPS File Process " + ex);
				
				// Any failure from the person lookup onward is counted as an error row, and true
				// is returned so the batch continues.
				context.getProcessStatistics().incrementNumberOfErrorRecords();
				
				return true;
			}			
		}
		catch (Exception ex) {
			// Reached only by exceptions from validation or report writing; the row is counted as
			// an error and success, still true, is returned.
			logger.error("processDataRecord in ACA USPS File process- Exception processing data record: "
					+ rawData, ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();			
		}
		return success;
	}

	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
		try{
			// Flushes and closes an open writer. A failure is only logged, so the deletion, the
			// reset and the super call still run.
			if (cpeWriter!=null) {
				cpeWriter.flush();
				cpeWriter.close();
			}
		}catch(Exception ex){
			logger.error("Unknown Exception in Process ACA USPS File:"+ex.getMessage());
		}
		
		//Delete file if there's no content
		if(cpeCount == 0 && cpeFile != null) {
			// cpeFile joins directory and name as parent and child, and it is removed only when no
			// report line was written for this input file.
			FileUtils.delete(cpeFile);
		}
		
		// Clearing the writer forces the next input file to open a new report file rather than reuse a
		// closed stream.
		cpeWriter = null;
		
		// The framework's completion handling runs after the report has been closed.
		super.handleDataProcessCompleted(context);
	}

	/**
	 * Updates the job results
	 * 
	 * @param context
	 *            job context
	 */
	private void updateJobResultsLast(DataFileProcessExecutionContext context) {

		// Sets the end date on the shared statistics before pushing the job result, so each
		// intermediate update carries the time of the latest row.
		stats.setProcessingEndDate(new Date());
		updateJobResult(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();

		// Startup checks only personService and correspondenceService; the other services may stay
		// unset without failing here.
		Validate.notNull(personService, "personService is required");
		Validate.notNull(correspondenceService, "correspondenceService is required");
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService
	 *            The personservice to use.
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the correspondenceService
	 */
	public CorrespondenceService getCorrespondenceService() {
		return correspondenceService;
	}

	/**
	 * @param correspondenceService the correspondenceService to set
	 */
	public void setCorrespondenceService(CorrespondenceService correspondenceService) {
		this.correspondenceService = correspondenceService;
	}

	/**
	 * @return the lookupService
	 */
	public LookupService getLookupService() {
		return lookupService;
	}

	/**
	 * @param lookupService the lookupService to set
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	/**
	 * @return the demographicService
	 */
	public DemographicService getDemographicService() {
		return demographicService;
	}

	/**
	 * @param demographicService the demographicService to set
	 */
	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}

	/**
	 * @return the commsLogService
	 */
	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	/**
	 * @param commsLogService the commsLogService to set
	 */
	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}

	/**
	 * @return the templDAO
	 */
	public CommsTemplateDAO getTemplDAO() {
		return templDAO;
	}

	/**
	 * @param templDAO the templDAO to set
	 */
	public void setTemplDAO(CommsTemplateDAO templDAO) {
		this.templDAO = templDAO;
	}

	public String getOutputFileLocation() {
		return outputFileLocation;
	}

	public void setOutputFileLocation(String outputFileLocation) {
		this.outputFileLocation = outputFileLocation;
	}
}
