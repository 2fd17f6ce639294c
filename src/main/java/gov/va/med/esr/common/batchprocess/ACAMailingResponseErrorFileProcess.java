/*
 * Reads rows of a response error file and, for each row, either adds a line to a per-file report
 * or marks the person's sent letter and form correspondence with an error status.
 * processDataRecords opens the report writer for the current input file and passes each row to
 * processDataRecord. That method validates the row and sends rows whose form text contains 801 to
 * the report. Any other row is resolved to a person by VPID, and the correspondence is updated
 * through the correspondence service. Both methods share the stats, rawData and report-writer
 * fields, so processDataRecords must run first. handleDataProcessCompleted closes the report,
 * deletes it if no line was written, and clears the writer for the next input file.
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
 * For processing ACA Errors from CMS File  
 *
 */
public class ACAMailingResponseErrorFileProcess extends AbstractDataFileSingleRowIncrementProcess {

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
	 * Raw text of the row being handled; set at the start of processDataRecord so the catch in
	 * processDataRecords can log the row that failed.
	 */
	private String rawData = null;
	/**
	 * Statistics of the current run, taken from the context in processDataRecords;
	 * processDataRecord counts invalid rows through it, so it stays null until processDataRecords
	 * has run.
	 */
	ProcessStatistics stats;
		
	/**
	 * Prefix for the report path; getOutputWriter appends the input file name to it as plain text,
	 * so the file lands inside the directory only when this value ends with a path separator.
	 */
	private String outputFileLocation;
	/**
	 * Report writer for the current input file; it is null between input files and serves as the
	 * lock while rows are appended.
	 */
	private Writer cpeWriter;
	/**
	 * Lines written to the current report; it is reset only when a new writer opens and is read at
	 * completion to decide whether to delete the report.
	 */
	private int cpeCount = 0;
	/**
	 * Report file for the current input file, kept so handleDataProcessCompleted can delete it
	 * when cpeCount is zero.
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

		// An empty batch returns before stats is set or a report file is opened.
		if (acquiredData.isEmpty()) {
			logger.info("ACA Error File Response Job found no records");
			return;
		}
		stats = context.getProcessStatistics();
		// The writer is opened once per input file and reused for its rows. handleDataProcessCompleted
		// resets it to null, so the next input file opens a new file named after it.
		if (cpeWriter == null) {
			cpeFile = new File(getOutputFileLocation(), context.getCurrentFile().getName());
			cpeWriter = getOutputWriter(getOutputFileLocation(), context.getCurrentFile().getName());
			cpeCount = 0;
		}

		// processDataRecord returns true on every path, so the loop visits every row; failures are
		// counted in the statistics rather than ending the batch.
		for (int i = 0; i < acquiredData.size(); i++) {
			try {
				Object obj = acquiredData.get(i);

				if (!processDataRecord(context, obj)) {
					updateJobResultsLast(context);
					return;
				}

				//set the object in the processed bucket
				if (isKeepProcessedData()) {
					context.getProcessedData().add(obj);
				} else {
					// Without kept data, the end date and job result are refreshed after every
					// row.
					updateJobResultsLast(context);
				}
			} catch (RuntimeException e) {
				// A RuntimeException from one row is logged with that row's raw text, and the loop
				// goes on to the next row.
				if (logger.isErrorEnabled()) {
					logger.error("RuntimeException in ACA Error File processDataRecords^" + e.getMessage() + "^"
							+ rawData);
				}
			}
		}
	}
	
	/**
	 * Opens a buffered writer over a new file at fileLocation followed directly by fileName,
	 * replacing any file of that name. An IOException is rethrown unchecked, and because the call
	 * sits outside the row loop's try, it ends processDataRecords before any row is handled.
	 */
	private Writer getOutputWriter(String fileLocation, String fileName){
		try {
			File file=new File(fileLocation+fileName);
			return new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new RuntimeException("ACA Erro File Process is unable to generate file to CPE. File= "+fileLocation+fileName+"Exception: "+e);
		}
	}
		
