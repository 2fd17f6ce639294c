/*
 * Turns a data file into IRS 1095-B records and hands them to IRSTransmissionService, in one of
 * two modes. When execution arguments are present, a single file is read whole and submitted as
 * raw content with a correction indicator. Otherwise, each acquired record is converted by
 * buildLine and added to a static batch. Originals are sent when the batch reaches the configured
 * size, and other correction indicators are sent one record at a time. The completion handler
 * sends whatever is left, using the batch type, correction indicator and year that
 * processDataRecords stored in static fields, so it must run after that method.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.party.SimpleAddress;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.FailedRecordWriterProcessCompletedHandler;
import gov.va.med.fw.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.FileSystemResource;

/**
 * Reads beneficiary coverage data from files and transmits it to the IRS.
 */
public class TransmitFileDataToIRSProcess extends AbstractDataFileSingleRowIncrementProcess {
   /**
    * Static so that the static nested handler can reach it; the setter writes this static field,
    * so every instance shares the last service injected.
    */
   private static IRSTransmissionService irsTransmissionService = null;
   private SystemParameterService systemParameterService = null;

   /**
    * Each record field arrives as "name=value"; buildLine keeps only the second part of the split,
    * e.g. "FIRST=ANN" gives "ANN" and "A=B=C" gives "B".
    */
   private final String SEP = "=";
   private final String EMPTY_STRING = "";
   
   /**
    * Defaults until a valid file name is seen; processDataRecords overwrites both from the name,
    * and the completion handler reads them for the final batch.
    */
   private static String BATCH_TYPE = "B";
   private static String CORRECTION_IND = "O";
   /**
    * Stays null until a file name with six underscore-separated parts has been processed.
    */
   private static String calendarYear;
   /**
    * Set from the "IRS Transmission Size" parameter. If reading it fails, the previous value
    * stays; at 0, a non-empty batch never matches, so originals wait for the completion handler to
    * send them in one call.
    */
   int maxBatchSize;
   /**
    * Kept as a field so the catch block in processDataRecords can log the vpid of the record that
    * failed.
    */
   CpeMecFileData dataRecord = null;
   
   /**
    * These two services are used only for the deprecated-record check on batch type "V".
    */
   private PersonMergeService personMergeService;
   private PersonService personService;
   /**
    * Records waiting to be sent. It is shared between processDataRecords and the completion
    * handler and is cleared after every send attempt.
    */
   static ArrayList<IRS1095B> batch = new ArrayList<IRS1095B>();

   /**
    * Sends any remainder batch and then runs the usual failed-record completion; the remainder
    * send counts as one successful record on top of the per-record counts.
    */
   public static class IRSFileProcessCompletedHandler extends FailedRecordWriterProcessCompletedHandler {
      IRSFileProcessCompletedHandler() {
         super();
      }
      @Override
      public void dataProcessingComplete(DataProcessExecutionContext context) {
         
         // Handle anything in the last batch
         if( batch.size() > 0 ) {
            try{  
               // Uses the batch type, indicator and year taken from the name of the last file
               // processed.
               irsTransmissionService.sendSubmit(batch,BATCH_TYPE,CORRECTION_IND, calendarYear);
              
               // Cleared so that a later run does not send these records again.
               batch.clear();
               context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
            }
            catch (Exception e){
               if (logger.isErrorEnabled()) {
                  logger.error("Unhandled Error during remainder CPE batch transfer to IRS for batch " + batch.toString(), e);
               }   
               // The failed remainder counts as one error and is not sent with the next file.
               batch.clear();
               context.getProcessStatistics().incrementNumberOfErrorRecords();
               }  
         }  
         // Runs only after the remainder has been sent or counted as an error.
         super.dataProcessingComplete(context);
        }
      }

   /**
    * Override this method to read the XML data directly, and not parse it into objects
    */
   @Override
   protected List doAcquireData(DataProcessExecutionContext context, FileSystemResource fileSystemResource) throws Exception {
      // With arguments, returns a one-element list holding the whole argument string as the path
      // and skips the superclass parsing.
      List xmlFile = new ArrayList();
      //If there is something in the execution arguments, then that is the absolute path to the file
      String args = (String)context.getExecutionArguments();
      if (!StringUtils.isEmpty(args)) {
         String arg = args;
         xmlFile.add(arg);
         return xmlFile;
      }
      return super.doAcquireData(context, fileSystemResource);
   }
   
