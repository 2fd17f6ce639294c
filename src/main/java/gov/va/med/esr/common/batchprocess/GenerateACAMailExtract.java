/*
 * For each of six tax years, from four years back through next year, runs the inherited data query
 * with that year as its parameter and turns each returned person id into one caret-delimited mail
 * extract line. processData looks up the person and keeps the newest pending form 800
 * correspondence, rejecting any older ones as duplicates. It then checks the address and mail
 * suppression, and builds the traits, address and coverage segments. Each line goes to an original
 * file or a correction file, chosen by the form's effective date. The two writers and two
 * statistics objects are per-year instance state: executeProcess resets the statistics,
 * processData opens the writers on demand, and handleDataProcessCompleted closes them, moves or
 * deletes the files, sends one bulletin per non-empty file and clears the writers for the next
 * year.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonTraits;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.common.persistent.person.PersonTraitsDAO;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates the ACA mail extract files (original and correction) for each tax year.
 * 
 * Any errors from processing each individual record are rejected on the correspondence, logged
 * and counted in the process statistics. These are handled by the method processData that is called on each item.
 */
public class GenerateACAMailExtract extends AbstractDataQueryProcess {

	/**
	 * Services from here to bulletinService are injected through the setters below and called
	 * without null checks, so each must be set before the job runs.
	 */
	private PersonService personService;
	private CorrespondenceService correspondenceService;
	private DemographicService demographicService;
	private LookupService lookupService;
	private MECPeriodDAO mecPeriodDAO = null; 
	private PersonTraitsDAO personTraitsDAO = null;
	private IRSTransmissionService irsTransmissionService = null;
	private CommsEmailBulletinService bulletinService = null;

	
	/**
	 * Shared by the every-100-records job result refresh in processData and by
	 * shouldUpdateJobResult.
	 */
	public final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;
	
	/**
	 * Concatenated directly with file names and with "/ToCMS/", so it needs a trailing path
	 * separator for the files to land inside the folder.
	 */
	private String outputFileLocation;
	
	/**
	 * Context key read by getTaskCount; a missing entry counts as zero pending tasks.
	 */
	public static final String CONTEXT_TASK_COUNT = "taskCount";
	/**
	 * Reject reasons, stored on the rejected correspondence and written to the error log.
	 */
	public static final String ERR_DUPE = "Duplicate Mailing Request";
	public static final String ERR_ADDRESS = "Letter Address is Invalid or Missing";
	public static final String ERR_SUPPRESS_DECEASED = "Mail Correspondence Suppressed (Presumed Deceased)";
	public static final String ERR_RETRIEVE = "Failed to Retrieve Record";
	
	/**
	 * First field of every extract line; the D form is chosen for people determineLetterType
	 * treats as deceased.
	 */
	public static final String formnumA = "FORM=742-800A";
	public static final String formnumD = "FORM=742-800D";
	
	/**
	 * Null until the first record of that kind in the current year, then reused by later chunks
	 * until handleDataProcessCompleted closes and clears it.
	 */
	private Writer extractWriter;	
	private Writer correctionWriter;
	/**
	 * True when any non-empty execution argument is given; then the full person, with identity
	 * traits, is loaded instead of rebuilding traits from the traits DAO.
	 */
	private boolean onLineTraits=false;
	/**
	 * Current tax year as text, used in file names, in the coverage lookup and in the transmission
	 * lookup.
	 */
	private String year;
	
	/**
	 * Counters and file name for the original and correction files of the current year, replaced
	 * at the start of each year's run.
	 */
	ACAExportStatistics origStats = null;
	ACAExportStatistics corrStats = null;
	