	/**
	 * Handles one row and returns true on every path. Invalid rows and failed lookups or updates
	 * are counted as error rows. Rows written to the report or applied to correspondence are
	 * counted as successful. The outer catch sees only exceptions from validation and report
	 * writing, because the inner catch takes everything from the person lookup onward.
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) { 

		ACAMailingResponseErrorFileData dataRecord = (ACAMailingResponseErrorFileData) bean;
		boolean success = true;
		rawData = context.getCurrentRowRawData();
		try {
			// validateData lists the missing fields, and each one is appended after a ^, so two
			// missing fields log as ^first^second.
			if(dataRecord.validateData().size() > 0) {
				List invalidData = dataRecord.validateData();
				String errMsg="";
				for(int i = 0; i < invalidData.size(); i++) {
					errMsg += "^" + invalidData.get(i);
				}
	
				logger.error("ACA Error File Record Failed - Missing Required Fields: " + errMsg);
				stats.incrementNumberOfErrorRecords();
				return success;
			}
			
			// This test comes before the form-type choice below, so form text containing both 801
			// and 800D goes to the report and no correspondence is touched.
			if(dataRecord.getFormNumText().contains("801")) {
				//create info for CPE Report
				synchronized(cpeWriter) {
					// Each report line is the form text, VPID and element joined by ^ and ended by
					// a newline. It is flushed at once, and cpeCount lets completion delete a
					// report that has no lines.
					cpeWriter.write(dataRecord.getFormNumText() + "^" + dataRecord.getVPID() + "^" + dataRecord.getElement() + "\n");
					cpeWriter.flush();
					cpeCount++;
				}
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				return true;
			}
			
			// Placed before the row's element to form the status reason stored on the
			// correspondence.
			String reasonType = "Invalid Field:";
			
			//proceed normal processing	
			try{
				//get person
				//key matching
					VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVPID());
					// A VPID that maps to no person id is raised as an exception, which the catch
					// below counts as an error row.
					PersonIdEntityKey personkey= getPersonService().getPersonIdByVPID(key);	
					if (personkey == null) {
						throw new Exception("failed to retrieve person id by VPID in ACA Error File process");
					} 
						
					//determine which letter type close
					ComLetterTemplateType.Code formType;
					
					// 800D is tested before 800A, so text containing both selects 800D; any other
					// text is rejected as an unknown form type.
					if(dataRecord.getFormNumText().contains("800D")) {
						formType = ComLetterTemplateType.FORM_NUMBER_800D;
					}
					else if(dataRecord.getFormNumText().contains("800A")) {
						formType = ComLetterTemplateType.FORM_NUMBER_800A;
					}
					else {
						//Can't process without a valid form type
						throw new Exception("Unknown Form Type in ACA Error File Process:" + dataRecord.getFormNumText());
					}
					
					//look up sent letter and form correspondence
					List<Correspondence> ltrResults = getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), formType);
					// The letter list is queried by the chosen form type and the form list always
					// by FORM_NUMBER_800, both keyed by the person id converted to a BigDecimal.
					List<Correspondence> formResults = getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), ComLetterTemplateType.FORM_NUMBER_800);
					
					//Determine if letter exists for this update; if not, create letter and form
					if(formResults == null || formResults.isEmpty()) {
						// With no sent form on record, a new letter and a new form are created for
						// the person, and each is set to ERROR_BY_CMS with the same reason. If the
						// person is not found, control falls through to the update path below.
						Person person = getPersonService().getPersonWithoutIdentityTraits(key);
						if(person != null) {
							Correspondence ltr = new Correspondence(person);
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						    Date date = formatter.parse("2015-01-01");
							ltr.setEffectiveDate(date);
							
							// Each record is triggered before its status is updated; the letter
							// and form share the effective date parsed above.
							getCorrespondenceService().triggerNewCMSCorrespondence(ltr, formType);
							getCorrespondenceService().updateACACorrespondence(ltr, CorrespondenceStatus.ERROR_BY_CMS, reasonType + dataRecord.getElement());
							
							Correspondence form = new Correspondence(person);
							form.setEffectiveDate(date);
							
							getCorrespondenceService().triggerNewCMSCorrespondence(form, ComLetterTemplateType.FORM_NUMBER_800);
							getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ERROR_BY_CMS, reasonType + dataRecord.getElement());
							
							context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
							return true;
						}
					}
					
					Correspondence corr=null;
					Correspondence form=null;
					try {
						// With several matches, the list is sorted by ascending status date and
						// the first entry taken. So among records with status dates ranked 3, 1
						// and 2, the one ranked 1 is updated. An empty list makes get(0) throw,
						// which the catch below handles.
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
					
						// Letter and form both get ERROR_BY_CMS with a reason of Invalid Field:
						// followed by the row's element.
						getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.ERROR_BY_CMS, reasonType + dataRecord.getElement());
						getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ERROR_BY_CMS, reasonType + dataRecord.getElement());
						
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					}catch(Exception ex) {
						//mark both as requires attention
						if(corr != null) {
							// Any record already chosen is set to ENROLLMENT_REJECT before the
							// failure is rethrown, so a letter picked before the form lookup
							// failed is still flagged.
							getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						}
						if(form != null) {
							getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						}
						
						throw new Exception("Failed to process ACA Error File update", ex);
					}
			} catch (Exception ex){
				//count as an error record but keep processing
				logger.error("Exception in ACA Error File Process " + ex);
				
				// Counts any failure from the person lookup onward as an error row, and returns
				// true so the batch continues.
				context.getProcessStatistics().incrementNumberOfErrorRecords();
				
				return true;
			}			
		}
		catch (Exception ex) {
			// Reached only by exceptions from validation or report writing; the row is counted as
			// an error and success, still true, is returned.
			logger.error("processDataRecord in ACA Error File process- Exception processing data record: "
					+ rawData, ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();			
		}
		return success;
	}

	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
		try{
			// The writer is flushed and closed if it is open. A failure here is only logged, so
			// deletion, the reset and the super call still run.
			if (cpeWriter!=null) {
				cpeWriter.flush();
				cpeWriter.close();
			}
		}catch(Exception ex){
			logger.error("Unknown Exception in Process ACA Error File:"+ex.getMessage());
		}
		
		//Delete file if there's no content
		if(cpeCount == 0 && cpeFile != null) {
			// cpeFile joins the directory and name as parent and child, and it is deleted only
			// when no report line was written for this input file.
			FileUtils.delete(cpeFile);
		}
		
		// Resetting the writer makes the next input file open a fresh report file instead of writing to a
		// closed stream.
		cpeWriter = null;
		
		// The framework's completion handling runs last, after the report has been closed.
		super.handleDataProcessCompleted(context);
	}

	/**
	 * Updates the job results
	 * 
	 * @param context
	 *            job context
	 */
	private void updateJobResultsLast(DataFileProcessExecutionContext context) {

		// Stamps the end date on the shared statistics before pushing the job result, so each
		// intermediate update carries the time of the latest row.
		stats.setProcessingEndDate(new Date());
		updateJobResult(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() {
		// Only personService and correspondenceService are checked at startup; the other services
		// can stay unset without failing here.
		super.afterPropertiesSet();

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