   /**
    * Without the two-part form, the path is acquiredData[0] and the indicator is "O". With
    * "path,ind", both are replaced, e.g. "/tmp/a.xml, C" gives file "/tmp/a.xml" and indicator
    * "C". Only IOException is caught here, so exceptions from submitCustomFile propagate to the
    * caller.
    */
   public void processCustomDataFile(DataFileProcessExecutionContext context, List acquiredData) {
      //If we are executing from the custom screen, then we passed in an absolute file path as the data
      FileInputStream fis = null;
      try {
         File xmlFile = new File((String)acquiredData.get(0)); 
         String correctionInd = "O";
         String args = (String)context.getExecutionArguments();
         if(!StringUtils.isEmpty(args)){
            // Any count other than two, e.g. "a,b,c", leaves the file as the whole argument
            // string.
            String[] params = args.split(",");
            if(params != null && params.length ==2){
               xmlFile = new File(params[0]);   
               correctionInd = params[1].trim();
            }
         }   
         fis = new FileInputStream(xmlFile);
         //byte array
         byte[] data = IOUtils.toByteArray(fis); //apache commons-io
         //now you have a String representation of the file
         String content = new String(data);  
         getIrsTransmissionService().submitCustomFile(content, correctionInd); 
         context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
   
      } catch (IOException e) {
         logger.error("Failed to read custom data file object" + e.getMessage());
         context.getProcessStatistics().incrementNumberOfErrorRecords();
      } finally  {
         if (fis != null) {
            IOUtils.closeQuietly(fis);
         }
      }
   }