	@Override
	protected void executeProcess(DataProcessExecutionContext context) throws Exception {
		
		// Reset on every run, because the same instance can run again with different arguments.
		onLineTraits=false; //initialize
		String args = (String) context.getExecutionArguments();
		// Only the presence of an argument matters; its content is never read.
		if (!(StringUtils.isEmpty(args)))
		{
			onLineTraits = true;			
		}
		
		
		// Step back four years, then forward one at a time: for a current year N the list is N-4,
		// N-3, N-2, N-1, N, N+1.
		Calendar cal = GregorianCalendar.getInstance();
		cal.add(GregorianCalendar.YEAR, -4);
		int lastfour = cal.get(GregorianCalendar.YEAR);
		cal.add(GregorianCalendar.YEAR, +1);
		int lastthree = cal.get(GregorianCalendar.YEAR);
		cal.add(GregorianCalendar.YEAR, +1);
		int lasttwo = cal.get(GregorianCalendar.YEAR);
		cal.add(GregorianCalendar.YEAR, +1);
		int lastone = cal.get(GregorianCalendar.YEAR);
		cal.add(GregorianCalendar.YEAR, +1);
		int curYear = cal.get(GregorianCalendar.YEAR);
		cal.add(GregorianCalendar.YEAR, +1);
		int nextYear = cal.get(GregorianCalendar.YEAR);
		
		
		String[] years = {String.valueOf(lastfour),String.valueOf(lastthree),String.valueOf(lasttwo),String.valueOf(lastone),String.valueOf(curYear),String.valueOf(nextYear)};
		
        for(int i =0; i < years.length;i++)
        {
        	// Set before the query runs, because processData, initializeWriters and genMECData
        	// read the year from this field.
        	year = years[i];
        	setParamNames(new String[]{"year"});
        	setParamValues(new String[]{years[i]});
    		// Fresh statistics per year; the writers are not reset here, because
    		// handleDataProcessCompleted nulls them at the end of each year.
    		origStats = new ACAExportStatistics();
    		corrStats = new ACAExportStatistics();
    		super.executeProcess(context);
        }
	}

