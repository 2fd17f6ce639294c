/*
 * Reads code-1 reject response rows and handles each by its form number text. Rows containing
 * "801" are copied to a caret-delimited output file; the others get the person's sent letter and
 * sent form-800 correspondence marked REJECTED_ADDRESS_BY_CMS, with the reject reason's
 * description as the note. processDataRecords opens one output writer per input file and passes
 * each row to processDataRecord, which validates it, looks up the reason, resolves the person by
 * VPID and updates correspondence through CorrespondenceService. The writer, its row count, the
 * run statistics and the raw row text are shared instance fields. handleDataProcessCompleted
 * closes the writer after a file, deletes an empty output file and clears the writer for the next
 * file.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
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

public class ACAMailingResponseCode1RejectFileProcess extends AbstractDataFileSingleRowIncrementProcess {



	protected PersonService personService;
	private CorrespondenceService correspondenceService;
	private LookupService lookupService;
	private DemographicService demographicService;
	private CommsLogService commsLogService;
	private CommsTemplateDAO templDAO;


	/**
	 * Holds the raw text of the row currently being processed, appended to error logs in both
	 * processing methods so failures can be traced back to the input line.
	 */
	private String rawData = null;

	/**
	 * Reassigned on every non-empty batch; processDataRecord uses it to count validation failures
	 * and updateJobResultsLast sets its end date.
	 */
	ProcessStatistics stats;
	private String outputFileLocation;
	/**
	 * Null until the first non-empty batch of an input file and reset to null on completion, which
	 * ties one output file to one input file.
	 */
	private Writer cpeWriter;
	/**
	 * Rows written to the current output file; at completion a count of zero causes the file to be
	 * deleted.
	 */
	private int cpeCount=0;
	File cpeFile;
	
	/**
	 * Processes one batch in list order, and a RuntimeException from any row is logged and the
	 * loop continues. An empty list returns at once, leaving stats and the writer as they were.
	 */
	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
		if(acquiredData.isEmpty())
		{
			logger.info("ACA Code1 Reject Job found no records");
			return;
		}
		// Statistics are taken from this run's context.
		stats = context.getProcessStatistics();

		
		//build the cpe outputFile
		if(cpeWriter==null)
		{
			
			// The output file reuses the input file's name in the output location; cpeFile is kept
			// only for the delete in handleDataProcessCompleted.
			cpeFile = new File(this.getOutputFileLocation(),context.getCurrentFile().getName());
			// This call is outside the per-row try, so failure to create the file escapes this
			// method rather than being logged as a row error.
			cpeWriter = this.getOutputWriter(this.getOutputFileLocation(),context.getCurrentFile().getName());
			cpeCount=0;
		}
		for (int i = 0; i < acquiredData.size(); i++)
		{
			try
			{
				Object obj = acquiredData.get(i);
				// A false result stamps and saves the job result and abandons the rest of the
				// batch.
				if(!processDataRecord(context, obj))
				{
					updateJobResultsLast(context);
					return;
				}

				//Determine whether or not we keep successfully processed data
				if (isKeepProcessedData())
				{
					context.getProcessedData().add(obj);
				}
				else
				{
					// Without keeping processed rows, the job result is updated after every row.
					updateJobResultsLast(context);
				}
			}
			catch(RuntimeException e)
			{
				if (logger.isErrorEnabled())
				{
					logger.error("RuntimeException in ACA Code 1 Reject processDataRecords^" + e.getMessage() + "^" + this.rawData);
				}
			}
		}
	}
	
	
	
	/**
	 * Joins location and name by string concatenation, whereas cpeFile uses File(parent, child).
	 * FileWriter overwrites an existing file, and an IOException is rethrown unchecked with the
	 * path included.
	 */
	private Writer getOutputWriter(String fileLocation,String fileName)
	{
		try
		{
			File file = new File(fileLocation + fileName);
			return new BufferedWriter(new FileWriter(file));
		}
		catch(IOException e)
		{
			throw new RuntimeException("ACA Code1 Mailing Process is unable to generate file to CPE. File= " + fileLocation + fileName + "Exception: "+e);
		}
	}



	/* (non-Javadoc)
	 * @see gov.va.med.fw.batchprocess.AbstractDataFileProcess#processDataRecord(gov.va.med.fw.batchprocess.DataFileProcessExecutionContext, java.lang.Object)
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean)
	{
		// The row object must be ACAMailingResponseCode1RejectFileData; anything else throws
		// ClassCastException, which the row loop catches.
		ACAMailingResponseCode1RejectFileData dataRecord = (ACAMailingResponseCode1RejectFileData)bean;

		boolean success = true;
		rawData=context.getCurrentRowRawData();

		try
		{
			// validateData lists missing required field names and is called a second time to build
			// the log message.
			if(dataRecord.validateData().size()>0)
			{
				List invalidData=dataRecord.validateData();
				String errMsg="";
				for(int i=0;i<invalidData.size();i++)
					errMsg+="^"+invalidData.get(i);

				logger.error("ACA Code 1 Reject Record Failed - Missing Required Fields: "+errMsg);
				stats.incrementNumberOfErrorRecords();
				// Counts the row as an error but returns true, so later rows are still processed.
				return success;
			}

			// Checked before the form type and the reject reason lookup, so "801" rows need
			// neither a known person nor a known reject code.
			if(dataRecord.getFormNumText().contains("801"))
			{
				//Records with a "801" in the form number are not processed here.
				//Instead, they are written to the CPE output file.
				synchronized (this.cpeWriter)
				{
					// Three caret-separated fields per line (form text, VPID, reject code),
					// flushed each time so written rows survive an early stop.
					cpeWriter.write(dataRecord.getFormNumText()+"^"+dataRecord.getVPID()+"^"+dataRecord.getRejectCode()+"\n");
					cpeWriter.flush();
					this.cpeCount+=1;
				}
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				return true;
			}

			else
			{
				// The lookup sits outside the VPID try, so an exception here reaches the outermost
				// catch; its description becomes the status note for every update below.
				ComAACRejectReasonType reasonType = lookupService.getComAACRejectReasonTypeByCode(dataRecord.getRejectCode());
				// this should be in a try catch in case vpid entity key is invalid
				try
				{
					// A bad VPID or missing person stays inside this try and is counted as an
					// error for this row alone.
					VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVPID());
					PersonIdEntityKey personkey = this.getPersonService().getPersonIdByVPID(key);
					if(personkey==null)
					{
						throw new Exception("failed to retrieve person id by VPID in ACA Code1 Reject process");
					}
					
					ComLetterTemplateType.Code formType;
					// "800D" wins over "800A" when both appear; other text raises an error for the
					// row.
					if (dataRecord.getFormNumText().contains("800D"))
						formType = ComLetterTemplateType.FORM_NUMBER_800D;
					else if (dataRecord.getFormNumText().contains("800A"))
						formType = ComLetterTemplateType.FORM_NUMBER_800A;
					else
						throw new Exception("Unknown Form Type in ACA Code1 Reject Process:" + dataRecord.getFormNumText());

					// Two queries on the same person id: sent letters of the detected type and
					// sent forms of type FORM_NUMBER_800.
					List<Correspondence> ltrResults = this.getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), formType);
					List<Correspondence> formResults = this.getCorrespondenceService().getSentPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), ComLetterTemplateType.FORM_NUMBER_800);

					
					// this code is here to handle the small possibility that we send a person a letter and a form get a response on the letter but not the form and then get a response on the form.
					// the only thing we can do here is create a reject response on both letter and form so they are in sync.
					if(formResults == null || formResults.isEmpty()) {
	 					Person person = getPersonService().getPersonWithoutIdentityTraits(key);
						if(person!=null)
						{
							Correspondence ltr = new Correspondence(person);
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							// Both new records get one fixed effective date parsed from a literal;
							// a parse failure is counted by the middle catch.
							Date date = formatter.parse("2015-01-01");
							ltr.setEffectiveDate(date);
							this.getCorrespondenceService().triggerNewCMSCorrespondence(ltr, formType);
							this.getCorrespondenceService().updateACACorrespondence(ltr, CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS, reasonType.getDescription());
							
							Correspondence form = new Correspondence(person);
							form.setEffectiveDate(date);
							this.getCorrespondenceService().triggerNewCMSCorrespondence(form, ComLetterTemplateType.FORM_NUMBER_800);
							this.getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS, reasonType.getDescription());
							
							context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
							return true;
						}
					}
					
					Correspondence corr = null;// assign to null so we have something to put in the catch block
					Correspondence form = null;
					
					try
					{
	
						// More than one match is sorted in place by status date and the first is
						// used; a single match is taken directly.
						if(ltrResults.size() ==1)
							corr = ltrResults.get(0);
						else
						{
							Collections.sort(ltrResults, new Comparator<Correspondence>()
							{
								@Override
								public int compare(Correspondence o1,Correspondence o2)
								{
									// Sorting is ascending, so the earliest status date is chosen:
									// records dated day 5 and day 2 yield the day-2 record.
									return o1.getStatusDate().compareTo(o2.getStatusDate());
								}
							});
							corr = ltrResults.get(0);
						}
						
						if(formResults.size() ==1)
							form = formResults.get(0);
						else
						{
							Collections.sort(formResults, new Comparator<Correspondence>()
							{
								@Override
								public int compare(Correspondence o1,Correspondence o2)
								{
									return o1.getStatusDate().compareTo(o2.getStatusDate());
								}
							});
							form = formResults.get(0);
						}

						
						// update to reject address status
						this.getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS, reasonType.getDescription());
						// Letter and form get the same status and reason text; success is counted
						// only after both updates.
						this.getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS, reasonType.getDescription());
						
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();

	
					}
					catch (Exception ex)
					{
						//mark whatever correspondence was found as rejected, then rethrow
						if(corr!=null)
							this.getCorrespondenceService().updateACACorrespondence(corr, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						if(form!=null)
							this.getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
						// Records already selected are first moved to ENROLLMENT_REJECT, then the
						// wrapped exception is caught below and the row counted as an error.
						throw new Exception("Failed to process ACA Code 1 Correspondence update",ex);
					}
				}	
				catch (Exception ex)
				{
					// Counts the error and returns true so the batch carries on.
					logger.error("Exception in ACA Code1 Reject Process "+ex);
					context.getProcessStatistics().incrementNumberOfErrorRecords();
					return true;
				}
			}
		}
		catch(Exception ex)
		{
			// Reached by failures in validation, the output write or the reject reason lookup.
			logger.error("processDataRecord in ACA Code1 Reject process- Exception processing data record: "+this.rawData,ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
		}
		// success keeps its initial true value throughout, so this method always lets the batch
		// continue.
		return success;
	}


	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context)
	{
		try
		{
			if(cpeWriter!=null)
			{
				cpeWriter.flush();
				cpeWriter.close();
			}
		} catch (Exception ex)
		{
			logger.error("Unknown Exception in Process ACA Code1 Reject:" + ex.getMessage());
		}
		// Removes the output file when no "801" rows were written to it.
		if (this.cpeCount == 0 && this.cpeFile!=null)
		{
			FileUtils.delete(this.cpeFile);
		}
		// Clearing the writer makes the next input file open a new file.
		this.cpeWriter = null;
		// Runs after the writer is cleared, so a later file starts with a new writer.
		super.handleDataProcessCompleted(context);
	}


	/**
	 * Requires stats to have been set by processDataRecords; records the finish time before the
	 * job result is saved.
	 */
	private void updateJobResultsLast(DataFileProcessExecutionContext context)
	{
		//We want the JobResult updated to reflect completed processing.
		stats.setProcessingEndDate(new Date());
		updateJobResult(context);
	}




	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() {
		// personService and correspondenceService must be injected; lookupService, used for reject
		// reasons, is not checked here.
		super.afterPropertiesSet();

		Validate.notNull(personService, "personService is required");
		Validate.notNull(correspondenceService, "correspondenceService is required");

	}

	public PersonService getPersonService()
	{
		return personService;
	}

	public void setPersonService(PersonService personService)
	{
		this.personService = personService;
	}

	public CorrespondenceService getCorrespondenceService()
	{
		return correspondenceService;
	}

	public void setCorrespondenceService(CorrespondenceService correspondenceService)
	{
		this.correspondenceService = correspondenceService;
	}

	public LookupService getLookupService()
	{
		return lookupService;
	}

	public void setLookupService(LookupService lookupService)
	{
		this.lookupService = lookupService;
	}

	public DemographicService getDemographicService()
	{
		return demographicService;
	}

	public void setDemographicService(DemographicService demographicService)
	{
		this.demographicService = demographicService;
	}

	public CommsLogService getCommsLogService()
	{
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService)
	{
		this.commsLogService = commsLogService;
	}
	public CommsTemplateDAO getTemplDAO()
	{
		return templDAO;
	}

	public void setTemplDAO(CommsTemplateDAO templDAO)
	{
		this.templDAO = templDAO;
	}
	
	public String getOutputFileLocation()
	{
		return outputFileLocation;
	}

	public void setOutputFileLocation(String outputFileLocation)
	{
		this.outputFileLocation = outputFileLocation;
	}

}