   // The main method
   public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
      //Handle the custom input file (entered via the CPE data transfer to IRS search screen)
      if ( !StringUtils.isEmpty((String)context.getExecutionArguments()) ) {
         // Custom mode bypasses the record loop entirely, but still falls through to the exception
         // and failed-data writing at the end.
         processCustomDataFile( context, acquiredData );
      } else { // We are doing normal processing, with file names of the form IRS_CPE_O_2014_ALL_2014120211391141N1CPE.flt where
              // the 3rd item is the correction indicator (O=original), the 4th the calendar year and the 5th the batch type
         String[] types = context.getCurrentFile().getName().split("_");
         // The name must split into exactly six parts. For example, IRS_CPE_O_2014_ALL_x.flt gives
         // indicator "O", year "2014" and batch type "ALL". Any other name returns early, so no
         // exception or failed data is written.
         if ( types == null || types.length != 6) {
            logger.error("Invalid file name for MEC_DataExtract:" + context.getCurrentFile().getName());
            return;
         }
         
         // These are static assignments, so they persist for the completion handler and for later
         // instances.
         BATCH_TYPE = types[4];
         CORRECTION_IND = types[2];
         calendarYear = types[3];
         
         try{  
            // A missing or non-numeric parameter is only logged, and processing continues with the
            // old maxBatchSize.
            maxBatchSize = new Integer(getSystemParameterService().getByName("IRS Transmission Size").getValue()).intValue();
         }
         catch (Exception e){
            if (logger.isErrorEnabled()) {
               logger.error("Error during CPE batch transfer to IRS, cannot read system parameters", e);
            }   
         }  
         
         //Loop through all the records in the file...
         for (int i = 0; i < acquiredData.size(); i++) {
            // Each acquired item must be a CpeMecFileData; any other type fails the cast outside
            // the per-record try.
            dataRecord = (CpeMecFileData) acquiredData.get(i);
            // Only batch type "V" (case-insensitive) is looked up for a deprecated person record
            // before sending.
            if (BATCH_TYPE.equalsIgnoreCase("V")) { // check for a deprecated record - in order to avoid transmitting duplicate recs to IRS
               // Need to confirm that the vpid contains another prefix before checking for duplicates
               try{
                  String shortVpid = "";
                  // For a 30-character vpid, characters 6 through 22 (17 characters) are used;
                  // otherwise shortVpid stays empty.
                  if (dataRecord.getVpid().length() == 30) {
                     shortVpid = dataRecord.getVpid().substring(6, 23);
                  }
               
                  PersonIdEntityKey id = getPersonService().getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(shortVpid));
                  // A deprecated record is skipped with continue, which also skips the success and
                  // error counts and updateJobResult.
                  if (id != null && getPersonMergeService().hasDeprecatedRecord(id)) {
                     logger.error("Ignoring deprecated record in IRS File data process for id:" + id.getKeyValueAsString());                  
                     continue;
                  }
               }
               catch (Exception e) {
                  logger.error("Exception during person retrieval" + e);
                  // A lookup failure likewise skips the record without counting it.
                  continue;
               }
            }
            
            // A fresh object is built per row, because batch keeps a reference to each one until
            // it is sent.
            IRS1095B beneRecord = new IRS1095B();
            try {
               beneRecord = this.buildLine(beneRecord, dataRecord);
               batch.add(beneRecord);
               
               // Corrections are sent one record at a time. A batch that fails to send is cleared too,
               // so it is not sent again with later records.
               if (!CORRECTION_IND.equalsIgnoreCase("O")) {
                  // Any indicator other than "O" sends a batch holding just this record.
                  try {
                     getIrsTransmissionService().sendSubmit(batch, BATCH_TYPE, CORRECTION_IND, calendarYear);
                  } finally {
                     // The finally clears the batch even when the send throws; the exception then
                     // reaches the outer catch and is counted against this record.
                     batch.clear();
                  }
               }
               // Originals are sent once the batch reaches the configured size
               else if (batch.size() == this.maxBatchSize) {
                  // An exact match is enough because the batch is cleared after every send; with a
                  // size of 500, the 500th add triggers the send. If that send fails, the whole
                  // batch is discarded, but only the triggering record is counted and logged as an
                  // error.
                  try {
                     getIrsTransmissionService().sendSubmit(batch, BATCH_TYPE, CORRECTION_IND, calendarYear);                  
                  } finally {
                     batch.clear();
                  }
               }
               
               // For originals, success is counted when the record joins the batch, before it is
               // actually transmitted.
               context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
            } catch (Exception e) {
               if (logger.isErrorEnabled()) {
                  logger.error("Error during CPE batch transfer to IRS for vpid " + dataRecord.getVpid(), e);
               }   
               context.getProcessStatistics().incrementNumberOfErrorRecords();
               // Exception lines take the form record text, "^", then the exception message.
               context.getExceptionData().add( dataRecord + "^" + e.getMessage());
            } finally {
               // Runs after each record that reaches the build step, whether it succeeded or
               // failed.
               updateJobResult(context);
            }
         }
      }
      // The cast requires the configured completion handler to be a
      // FailedRecordWriterProcessCompletedHandler, such as IRSFileProcessCompletedHandler.
      FailedRecordWriterProcessCompletedHandler dataFileCompletedHandler = (FailedRecordWriterProcessCompletedHandler)getDataProcessCompletedHandler();
      dataFileCompletedHandler.writeExceptionData(context);
      dataFileCompletedHandler.writeFailedData(context);  
   }

   /**
    * Per-record work happens in processDataRecords over the whole list, so this hook does nothing
    * and returns false.
    */
   protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
      return false;
   }
    
   public IRSTransmissionService getIrsTransmissionService(){
      return TransmitFileDataToIRSProcess.irsTransmissionService;
   }
   
   public void setIrsTransmissionService(IRSTransmissionService irsTransmissionService){
      TransmitFileDataToIRSProcess.irsTransmissionService=irsTransmissionService;
   }
   
   public SystemParameterService getSystemParameterService(){
      return this.systemParameterService;
   }
   
   public void setSystemParameterService(SystemParameterService systemParameterService){
      this.systemParameterService=systemParameterService;
   }
   
   /**
    * Each field uses the second split part, or EMPTY_STRING if there are fewer than two parts.
    * Because split drops trailing empty strings, both "NAME=" and "NAME" yield an empty value.
    */
   private IRS1095B buildLine(IRS1095B beneRecord, CpeMecFileData dataRecord){
      beneRecord.setNamePrefix(dataRecord.getNamePrefix().split(SEP).length <2?EMPTY_STRING:dataRecord.getNamePrefix().split(SEP)[1]);
      beneRecord.setFirstName(dataRecord.getFirstName().split(SEP).length <2?EMPTY_STRING:dataRecord.getFirstName().split(SEP)[1]);
      beneRecord.setMiddleName(dataRecord.getMiddleName().split(SEP).length <2?EMPTY_STRING:dataRecord.getMiddleName().split(SEP)[1]);
      beneRecord.setLastName(dataRecord.getLastName().split(SEP).length <2?EMPTY_STRING:dataRecord.getLastName().split(SEP)[1]);
      beneRecord.setNameSuffix(dataRecord.getNameSuffix().split(SEP).length <2?EMPTY_STRING:dataRecord.getNameSuffix().split(SEP)[1]);
      beneRecord.setGender(dataRecord.getGender().split(SEP).length < 2?EMPTY_STRING:dataRecord.getGender().split(SEP)[1]);
      // The IEN is filled from the vpid field.
      beneRecord.setIEN(dataRecord.getVpid().split(SEP).length < 2?EMPTY_STRING:dataRecord.getVpid().split(SEP)[1]);
      beneRecord.setSSN(dataRecord.getSsn().split(SEP).length < 2? EMPTY_STRING :dataRecord.getSsn().split(SEP)[1]);
      beneRecord.setDOB(dataRecord.getDateOfBirth().split(SEP).length < 2? EMPTY_STRING :dataRecord.getDateOfBirth().split(SEP)[1]);
      
      //build the simpleaddress object
      SimpleAddress beneAddress = new SimpleAddress();
      beneAddress.setLine1(dataRecord.getAddressLine1().split(SEP).length < 2? EMPTY_STRING :dataRecord.getAddressLine1().split(SEP)[1]);
      beneAddress.setLine2(dataRecord.getAddressLine2().split(SEP).length < 2? EMPTY_STRING :dataRecord.getAddressLine2().split(SEP)[1]);
      beneAddress.setLine3(dataRecord.getAddressLine3().split(SEP).length < 2? EMPTY_STRING :dataRecord.getAddressLine3().split(SEP)[1]);
      
      beneAddress.setCity(dataRecord.getCity().split(SEP).length < 2? EMPTY_STRING :dataRecord.getCity().split(SEP)[1]);
      beneAddress.setState(dataRecord.getState().split(SEP).length < 2? EMPTY_STRING :dataRecord.getState().split(SEP)[1]);
      beneAddress.setCountry(dataRecord.getCountryCode().split(SEP).length < 2? EMPTY_STRING :dataRecord.getCountryCode().split(SEP)[1]);
      beneAddress.setZipCode(dataRecord.getZipCode().split(SEP).length < 2? EMPTY_STRING :dataRecord.getZipCode().split(SEP)[1]);
      beneAddress.setPostalCode(dataRecord.getPostalCode().split(SEP).length < 2? EMPTY_STRING :dataRecord.getPostalCode().split(SEP)[1]);
      beneAddress.setCounty(dataRecord.getCounty().split(SEP).length < 2? EMPTY_STRING :dataRecord.getCounty().split(SEP)[1]);
      beneAddress.setProvince(dataRecord.getProvince().split(SEP).length < 2? EMPTY_STRING :dataRecord.getProvince().split(SEP)[1]);
      
      //Put the address in the bene record object
      beneRecord.setAddress(beneAddress);
          
      //build the MECPeriod object
      MECPeriod benePeriod = new MECPeriod();
      // True only for exactly two parts with a value equal to Y ignoring case: "ALL=y" gives true,
      // while "ALL=N", "ALL" and "ALL=Y=Z" give false.
      benePeriod.setCoveredAll12Months(dataRecord.getCoveredAllYear().split(SEP).length == 2 && dataRecord.getCoveredAllYear().split(SEP)[1].equalsIgnoreCase("Y"));
       
      //build the map of months and set it to the MECPeriod object 
      HashMap<String, Boolean> coverageMap = new HashMap<String, Boolean>();
      coverageMap.put("1", (dataRecord.getCoveredJan().split(SEP).length == 2 &&  dataRecord.getCoveredJan().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("2", (dataRecord.getCoveredFeb().split(SEP).length == 2 &&  dataRecord.getCoveredFeb().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("3", (dataRecord.getCoveredMar().split(SEP).length == 2 &&  dataRecord.getCoveredMar().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("4", (dataRecord.getCoveredApr().split(SEP).length == 2 &&  dataRecord.getCoveredApr().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("5", (dataRecord.getCoveredMay().split(SEP).length == 2 &&  dataRecord.getCoveredMay().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("6", (dataRecord.getCoveredJun().split(SEP).length == 2 &&  dataRecord.getCoveredJun().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("7", (dataRecord.getCoveredJul().split(SEP).length == 2 &&  dataRecord.getCoveredJul().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("8", (dataRecord.getCoveredAug().split(SEP).length == 2 &&  dataRecord.getCoveredAug().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("9", (dataRecord.getCoveredSep().split(SEP).length == 2 &&  dataRecord.getCoveredSep().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("10",(dataRecord.getCoveredOct().split(SEP).length == 2 &&  dataRecord.getCoveredOct().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("11",(dataRecord.getCoveredNov().split(SEP).length == 2 &&  dataRecord.getCoveredNov().split(SEP)[1].equalsIgnoreCase("Y")));
      coverageMap.put("12",(dataRecord.getCoveredDec().split(SEP).length == 2 &&  dataRecord.getCoveredDec().split(SEP)[1].equalsIgnoreCase("Y")));
      benePeriod.setCoverageMonths(coverageMap);
      beneRecord.setMecPeriod(benePeriod);
      return beneRecord;
   }
   
   public PersonMergeService getPersonMergeService() {
      return personMergeService;
   }

   public void setPersonMergeService(PersonMergeService personMergeService) {
      this.personMergeService = personMergeService;
   }

   public PersonService getPersonService() {
      return personService;
   }

   public void setPersonService(PersonService personService) {
      this.personService = personService;
   }
}
