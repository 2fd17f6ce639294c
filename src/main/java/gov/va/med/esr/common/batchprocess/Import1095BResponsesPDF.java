/*
 * Imports PDF copies of 1095-B forms and letters from an input folder and attaches each one to a
 * person's correspondence record. acquireData lists the matching files and processes them itself
 * through processData, which calls processDataRecord for each file and counts runtime failures as
 * errors. processDataRecord reads the VPID, form type and tax year from the file name and reads
 * the file bytes. It then finds correspondence of that form without a document, falling back to
 * form 800D, and links the PDF to the oldest match, or creates new mailed correspondence when none
 * is found. Files are deleted once handled and after read or import failures; files with a
 * malformed name stay in place.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.comms.CorrespondenceDocument;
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
import gov.va.med.fw.batchprocess.AbstractDataProcess;
import gov.va.med.fw.batchprocess.AcquiredDataProcessor;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.Validate;

public class Import1095BResponsesPDF extends AbstractDataProcess implements AcquiredDataProcessor {
    private CorrespondenceService correspondenceService;
    private PersonService personService;
    private LookupService lookupService;
    private DemographicService demographicService;
    private String inputFileLocation;
    private int numberOfTotalRecords = 0;
    ProcessStatistics stats;
    private CommsTemplateDAO templDAO;
    private CommsLogService commsLogService;
    /**
     * Set by acquireData and used by processDataRecord to rebuild each file's full path, so
     * acquireData must run before any record is processed.
     */
    File folder;

	protected List acquireData(DataProcessExecutionContext context) throws Exception {
		folder = new File(getInputFileLocation());
        List PDF_files = listFilesForFolder(folder);
        // Files are processed here, during acquisition; the list is then cleared, so an empty list
        // is returned.
        processData(context, PDF_files);
		PDF_files.clear();
        return PDF_files;   
	}
	
	private List listFilesForFolder(final File folder) {
		ArrayList<String> combined = new ArrayList<String>();
	    // File.list returns bare names, or null when the location is not a readable directory, and
	    // in that case this loop throws; a name matches if it contains 1095B_ or LTR_ anywhere.
	    for (final String fileEntry : folder.list()) {
	    	if (fileEntry.contains("1095B_") || fileEntry.contains("LTR_")) {
	    		combined.add(fileEntry);
	    	}
	     }
	     return combined;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void processData(DataProcessExecutionContext context, List acquiredData)  {
		// With the filter in listFilesForFolder, an empty list means no matching file was found,
		// and it is only logged.
		if (acquiredData.isEmpty()) {
			logger.info("Import 1095B PDF Job is missing input PDF files");
			return;
		}
		if (stats == null) {
			stats = context.getProcessStatistics();
		}	
 	
 		// A RuntimeException on one file is logged and counted as an error, and the loop
 		// continues. That file is not deleted.
 		for (int j = 0; j < acquiredData.size(); j++) {
	    	try {
	 	        processDataRecord(context, acquiredData.get(j));
	    	} catch(RuntimeException e) {
	    		if (logger.isErrorEnabled()) {
	    			logger.error("RuntimeException in Import 1095B processDataRecords^" + e.getMessage());
	    		}
	    		context.getProcessStatistics().incrementNumberOfErrorRecords();
	    	}
		}		
	}
	
	protected void processDataRecord(DataProcessExecutionContext context, Object acquiredData) {

		File currentPDFFile = new File(acquiredData.toString());
		String fileName = currentPDFFile.getName();
		// A valid name has exactly six underscore-separated parts. For example,
		// P_V1_a_b_1095B_YYYY.pdf gives the VPID V1 from part 1, the type 1095B from part 4, and
		// the tax year from the first four characters of part 5.
		String[] values = fileName.split("_");
		if(values == null){
			logger.error("Invalid pdf file name: " + fileName);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			return;
		}
		if(values.length != 6){
			logger.error("Invalid pdf file name: " + fileName);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			return;
		}
		
		String vpid = values[1];
		String type = values[4];
		String taxYear = values[5];
		// A last part shorter than four characters throws StringIndexOutOfBoundsException here;
		// processData counts it as an error, and the file is not deleted.
		taxYear = taxYear.substring(0, 4);
		
		// Rebuilt under folder because the list holds bare file names.
		File processingFile = new File("" + this.folder.getAbsolutePath() + File.separatorChar + currentPDFFile.getName());
		
		FileInputStream fileInputStream=null;
        // Sized to the file length and filled by a single read call.
        byte[] PDFByteArray = new byte[(int) processingFile.length()];
		try {
			fileInputStream = new FileInputStream(processingFile);
			fileInputStream.read(PDFByteArray);
			fileInputStream.close();
		} catch (Exception e) {
			logger.error("unable to read pdf file:" + fileName);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			// An unreadable file is counted as an error and deleted.
			processingFile.delete();
			return;
		}
		
		try {
			VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(vpid);
			PersonIdEntityKey personkey = getPersonService().getPersonIdByVPID(key);
			ComLetterTemplateType.Code formType;
			
			// The type match ignores case: 1095B maps to form 800 and LTR to form 800A. Anything
			// else throws, and the outer catch counts the file as an error and deletes it.
			if(type.equalsIgnoreCase("1095B")){
				formType = ComLetterTemplateType.FORM_NUMBER_800;
			}
			else if(type.equalsIgnoreCase("LTR")){
				formType = ComLetterTemplateType.FORM_NUMBER_800A;
			}
			else{
				throw new Exception("Unknown Form Type in Import 1095B Process:" + currentPDFFile.getName());
			}
			ArrayList<ComLetterTemplateType.Code> formNumbers = new ArrayList<ComLetterTemplateType.Code>();
			formNumbers.add(formType);
			List<Correspondence> linkDoc = new ArrayList<Correspondence>();
			// Only correspondence of this form with no attached document is a candidate for
			// linking.
			List<Correspondence> corrResults = getCorrespondenceService().getPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), formNumbers);
			if(corrResults!=null){
				for(int i=0;i<corrResults.size();i++){
					if(corrResults.get(i).getCorrespondenceDocument() == null){
						linkDoc.add(corrResults.get(i));
					}
				}
			}
			// If the form itself has no candidate, correspondence of form 800D is searched, and
			// the loop below adds its entries that have no document.
			if(linkDoc == null || linkDoc.isEmpty()){
				formNumbers.clear();
				formNumbers.add(ComLetterTemplateType.FORM_NUMBER_800D);
				corrResults = getCorrespondenceService().getPersonCorrespondence(new BigDecimal(personkey.getKeyValueAsString()), formNumbers);
			}
			if(corrResults!=null){
				for(int i=0;i<corrResults.size();i++){
					if(corrResults.get(i).getCorrespondenceDocument() == null){
						linkDoc.add(corrResults.get(i));
					}
				}
			}
			// If there is still no candidate, new correspondence is created for the person and the
			// PDF is attached to it.
			if(linkDoc == null || linkDoc.isEmpty()){
				//create new correspondence
				Person person = getPersonService().getPersonWithoutIdentityTraits(key);
				if(person != null) {
				Correspondence ltr = new Correspondence(person);
				
				DateFormat formatter ;
				Date date ;
				formatter = new SimpleDateFormat("yyyy-MM-dd");

				// The effective date is the first of January of the tax year taken from the file
				// name.
				date = formatter.parse(taxYear + "-01-01");
				
				ltr.setEffectiveDate(date);
				getCorrespondenceService().triggerNewCMSCorrespondence(ltr, formType);
				CorrespondenceDocument cd = new CorrespondenceDocument();
				// The PDF is stored as a hex string with two characters per byte, so a 1,000-byte
				// file becomes 2,000 characters.
				cd.setDocumentFile(DatatypeConverter.printHexBinary(PDFByteArray));
				cd.setFileName(type + ".pdf");
				ltr.setCorrespondenceDocument(cd);
				// Passes MAILED_BY_CMS as the status, whereas the linking path below passes null.
				getCorrespondenceService().updateACACorrespondence(ltr, CorrespondenceStatus.MAILED_BY_CMS, null);
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				processingFile.delete();
				
                cd = null;
				
				//update job status after every 100 successful imports
				if ((context.getProcessStatistics().getNumberOfSuccessfulRecords() % 100) == 0) {
					updateJobResult(context);
				}
				return;
			}
			}
	
			// When the person is null, nothing is created and control reaches this point with an
			// empty list; get(0) then throws, so the file ends as an error and is deleted.
			Correspondence corr = null;
			try {
				// link the document to the oldest correspondence by status date
					if(linkDoc.size()==1){
						corr = linkDoc.get(0);
					}
					else{
						Collections.sort(linkDoc, new Comparator<Correspondence>() {
						    public int compare(Correspondence o1, Correspondence o2)
						    {
						        return o1.getStatusDate().compareTo(o2.getStatusDate());
						    }
						});
						corr = linkDoc.get(0);
					}
					CorrespondenceDocument cd = new CorrespondenceDocument();
					cd.setDocumentFile(DatatypeConverter.printHexBinary(PDFByteArray));
					cd.setFileName(type + ".pdf");
					corr.setCorrespondenceDocument(cd);
					getCorrespondenceService().updateACACorrespondence(corr, null, null);
					processingFile.delete();
					context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
                    
                    cd = null;
			}
			catch (Exception ex){
				// If a candidate was chosen, its record gets an error message before the failure
				// is passed to the outer catch.
				if(corr != null){
					getCorrespondenceService().updateACACorrespondence(corr, null, "Unknown Error Importing PDF document");
				}
				throw new Exception("Failed to import PDF file",ex);
			}
		}
		catch (Exception ex) {
			// Any failure after the bytes were read counts as an error, and the file is deleted.
			logger.error("Exception in Import 1095B Process "+ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			processingFile.delete();
			return;
		}
		
		currentPDFFile = null;
		processingFile = null;
		fileName = null;
		values = null;
		PDFByteArray = null;
		fileInputStream = null;
		
		//update job status after every 100 successful imports
		if ((context.getProcessStatistics().getNumberOfSuccessfulRecords() % 100) == 0) {
			updateJobResult(context);
		}
	}
	
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		
		// Startup fails if either service used by processDataRecord is missing.
		Validate.notNull(this.personService, "personService is required");
		Validate.notNull(this.correspondenceService, "correspondenceService is required");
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

	public void setCorrespondenceService(
			CorrespondenceService correspondenceService) {
		this.correspondenceService = correspondenceService;
	}

	public LookupService getLookupService() {
		return lookupService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

/**
 * @return the inputFileLocation
 */
public String getInputFileLocation() {
	return inputFileLocation;
}

/**
 * @param inputFileLocation the inputFileLocation to set
 */
public void setInputFileLocation(String inputFileLocation) {
	this.inputFileLocation = inputFileLocation;
}

	/**
	 * @return the numberOfTotalRecords
	 */
	public int getNumberOfTotalRecords() {
		return numberOfTotalRecords;
	}

	/**
	 * @param numberOfTotalRecords the numberOfTotalRecords to set
	 */
	public void setNumberOfTotalRecords(int numberOfTotalRecords) {
		this.numberOfTotalRecords = numberOfTotalRecords;
	}

	/**
	 * Left empty because the work happens in acquireData and processData.
	 */
	public void processAcquiredData(
			DataProcessExecutionContext context, List acquiredData)
			throws Exception {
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

	public CommsTemplateDAO getTemplDAO() {
		return templDAO;
	}

	public void setTemplDAO(CommsTemplateDAO templDAO) {
		this.templDAO = templDAO;
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}
}