	/**
	 * Writes one extract line per acquired person id. Records that fail are rejected
	 * and counted per error type.
	 */
	@Override
	protected void processData(DataProcessExecutionContext context, List acquiredData) {
		
		// Computed once per chunk, so every line in a chunk carries the same MMddyyyy send date as
		// its second field.
		SimpleDateFormat sdf2 = new SimpleDateFormat("MMddyyyy");
		String shortdate = sdf2.format((new Date()));
		
		Person onFile;
		// An empty chunk returns before the flush below, which is harmless because nothing was
		// written.
		if (acquiredData == null || acquiredData.size() == 0){
			return;
		}
		
		

		for (int i=0; i < acquiredData.size(); i++)
		{
			
			// Declared inside the loop so each catch block can reject whichever correspondences
			// were reached before the failure.
			Correspondence form = null;
			Correspondence letter = null;
			boolean isDeceasedType = false;
			boolean isCorrectionType = false;
			
			try {
				// An interrupted run stops here; the framework then completes the year once.
				if (isInterrupted(context)) {
					break;
				}
				
				//acquired data should be in this case one personId
				BigDecimal personId = (BigDecimal)acquiredData.get(i);
				PersonIdEntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
				
				VPIDEntityKey vpid = getPersonService().getVPIDByPersonId(personKey);
	
	            // Without traits, genTraitsData later fills the identity traits from the traits
	            // DAO.
	            if(this.onLineTraits)
				   onFile = getPersonService().getPerson(vpid);
	            else
	               onFile = getPersonService().getPersonWithoutIdentityTraits(vpid);
				//Make sure we got the Person
				if (onFile == null)
				{
					// Nothing is known about the letter type yet, so the error is counted as an
					// identity error in the original statistics.
					setRejectAndError(letter, form, personId.toString(), ERR_RETRIEVE, context);
					origStats.incrementNumberErrIdentity();
					continue;
				}
				
				isDeceasedType = determineLetterType(onFile);
				// Pending form 800 requests for this person; several may exist, and only one
				// letter is mailed.
				ArrayList<Correspondence> entries = getCorrespondenceService().getPendingPersonCorrespondence(personId, ComLetterTemplateType.FORM_NUMBER_800);
				if (entries != null && entries.size() > 1)
				{
					// Sorts ascending by status date and then reverses, so the newest request
					// comes first. Pairs with a null date compare as equal, so their order is left
					// to the sort.
					Collections.sort(entries, new Comparator<Correspondence>() { 
						public int compare(Correspondence o1, Correspondence o2) { 
							if (o1.getStatusDate() != null && o2.getStatusDate() != null)
								return o1.getStatusDate().compareTo(o2.getStatusDate());
							else
								return 0; 
							} 
					});
					Collections.reverse(entries); 
					
					form = entries.get(0);
					
					// Every request after the newest is rejected as a duplicate and counted in the
					// original statistics, even for a correction.
					for (int x=1;x < entries.size(); x++)
					{
						Correspondence dupe = entries.get(x);
						setRejectAndError(null, dupe, onFile.getPersonEntityKey().getKeyValueAsString(), ERR_DUPE, context);
						origStats.incrementNumberErrDuplicate();
					}
				} else if (entries != null && entries.size() == 1)
				{
					form = entries.get(0);
				} 
	
	
				// Also covers an empty list, where form stays null.
				if (entries == null || form == null)
				{
					setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(), ERR_RETRIEVE, context);
					origStats.incrementNumberErrOther();
					continue;
				}
				
				// The form is marked as sent before validation; any later rejection overwrites
				// that status through setRejectAndError.
				Address mailingAddress = 	getDemographicService().getLetterAddress(onFile);
				form.setMailingAdress(mailingAddress);
				getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.SENT_TO_CMS,null);
				// Correction when the form's effective date is not January 1.
				isCorrectionType = determineCorrectionType(form);
				
				// Opens the file for this kind before validation, so a year whose records are all
				// rejected still creates a file; handleDataProcessCompleted deletes it when the
				// sent count is zero.
				initializeWriters(isCorrectionType);
				
				// New letter correspondence for the person, carrying the form's effective date and
				// address id; it is rejected alongside the form on any later failure.
				letter = new Correspondence(onFile);
				letter.setEffectiveDate(form.getEffectiveDate());
				letter.setAddressId(form.getAddressId());
				if (isDeceasedType)
				{
					// Form counts are taken before the address and suppression checks, so they
					// include letters rejected afterwards.
					getCorrespondenceService().associateACALetterType(letter, ComLetterTemplateType.FORM_NUMBER_800D);
					if (isCorrectionType)
						corrStats.incrementNumberForm800D();
					else
							origStats.incrementNumberForm800D();
				} else
					{
					getCorrespondenceService().associateACALetterType(letter, ComLetterTemplateType.FORM_NUMBER_800A);
					if (isCorrectionType)
						corrStats.incrementNumberForm800A();
					else
						origStats.incrementNumberForm800A();
					}
						
					try {
						if (!isAddressValid(mailingAddress))
						{
							setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(),ERR_ADDRESS, context);
							if (isCorrectionType)
								corrStats.incrementNumberErrAddress();
							else
								origStats.incrementNumberErrAddress();
							continue;
						}	
						
						// The suppression check is skipped for forms whose creator name contains
						// "Job-"; a null creator throws and is rejected as an other error below.
						if (!form.getCreatedBy().getName().contains("Job-"))
							if (getCorrespondenceService().shouldSuppressMailCorrespondence(onFile))
							{
								setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(),ERR_SUPPRESS_DECEASED, context);
								if (isCorrectionType)
									corrStats.incrementNumberErrSuppress();
								else
									origStats.incrementNumberErrSuppress();
								continue;
							}
					} catch (Exception ex)
					{
						setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(),ex.getMessage(), context);
						if (isCorrectionType)
							corrStats.incrementNumberErrOther();
						else
							origStats.incrementNumberErrOther();
						continue;
					}
	
					//Generate the Data Line here and write to file. Log record as success to Job Process 
					try {
						// A correction reuses the coverage period from the most recent
						// transmission for this person and year; without one the record cannot be
						// corrected.
						IrsTransmissionLogDetailEntry submittedEntry = null;
						if (isCorrectionType)
							submittedEntry = getIrsTransmissionService().getMostRecentTransmissionForYear(onFile.getPersonEntityKey(), year,true);
						
						if (isCorrectionType && submittedEntry == null)
						{
							setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(), ERR_RETRIEVE, context);
							corrStats.incrementNumberErrOther();
							continue;							
						}
						
						// Line layout: form^date^A traits^B address^H coverage, each field written
						// as code=value and separated by a caret.
						String dataLine = "";
						
						if (isDeceasedType)
							dataLine += formnumD + "^" + shortdate + "^";
						else
							dataLine += formnumA + "^" + shortdate + "^";
						
						dataLine +=	genTraitsData(onFile);
						dataLine +=	genAddressData(onFile,mailingAddress);
						if (isCorrectionType)
						{	
							// A null segment means no covered months; the exception is caught
							// below and its message becomes the reject reason.
							String mecData = genMECData(onFile,submittedEntry.getSubmittedData().getMecPeriod());
							if (mecData == null)
								throw new Exception("Invalid Coverage Period for Tax Year");
							
							dataLine += mecData;
							
							// Locks the writer so the write and the sent count change together if
							// records are handled on more than one thread.
							synchronized(correctionWriter)
							{
								correctionWriter.write(dataLine+"\n");
								corrStats.incrementNumberSent();	
							}
							
						} else
							{
							String mecData = genMECData(onFile,null);
							if (mecData == null)
								throw new Exception("Invalid Coverage Period for Tax Year");
							
							dataLine += mecData;
							synchronized(extractWriter)
							{
								extractWriter.write(dataLine+"\n");
								origStats.incrementNumberSent();
							}
						}
						// Counted as successful only after the line is written.
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					} catch (Exception ex)
					{
						setRejectAndError(letter, form, onFile.getPersonEntityKey().getKeyValueAsString(), ex.getMessage(), context);
						if (isCorrectionType)
							corrStats.incrementNumberErrOther();
						else
							origStats.incrementNumberErrOther();
						continue;
					}
				
			} catch (Exception unknownEx) {
				// The person id is unknown at this level, so the log line shows null. The
				// statistics are null-checked here because this handler catches failures from any
				// step.
				setRejectAndError(letter, form, null, unknownEx.getMessage(), context);
				if (isCorrectionType)
				{
					if (corrStats != null)
						corrStats.incrementNumberErrOther();
				}
				else
				{
					if (origStats != null)
						origStats.incrementNumberErrOther();
				}
				continue;
			}
			
			// Refreshes the job result when the index is a multiple of 100 (0, 100, 200, ...).
			// Records that hit continue skip this, so a rejected record at such an index does not
			// trigger it.
			if (i % DEFAULT_JOB_RESULT_UPDATE_INTERVAL == 0) {
				updateJobResult(context);
			}
		    
		}
		
		// Writers are flushed after each chunk and stay open, so a later chunk for the same year
		// writes to the same files; handleDataProcessCompleted closes them once per year.
		try {
			if (extractWriter != null)
			{
				extractWriter.flush();
			}
			if (correctionWriter != null)
			{
				correctionWriter.flush();
			}
		} catch (Exception ex)
		{
			logger.error("Unknown Exception in GenerateACAMailExtract:"+ex.getMessage());
			context.getProcessStatistics().incrementNumberOfErrorRecords();
		}
	}

	/**
	 * A given period (correction) is used as is; otherwise the person's periods for the year are
	 * combined.
	 */
	private String genMECData(Person onFile, MECPeriod mp)
	{

		String mecSegment = "";
		MECPeriod finalone = null;
		if (mp != null)
			finalone = mp;
		else
		{
		   finalone = getIrsTransmissionService().combineAllPeriods((BigDecimal)onFile.getPersonEntityKey().getKeyValue(),Integer.valueOf(year).intValue());
		}
		
		// Not all twelve months and an empty month map means nothing to report, signalled to the
		// caller by null.
		if (!finalone.isCoveredAll12Months() && finalone.getCoverageMonths().isEmpty())
			return null;
		
		
		// A full year sets only H01=Y and leaves H02–H13 empty; otherwise H01 is empty and H02–H13
		// map to month keys "1"–"12". For example, months {"3":true, "4":false} give H04=Y and an
		// empty H05. H13 has no trailing caret, so the line ends there.
		if (finalone.isCoveredAll12Months())
			mecSegment += "H01=Y^H02=^H03=^H04=^H05=^H06=^H07=^H08=^H09=^H10=^H11=^H12=^H13=";
		else
		{
			mecSegment += "H01=^";
		    mecSegment += "H02="+(finalone.getCoverageMonths().containsKey("1") && finalone.getCoverageMonths().get("1").booleanValue() ?"Y":"")+"^";
		    mecSegment += "H03="+(finalone.getCoverageMonths().containsKey("2") && finalone.getCoverageMonths().get("2").booleanValue() ?"Y":"")+"^";
			mecSegment += "H04="+(finalone.getCoverageMonths().containsKey("3") && finalone.getCoverageMonths().get("3").booleanValue() ?"Y":"")+"^";
			mecSegment += "H05="+(finalone.getCoverageMonths().containsKey("4") && finalone.getCoverageMonths().get("4").booleanValue() ?"Y":"")+"^";
			mecSegment += "H06="+(finalone.getCoverageMonths().containsKey("5") && finalone.getCoverageMonths().get("5").booleanValue() ?"Y":"")+"^";
			mecSegment += "H07="+(finalone.getCoverageMonths().containsKey("6") && finalone.getCoverageMonths().get("6").booleanValue() ?"Y":"")+"^";
			mecSegment += "H08="+(finalone.getCoverageMonths().containsKey("7") && finalone.getCoverageMonths().get("7").booleanValue() ?"Y":"")+"^";
			mecSegment += "H09="+(finalone.getCoverageMonths().containsKey("8") && finalone.getCoverageMonths().get("8").booleanValue() ?"Y":"")+"^";
			mecSegment += "H10="+(finalone.getCoverageMonths().containsKey("9") && finalone.getCoverageMonths().get("9").booleanValue() ?"Y":"")+"^";
			mecSegment += "H11="+(finalone.getCoverageMonths().containsKey("10") && finalone.getCoverageMonths().get("10").booleanValue() ?"Y":"")+"^";
			mecSegment += "H12="+(finalone.getCoverageMonths().containsKey("11") && finalone.getCoverageMonths().get("11").booleanValue() ?"Y":"")+"^";
			mecSegment += "H13="+(finalone.getCoverageMonths().containsKey("12") && finalone.getCoverageMonths().get("12").booleanValue() ?"Y":"");
		}
		
		return mecSegment;
			
	}
	
	/**
	 * Builds fields B01–B10 from the letter address. Null parts become empty, except that country
	 * defaults to USA.
	 */
	private String genAddressData(Person onFile, Address letterAddress)
	{

		String eeSegment = "";
		eeSegment += "B01="+(letterAddress.getLine1()!=null?letterAddress.getLine1():"")+"^";
		eeSegment += "B02="+(letterAddress.getLine2()!=null?letterAddress.getLine2():"")+"^";

		eeSegment += "B03="+(letterAddress.getLine3()!=null?letterAddress.getLine3():"")+"^"; 
	    
	    eeSegment += "B04="+(letterAddress.getCity()!=null?letterAddress.getCity():"")+"^";
	    eeSegment += "B05="+(letterAddress.getState()!=null?letterAddress.getState():"")+"^";
	    eeSegment += "B06="+(letterAddress.getCountry()!=null?letterAddress.getCountry():"USA")+"^";
		// The ZIP+4 is appended after a hyphen: zip 12345 with plus4 6789 gives B07=12345-6789.
		eeSegment += "B07="+(letterAddress.getZipCode()!=null?letterAddress.getZipCode():"")+((letterAddress.getZipPlus4()!=null?("-"+letterAddress.getZipPlus4()):""))+"^";
		eeSegment += "B08="+(letterAddress.getPostalCode()!=null?letterAddress.getPostalCode():"")+"^";
		
		eeSegment += "B09="+(letterAddress.getCounty()!=null?letterAddress.getCounty():"")+"^";
		eeSegment += "B10="+(letterAddress.getProvince()!=null?letterAddress.getProvince():"")+"^";
		
		return eeSegment;
		
	}
		
	private String genTraitsData(Person onFile) throws Exception
	{
		String traitsSegment = "";
		
		// Traits are rebuilt from the traits row and set on the person, so the reads below work
		// the same in both modes. A missing row throws and is rejected as an other error.
		if (!this.onLineTraits)
		{
			 PersonTraits pt = getPersonTraitsDAO().getPersonTraitsByVPID(onFile.getVPIDValue());
			 
			 if (pt == null)
			  	throw new Exception("Failed to Retrieve Person");
			 
				PersonIdentityTraits traits = new PersonIdentityTraits();
				Name name = new Name();
				name.setFamilyName(pt.getFamilyName());
				name.setGivenName(pt.getGivenName());
				name.setMiddleName(pt.getMiddleName());
				// Only the legal name, active SSN, birth date and gender are rebuilt, so in this
				// mode prefix and suffix come out empty.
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
				onFile.setIdentityTraits(traits);
		}
		
		traitsSegment +=  "A00="+(onFile.getIdentityTraits().getLegalName().getPrefix()!=null?onFile.getIdentityTraits().getLegalName().getPrefix():"")+"^";
		traitsSegment += "A01="+(onFile.getIdentityTraits().getLegalName().getFamilyName()!=null?onFile.getIdentityTraits().getLegalName().getFamilyName():"")+"^";
		traitsSegment += "A02="+(onFile.getIdentityTraits().getLegalName().getGivenName()!=null?onFile.getIdentityTraits().getLegalName().getGivenName():"")+"^";
		traitsSegment += "A03="+(onFile.getIdentityTraits().getLegalName().getMiddleName()!=null?onFile.getIdentityTraits().getLegalName().getMiddleName():"")+"^";
		traitsSegment += "A04="+(onFile.getIdentityTraits().getLegalName().getSuffix()!=null?onFile.getIdentityTraits().getLegalName().getSuffix():"")+"^";
		traitsSegment += "A05="+(onFile.getIdentityTraits().getGender()!=null?onFile.getIdentityTraits().getGender().getCode():"")+"^";
		// VPID, SSN and birth date are written without empty-string substitution, unlike the name
		// fields above.
		traitsSegment += "A15="+onFile.getVPIDValue()+"^";
		traitsSegment += "A16="+onFile.getIdentityTraits().getSsnText()+"^";
		traitsSegment += "N03="+onFile.getBirthRecord().getBirthDate().getyyyyMMddFormat()+"^";
		return traitsSegment;
		
	}
	
	/**
	 * Reads the pending task count kept in the context data.
	 */
	static int getTaskCount(DataProcessExecutionContext context) {
		Integer count = (Integer) context.getContextData().get(CONTEXT_TASK_COUNT);
		return (count != null) ?  count.intValue() : 0;
	}
	
	/**
	 * Marks the letter and the form (whichever are non-null) as enrollment reject with the
	 * message, then counts and logs the error. If an update throws ServiceException, the count and
	 * the log line are skipped and only the update failure is logged.
	 */
	private void setRejectAndError(Correspondence letter, Correspondence form, String personId, String errMsg, DataProcessExecutionContext context)
	{
		try {
			
			if (letter != null)
				getCorrespondenceService().updateACACorrespondence(letter, CorrespondenceStatus.ENROLLMENT_REJECT,errMsg);
			
			if (form != null)
				getCorrespondenceService().updateACACorrespondence(form, CorrespondenceStatus.ENROLLMENT_REJECT,errMsg);
			
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			logger.error("Failed to generate ACA extract mail entry for person: " + personId+": "+errMsg);
			
		} catch (ServiceException ex)
		{
			logger.error("Failed to update ACA correspondence for person: " + personId,ex);
		}
	}
	
    /**
     * Opens a writer on demand for the current year and records its file name and start time.
     * Names follow MEC_DataExtract_O_ or _C_, then the year, then _V_ and a yyyyMMddHHmmss
     * timestamp.
     */
    private void initializeWriters(boolean isCorrection)
	{
    	if (isCorrection)
    	{	
    		if (correctionWriter == null)
			{
			   Date now = new Date();
			   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			   String ts = sdf.format(now);
			   String fileName = "MEC_DataExtract_C_"+year+"_V_"+ts+".txt";
			   // If this fails, the RuntimeException reaches processData's outer catch; the writer
			   // stays null, so the next record of this kind tries again.
			   this.correctionWriter = getOutputWriter(getOutputFileLocation(), fileName);
			   corrStats.setFilename(fileName);
			   corrStats.setStartTime(now);
			}	
    	} else
    	{
    		if (extractWriter == null)
    		{
    			Date now = new Date();
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
 			   	String ts = sdf.format(now);
			   	String fileName = "MEC_DataExtract_O_"+year+"_V_"+ts+".txt";
    			this.extractWriter = getOutputWriter(getOutputFileLocation(), fileName);
    			origStats.setFilename(fileName);
    			origStats.setStartTime(now);
    		}
    	}

	}
    
    /**
     * True selects the D form: either a death date is on the death record or the enrollment status
     * code is the deceased code.
     */
    private boolean determineLetterType(Person onFile)
    {
    	if (onFile.getDeathRecord() != null && onFile.getDeathRecord().getDeathDate() != null)
    		return true;
    	
    	if (onFile.getEnrollmentDetermination().getEnrollmentStatus().getCode().equals(EnrollmentStatus.CODE_DECEASED.getName()))
    		return true;
    	
    	return false;
    }
    
    /**
     * Only an effective date falling on January 1 (day of year 1, in the default time zone) is an
     * original; any later day marks a correction.
     */
    private boolean determineCorrectionType(Correspondence corr)
    {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(corr.getEffectiveDate());
    	if (cal.get(Calendar.DAY_OF_YEAR) > 1)
    		return true;
    	else
    		return false;
    }
    
	 private boolean isAddressValid(Address address)
		{
			if (address == null)
				return false;
				
			if (address.getLine1() != null && !address.getLine1().trim().isEmpty())
			{
				if (address.getState() != null || address.getProvince() != null)
					if (address.getBadAddressReason() == null)
						return true;
			}
			return false;
		}

	 @Override
		protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
			// wait for any pending tasks to complete and then update the job result before firing off the actual "Completed" event
			try {
				// Blocks on this object's monitor until the context's task count drops to zero,
				// rechecking after every notify.
				if (getTaskCount(context) != 0) {
					synchronized (this) {
						boolean stillProcessing = true;
						while (stillProcessing) {
							wait(); // woken up when a pending task completes
							
							if (getTaskCount(context) == 0) {
								stillProcessing = false;
							}
						}
					}
				}
			} catch (InterruptedException e) {
				throwIllegalStateException("GenerateACAMailExtract was interrupted while it was waiting " +
						"for its tasks to complete", e);
			}
			
			// The job result is updated before the files are closed and moved.
			updateJobResult(context);
			
			//close writers
			try {
				// Each writer is closed in its own try block, so a failure on one still lets the
				// other close.
				if (extractWriter != null)
				{	
					extractWriter.flush();
					extractWriter.close();
				}
			}
			catch (IOException e1) {
				logger.error("Unable to close Data Extract File"+e1.getMessage());
			}
			
			try {
				if (correctionWriter != null)
				{	
					correctionWriter.flush();
					correctionWriter.close();
				}	
			}catch (IOException e1) {
				logger.error("Unable to close Data Extract File"+e1.getMessage());
			}	
			
			// Cleared so the next year's first record opens new files.
			extractWriter = null;
			correctionWriter = null;
			
			
			//rename file and send out an email to let them know it was created
			if (origStats.getFilename() != null)
			{	
				// Files with no sent lines (all their records rejected) are deleted; the rest are
				// moved into the ToCMS folder under the output location.
				File file = new File(getOutputFileLocation()+origStats.getFilename());
				if (origStats.getNumberSent() == 0)
					file.delete();
				else
					file.renameTo(new File(getOutputFileLocation()+"/ToCMS/"+origStats.getFilename()));
				
				origStats.setEndTime(new Date());
			}
			
			if (corrStats.getFilename() != null)
			{	
				File file = new File(getOutputFileLocation()+corrStats.getFilename());
				if (corrStats.getNumberSent() == 0)
				   file.delete();
				else
					file.renameTo(new File(getOutputFileLocation()+"/ToCMS/"+corrStats.getFilename()));

				corrStats.setEndTime(new Date());
			}
			
			
			// One bulletin per file that has sent lines, so a year can produce zero, one or two
			// bulletins; NumberOfFiles is therefore always 1.
			if (origStats.getFilename() != null && origStats.getNumberSent() > 0)
			{
				CommsEmailBulletinService emailSrv = this.getBulletinService();
				Map bulletinData = new HashMap();
				
				bulletinData.put("CompletedDateTime", origStats.getEndTime());
				bulletinData.put("NumberOfFiles", 1);
				bulletinData.put("NumberLettersSent", origStats.getNumberSent());
				bulletinData.put("NumberLetterRejected",origStats.getNumberRejected());
				bulletinData.put("CommunicationsPerFormTxt","Total Form 741-800A: "+origStats.getNumberForm800A()+"\n"+"Total Form 741-800D: "+origStats.getNumberForm800D());
				bulletinData.put("RejectPerReasonPerFormTxt","Address Error: "+origStats.getNumberErrAddress()+"\n"+"Duplicate Mailing: "+
				origStats.getNumberErrDuplicate()+"\n"+"Identity Traits not Found: "+origStats.getNumberErrIdentity()+"\n"+"Presumed Deceased: "+
						origStats.getNumberErrSuppress()+"\n"+"Other: "+origStats.getNumberErrOther());
				bulletinData.put("FileNameRecordCountTxt",origStats.getFilename()+"\t"+origStats.getNumberSent());
				
				try {
					emailSrv.sendEmailBulletin(BulletinTrigger.DataType.MEC_LETTER_PROCESSING, bulletinData, null);
				} catch (ServiceException ex) {
					logger.error("sendNotifySubmissionFailed - cannot send email notification"+ex.getMessage());
				}	
				
			} 
			
			if (corrStats.getFilename() != null && corrStats.getNumberSent() > 0)
			{
				CommsEmailBulletinService emailSrv = this.getBulletinService();
				Map bulletinData = new HashMap();
				
				bulletinData.put("CompletedDateTime", corrStats.getEndTime());
				bulletinData.put("NumberOfFiles", 1);
				bulletinData.put("NumberLettersSent", corrStats.getNumberSent());
				bulletinData.put("NumberLetterRejected",corrStats.getNumberRejected());
				bulletinData.put("CommunicationsPerFormTxt","Total Form 741-800A: "+corrStats.getNumberForm800A()+"\n"+"Total Form 741-800D: "+corrStats.getNumberForm800D());
				bulletinData.put("RejectPerReasonPerFormTxt","Address Error: "+corrStats.getNumberErrAddress()+"\n"+"Duplicate Mailing: "+
				corrStats.getNumberErrDuplicate()+"\n"+"Identity Traits not Found: "+corrStats.getNumberErrIdentity()+"\n"+"Presumed Deceased: "+
						corrStats.getNumberErrSuppress()+"\n"+"Other: "+corrStats.getNumberErrOther());
				bulletinData.put("FileNameRecordCountTxt",corrStats.getFilename()+"\t"+corrStats.getNumberSent());
				
				try {
					emailSrv.sendEmailBulletin(BulletinTrigger.DataType.MEC_LETTER_PROCESSING, bulletinData, null);
				} catch (ServiceException ex) {
					logger.error("sendNotifySubmissionFailed - cannot send email notification"+ex.getMessage());
				}	
				
			} 
			
			
			// Called last, so the framework's completed handling comes after the files are moved
			// and the bulletins are sent.
			super.handleDataProcessCompleted(context);
		}
	 
	/**
	 * Creates the file with FileWriter, which replaces any existing file of that name, wrapped in
	 * a BufferedWriter so lines reach disk only on flush or close.
	 */
	private Writer getOutputWriter(String fileLocation, String fileName){
		Writer output = null;
		try {
			File file = new File(fileLocation+fileName);
			output = new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new RuntimeException("GenerateACAMailExtract is unable to generate file to CMS!"
					+ " File= " + fileLocation+fileName + "Exception: " + e);
		}
		return output;
	}

	/**
	 * Passes the same interval used in processData to the statistics' isTotalNumberMod check.
	 */
	@Override
	protected boolean shouldUpdateJobResult(DataQueryProcessExecutionContext context) {
		return context.getProcessStatistics().isTotalNumberMod(DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
	}


	public PersonService getPersonService() {
		return personService;
	}


	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}


	public CorrespondenceService getCorrespondenceService() {
		return correspondenceService;
	}


	public void setCorrespondenceService(CorrespondenceService correspondenceService) {
		this.correspondenceService = correspondenceService;
	}


	public DemographicService getDemographicService() {
		return demographicService;
	}


	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}


	public String getOutputFileLocation() {
		return outputFileLocation;
	}


	/**
	 * See the trailing-separator note on the field.
	 */
	public void setOutputFileLocation(String outputFileLocation) {
		this.outputFileLocation = outputFileLocation;
	}


	public LookupService getLookupService() {
		return lookupService;
	}


	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}


	public MECPeriodDAO getMecPeriodDAO() {
		return mecPeriodDAO;
	}


	public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO) {
		this.mecPeriodDAO = mecPeriodDAO;
	}


	public IRSTransmissionService getIrsTransmissionService() {
		return irsTransmissionService;
	}


	public void setIrsTransmissionService(
			IRSTransmissionService irsTransmissionService) {
		this.irsTransmissionService = irsTransmissionService;
	}


	public PersonTraitsDAO getPersonTraitsDAO() {
		return personTraitsDAO;
	}


	public void setPersonTraitsDAO(PersonTraitsDAO personTraitsDAO) {
		this.personTraitsDAO = personTraitsDAO;
	}


	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}


	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}
}
