/*
 * Processes online VOA applications from start to finish. processVoaApplication loads the stored
 * application by id, marks it in progress, and then branches on the authentication level into
 * processDSLogonLevel2 or processAnonymousLevel1. Each branch resolves the applicant's
 * correlations through idmServiceDelegate, finds or creates the on-file person through
 * PersonService, applies form defaults with setVoaDefaults, and hands off to processCommonVOA,
 * which calls MessagingService.processVOA and records the final status. Cases that need a person
 * to act are parked by setVOAFormPending, which stores the incoming Person as XML so that
 * resubmitVoaApplication can later rebuild it and re-fire it as a trigger event. The remaining
 * search and attachment methods wrap DAO calls and turn DAOException into ServiceException.
 */
package gov.va.med.esr.service.impl;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.ImpreciseDateUtils;
import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.financials.SpouseFinancials;
import gov.va.med.esr.common.model.insurance.InsuranceSubscriber;
import gov.va.med.esr.common.model.insurance.Medicare;
import gov.va.med.esr.common.model.insurance.PrivateInsurance;
import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.EmailSourceOfChange;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.InsuredRelationship;
import gov.va.med.esr.common.model.lookup.MaritalStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneSourceOfChange;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.model.person.VOAResubmissionData;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO;
import gov.va.med.esr.common.persistent.person.VOAApplicationDAO;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.BulletinTriggerEvent;
import gov.va.med.esr.service.trigger.VOATriggerEvent;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.fw.service.trigger.TriggerRouter;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.ps.model.PatientIdentifier;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Service implementation for VOAApplication 
 */
public class VOAApplicationServiceImpl extends AbstractHistoricalInfoServiceImpl implements VOAApplicationService{

	private static final long serialVersionUID = 8936807483114587339L;
		
	/**
	 * Compared against the id state of the 200ESR correlation. A match parks the form as pending
	 * and opens a workflow case, so the form is not processed further. The field is typed as
	 * Object but holds a String, so equals compares it directly with the state string.
	 */
	private static final Object PENDING_CAT_EDIT = "PCE";

	/**
	 * Facility looked up by the CODE_MHV station number and cached on the first
	 * processVoaApplication call. It is static, so every instance shares it. setVoaDefaults uses
	 * it as the Medicare report site and processCommonVOA uses it as the sending facility, so both
	 * expect it to be filled before they run.
	 */
	private static VAFacility VOA_VA_FACILITY = null;
	
	private VOAApplicationDAO voaApplicationDAO = null;	

	private VoaFileAttachmentDAO voaFileAttachmentDAO = null;
	
	private TriggerRouter triggerRouter = null;
	
	/**
	 * Performs the composite identity searches and the correlation lookups by fully qualified id
	 * that every processing and lookup path starts from.
	 */
	private IdmWebServiceDelegate idmServiceDelegate = null;
	
	private PersonService personService = null;
		
	private SystemParameterService systemParameterService = null;
	
	private MessagingService messagingService = null;
	
	private WorkflowService workflowService = null;
	
	private CommsEmailBulletinService bulletinService;
	
	/**
	 * Lookup value for the veteran insured relationship. setVoaDefaults fills it on first use and
	 * reuses it afterwards. Unlike VOA_VA_FACILITY it is held per instance.
	 */
	private InsuredRelationship INSURED_RELATIONSHIP_VETERAN = null;
	
	public VOAApplicationDAO getVoaApplicationDAO() {
		return voaApplicationDAO;
	}

	public void setVoaApplicationDAO(VOAApplicationDAO voaApplicationDAO) {
		this.voaApplicationDAO = voaApplicationDAO;
	}

	public VoaFileAttachmentDAO getVoaFileAttachmentDAO() {
		return voaFileAttachmentDAO;
	}

	public void setVoaFileAttachmentDAO(VoaFileAttachmentDAO voaFileAttachmentDAO) {
		this.voaFileAttachmentDAO = voaFileAttachmentDAO;
	}
	
	public TriggerRouter getTriggerRouter() {
		return triggerRouter;
	}

	public void setTriggerRouter(TriggerRouter triggerRouter) {
		this.triggerRouter = triggerRouter;
	}
	
	public IdmWebServiceDelegate getIdmServiceDelegate() {
		return idmServiceDelegate;
	}

	public void setIdmServiceDelegate(IdmWebServiceDelegate idmServiceDelegate) {
		this.idmServiceDelegate = idmServiceDelegate;
	}
	
	@Override
	public PersonService getPersonService() {
		return personService;
	}

	@Override
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public SystemParameterService getSystemParameterService() {
		return systemParameterService;
	}

	public void setSystemParameterService(
			SystemParameterService systemParameterService) {
		this.systemParameterService = systemParameterService;
	}

	public WorkflowService getWorkflowService() {
		return workflowService;
	}

	public void setWorkflowService(WorkflowService workflowService) {
		this.workflowService = workflowService;
	}
	
	@Override
	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	@Override
	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

	public MessagingService getMessagingService() {
		return messagingService;
	}

	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}

	/**
	 * @see gov.va.med.esr.service.VOAApplicationService#save(gov.va.med.esr.common.model.person.VOAApplication)
	 */
	@Override
	public VOAApplication save(VOAApplication app) throws ServiceException {
		try{
			// A null app fails here with the IllegalArgumentException from Validate, which is not
			// wrapped, because only DAOException is caught. The method returns the same instance
			// it received.
			Validate.notNull(app,"A VOA Application input must not be null."); 
			voaApplicationDAO.saveObject(app);
		}
		catch(DAOException e){
			throw new ServiceException("Failed to persist a VOAApplication", e);
		}
		
		return app;		
	}

	@Override
	public List findVoaAttachmentByPersonId(BigDecimal personId) throws ServiceException{
		try{			 
			// Passes straight through to the DAO. The DAO message is carried into the
			// ServiceException so callers see the original cause text.
			return voaFileAttachmentDAO.findVoaAttachmentByPersonId(personId);
		}
		catch(DAOException e){
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	@Override
	public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws ServiceException{
		try{
			return voaFileAttachmentDAO.findVoaAttachmentByApplicationId(applicationId);
		}
		catch(DAOException e){
			throw new ServiceException(e.getMessage(), e);
		}		
	}
	
	@Override
	public void updateAttachmentAttributes(VoaFileAttachment attachment)
			throws ServiceException {
		try{
			voaFileAttachmentDAO.updateAttachmentAttributes(attachment);			
		}
		catch(DAOException e){
			throw new ServiceException(e.getMessage(), e);
		}		
	}

	@Override
	public void updateVoaAttachmentWithPersonId(String msgControlId,
			BigDecimal personId) throws ServiceException {
		try{
			// The DAO matches attachments by message control id and stamps them with the person
			// id. No validation happens here, so null arguments reach the DAO unchanged.
			voaFileAttachmentDAO.updateVoaAttachmentWithPersonId(msgControlId, personId);	
		}
		catch(DAOException e){
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	@Override
	public void forwardVOAApplication(BigDecimal applicationId, Person person) throws ServiceException{
		Validate.notNull(applicationId, "VOA application id must not be null");
		Validate.notNull(person, "Incoming Person must not be null");
		// Does not process anything itself. It routes a VOATriggerEvent that carries the id and
		// the person, and the event's handler does the processing. resubmitVoaApplication replays
		// parked forms through this method.
		getTriggerRouter().processTriggerEvent(new VOATriggerEvent(applicationId, person));
	}
	
	@Override
	public VOAApplication findVoaApplicationByApplicationId(BigDecimal applicationId) throws ServiceException{
		Validate.notNull(applicationId, "VOA application id must not be null");
		try {
			// Returns whatever the DAO yields, including null when no row matches.
			// processVoaApplication and find both check for null.
			return voaApplicationDAO.getByApplicationId(applicationId);
			
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
		
	@Override
	public List findByFQID(String fqid) throws ServiceException{
		try {
			return voaApplicationDAO.getByFQID(fqid);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(),e);
		}	
	}
		
	@Override
	public VOAApplication updateVOAApplication(VOAApplication app) throws ServiceException{
		Validate.notNull(app, "VOA application must not be null");
		try{
			// Persists with update rather than saveObject. The processing flow calls this after
			// each status change, so every step is visible in storage. The DAOException is wrapped
			// without a message.
			getVoaApplicationDAO().update(app);
		}
		catch(DAOException de){
			throw new ServiceException(de);
		}
		return app;
	}
	
	private void removeOrphanedVOAApplication(VOAApplication app) throws ServiceException{		
		Validate.notNull(app, "VOA application must not be null");
     	
     	try {
			// The named query is keyed on this application's fully qualified id. Each application
			// it returns is marked FORM_PROCESSED_SUCCESSFUL and saved one at a time.
			// processCommonVOA calls this only after a successful run and only when the FQID is
			// non-null.
			List pendingSubmissions = getVoaApplicationDAO().findByNamedQuery("VOAApplication_GetOrphanedApps", app.getFullQualifiedId());
			
			for(int i=0; i<pendingSubmissions.size(); i++){
				VOAApplication orphan = (VOAApplication) pendingSubmissions.get(i);
				orphan.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_PROCESSED_SUCCESSFUL));
				getVoaApplicationDAO().saveObject(orphan);
			}
		} catch (DAOException de) {
			throw new ServiceException(de);
		}
	}
	
	@Override
	public boolean isDSLogonLevel2(VOAApplication app){
		// Any level other than null, ANONYMOUS or DS_LOGON_LEVEL_1 counts as level 2, including a
		// code this check does not list. For example, a null level returns false and sends the
		// application down the anonymous path.
		if(app.getAuthenticationLevel() == null 
			|| AuthenticationLevel.ANONYMOUS.getCode().equals(app.getAuthenticationLevel().getCode()) 
			|| AuthenticationLevel.DS_LOGON_LEVEL_1.getCode().equals(app.getAuthenticationLevel().getCode())
			){
			return false;
		}		
		return true;
	}		
	
	@Override
	public Person processVoaApplication(BigDecimal applicationId, Person incoming) throws ServiceException {		
		
		Validate.notNull(applicationId,"VOA application id must not be null");
		Validate.notNull(incoming, "Incoming Person must not be null"); 
			
		//set app in processing progress
		VOAApplication app = null;
		try {
			// The DAO result is assigned only when the call returns normally. Any DAOException is
			// rethrown below as a ServiceException.
			app = getVoaApplicationDAO().getByApplicationId(applicationId);
			
		} catch (DAOException de) {
			
			logger.error("VOA Process failed due to exception: (submission id="+((app != null) ? app.getEntityKey().getKeyValueAsString() : null)+"): "+ExceptionUtils.getFullStackTrace(de));			
			if (app != null){			
				app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_SUBMISSION_FAILED));
				app.setErrorText("VOA Process failed due to exception: "+ExceptionUtils.getRootCause(de));
				updateVOAApplication(app);
			}
			throw new ServiceException(de);
		}

		// An unknown application id is logged and yields null rather than an exception, so callers
		// must handle a null Person.
		if(app == null){
			logger.error("Get null VOAApplication with applicationId= "+applicationId);
			return null;
		}
		
		// The in-progress status is persisted before any identity lookup. A later early return of
		// null therefore leaves the row showing in progress.
		app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_PROCESSING_IN_PROGRESS));
		updateVOAApplication(app);
		
		//populate VA_FACILITY and PREFERRED_FACILITY_TABLE
		if(VOA_VA_FACILITY == null){
			// Filled once and reused by later calls. It must be set before either branch runs,
			// because both branches reach setVoaDefaults and processCommonVOA, which read it.
			VOA_VA_FACILITY = getLookupService().getVaFacilityByStationNumber(VAFacility.CODE_MHV.getCode());
		}
		
		// The authentication level alone decides the path. Level 2 trusts the FQID lookup, while
		// the other path searches by traits and may add the person.
		if(isDSLogonLevel2(app)){
			return processDSLogonLevel2(app, incoming);
		}
		else{
			return processAnonymousLevel1(app, incoming);
		}  
	}
	
	/**
	 * Always sets the veteran flag to TRUE. The app parameter is not read.
	 */
	private void setVeteranIndicator(VOAApplication app, Person incoming){
		// this is a potential vet; initial set to true
		incoming.setVeteran(Boolean.TRUE);
	}
	
	public void processEnrollment(Boolean vetIndicator) {
	}
	
	private List<PatientIdentifier> getCorrelationsFromCompositeCall(PersonIdentityTraits traits, IdMSearchInfo searchInfo)
	throws ServiceException{
		// Only the first element of the returned set is used, so when several identities match,
		// the set's iteration order decides which correlations are returned. A null or empty set
		// gives null, which callers treat the same as having no correlations.
		Set<PersonIdentityTraits> traitsSet = idmServiceDelegate.searchWithCompositeCall(traits, searchInfo);
		if (traitsSet == null || traitsSet.size() == 0) {
			return null;
		}
		else{
			return traitsSet.iterator().next().getAllCorrelations();
		}		
	}
	
	private void sendPersonNotFoundEmail(VOAApplication app, Person person){	   
		   // The trigger event is filled with the FQID, the identity name and the application id.
		   // It is routed only inside the bulletinService check below, together with the workflow
		   // email. A ServiceException from either call is logged and swallowed, so the caller
		   // carries on.
		   BulletinTriggerEvent bulletinTriggerEvent = new BulletinTriggerEvent(BulletinTrigger.DataType.Person_Not_Found_for_Veteran_submitted_in_VOA);
		   if (!StringUtils.isEmpty(app.getFullQualifiedId()))
		   {
			   bulletinTriggerEvent.addField("FULLY_QUALIFIED_ID", app.getFullQualifiedId());
		   }
		   if (app.getIdentityType() != null)
		   {
			   bulletinTriggerEvent.addField("Name", app.getIdentityType().getName());
		   }
		   bulletinTriggerEvent.addField("VOA_ENROLLMENT_APP_ID", app.getEntityKey().getKeyValueAsString());
		   // Requires a person with an entity key, and app must have an entity key for the id
		   // fields above.
		   bulletinTriggerEvent.setPersonId(person.getPersonEntityKey());
	
		   
	       if (bulletinService != null) {
	    	                           	  
	    	   Map bulletinData = new HashMap();
	    	   bulletinData.put("FULLY_QUALIFIED_ID", app.getFullQualifiedId());
	    	   bulletinData.put("Name", (app.getIdentityType() != null) ? app.getIdentityType().getName() : null);
	    	   bulletinData.put("VOA_ENROLLMENT_APP_ID", app.getEntityKey().getKeyValueAsString());
	    	   // The form label computed here is passed as the last argument of the workflow email
	    	   // call.
	    	   String formType = convertFormType(app);
	   
	    	   try {
				getTriggerRouter().processTriggerEvent(bulletinTriggerEvent);
	               bulletinService.sendVOAWorkflowEmailBulletin(BulletinTrigger.DataType.Person_Not_Found_for_Veteran_submitted_in_VOA_WORKFLOW, bulletinData, null, formType);
	           } catch (ServiceException ex) {
	               logger.error("VOA processAnonymousLevel1 Person not found from MVI - cannot send email notification for appId= " + app.getEntityKey().getKeyValueAsString() + "\nError Message: " + ex.getMessage());
	           }
	       
	       }
	}
	
	
	/**
	 * Compares the form type code with each known VOAFormType in turn, and the first match picks
	 * the label. For example, a 1010EZR application returns "1010EZR", while an unlisted code
	 * returns " - Unknown Form". A null form type is not checked before getCode is called.
	 */
	public String convertFormType(VOAApplication app) {
		String formType = null;
		if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010EZ.getCode())) {
			formType = TXT_1010EZ;
		}else if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010EZR.getCode())){
			formType = TXT_1010EZR;
		}else if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010HS.getCode())){
			formType = TXT_1010HS;
		}else if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010SH.getCode())){
			formType = TXT_1010SH;
		}else if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010CG.getCode())){
			formType = TXT_1010CG;
		}else if(app.getFormType().getCode().equals(VOAFormType.VOA_FORM_21526EZ.getCode())){
			formType = TXT_21526EZ;
		}else{
			formType = " - Unknown Form";
		}
		return formType;
	}
	
	private Person processAnonymousLevel1(VOAApplication app, Person incoming) throws ServiceException {		
		// Handles anonymous and level 1 applications. If no identity is found the person is added
		// explicitly. If an identity exists but has no 200ESR correlation, a stub is created. If
		// the person is already on file, its profile is refreshed, subject to the PCE and
		// preferred-facility checks.
		Validate.notNull(app, "VOA application must not be null"); 
		Validate.notNull(incoming, "Incoming Person must not be null"); 
		
		// Starts as the same object as incoming. Only the on-file branch replaces it with the
		// clone returned by updateESRCorrelationIfNeeded, and that object is what
		// addPreferredFacilityCorrelation receives.
		Person incomingCopy = incoming;
		
		//set veteran flag
		setVeteranIndicator(app, incoming);
		
		if(logger.isDebugEnabled()){
			logger.debug("Populated Person after procesVOASvc: "+incoming.toString());
			if(incoming != null)
				logger.debug("income test after coming to voaSvc: " + incoming.getIncomeTest(new Integer(Calendar.getInstance().get(Calendar.YEAR)-1)));
		}
	
		PersonIdentityTraits traits = null;
		List<PatientIdentifier> correlations = null;
		
		// The data-enterer fields carry the SSN with an "SSN= " prefix and the applicant's names.
		// searchInfo is read again below for its search token and is passed to addPersonExplicit.
		IdMSearchInfo searchInfo = new IdMSearchInfo();
		
		searchInfo.setExtendedSearch(true); 
		searchInfo.setDataEntererExtension("SSN= " + app.getSsn());   
		searchInfo.setDataEntererFamilyName(app.getLastName());
		searchInfo.setDataEntererGivenName(app.getFirstName());
		
		// An FQID with exactly four caret-separated parts is searched directly; for example,
		// "a^b^c^d" becomes FullyQualifiedIdentity(a,b,c,d). Any other shape, or a null traits
		// result from that search, falls back to a search by the incoming person's identity
		// traits.
		if(!StringUtils.isEmpty(app.getFullQualifiedId()) 
				&& (app.getFullQualifiedId().split("\\^").length == 4)){	
			String[] ids = app.getFullQualifiedId().split("\\^");
			traits = idmServiceDelegate.searchWithCompositeCall(new FullyQualifiedIdentity(ids[0],ids[1],ids[2],ids[3]), false, searchInfo);
	
			if(traits == null){
				correlations = getCorrelationsFromCompositeCall(incoming.getIdentityTraits(), searchInfo);
			}
			else{
				correlations = traits.getAllCorrelations();
			}
		}
		else{
			correlations = getCorrelationsFromCompositeCall(incoming.getIdentityTraits(), searchInfo);
		}	
		
		/*
		 * defaulting non user entered values to form metrics
		 */				
		
		setVoaDefaults(incoming, app);
		
		BigDecimal personId = null;		
				
		// With no correlations the person is added explicitly. The search token held in searchInfo
		// must be non-empty at this point, otherwise the method throws before adding anything.
		if(correlations == null || correlations.size() == 0){

			if(StringUtils.isEmpty(searchInfo.getSearchToken())){
				throw new ServiceException("Procoess Anonymous & Level 1 VOA application: Add Person Explicitly with empty search token"); 
			}
			
			// person not found in MVI: add the person explicitly
			searchInfo.setAddPersonExplicit(true);			
			// A person added this way is tagged with VOA indicator 2. This branch then goes
			// straight to radiation and common processing and never reaches the preferred-facility
			// correlation step.
			incoming.setVOAIndicator(VOA_IND_2);
			
			getPersonService().addPersonExplicit(incoming, searchInfo);
			incoming.setJustAdded(true);
			// The cast assumes addPersonExplicit left a BigDecimal key on incoming.
			// processCommonVOA later requires that key to be non-null.
			personId = (BigDecimal)incoming.getEntityKey().getKeyValue();

		} 
		else{
				
//			if user found in MVI and exists in PS_PERSON (ESR system), track as potential vet 

			String vpid = VPIDEntityKeyImpl.getLongVPID(getICN(correlations));
			// The long VPID is built from the identity of the 200M correlation, found by getICN.
			// If there is no such correlation, getICN returns null and null is what gets passed to
			// getLongVPID.
			incoming.setVPIDValue(vpid);
			// Whether a 200ESR correlation exists decides between creating a person stub and
			// refreshing the existing on-file person.
			PatientIdentifier esrCorr = get200ESRCorrelation(correlations);	
			
			Person adrPerson = null;
						
			// With no 200ESR correlation, the correlation is added first and then a person is
			// found or stubbed by VPID, so a person that already exists by VPID is reused rather
			// than duplicated.
			if(esrCorr == null){
				//ESR correlation not found, a new potential vet, adding ESR correlation manually
				getPersonService().addESRCorrelation(incoming);
				PersonEntityKey personKey = null;
				
				//create ESR person stub 
				try{
					personKey = getPersonService().getPersonIdByVPID(incoming.getVPIDEntityKey());
					if(personKey == null){
						// On this path the stub also receives the veteran flag, which was set to
						// TRUE earlier, and the VOA indicator; the level 2 path creates its stub
						// without them.
						personKey = getPersonService().addPersonStub(incoming.getVPIDEntityKey(), incoming.getVeteran(), incoming.getVOAIndicator());
						// The flush pushes the stub insert to the database before the person is
						// read back by VPID just below.
						getVoaApplicationDAO().flush();
					}
				}
				catch(DAOException ex){
					throw new ServiceException("insert into PS_PERSON_VPID failed: ", ex);
				} 
				
				personId = (BigDecimal)personKey.getKeyValue();
				adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey());
				if(adrPerson != null){
					logger.info("adr person is :" + adrPerson.toString() );
				}
				// If the freshly stubbed person cannot be read back, the method returns null and
				// the application keeps its in-progress status.
				if(adrPerson == null){
					logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
					return null;
				}				
			}
			else{
//				user already exist in the system, get personEntityKey, set identifier field to pass rules validation, get the person for ADR purpose

				adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey()); 
				if(adrPerson == null){
					logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
					return null;
				}			
				
				if (adrPerson != null) {
					// The person id is rebuilt from the key's string form rather than cast, so the
					// on-file key only needs a numeric string value.
					personId = new BigDecimal(adrPerson.getEntityKey().getKeyValueAsString());
				}	
				
				// if the record is flagged pending catastrophic edit, a work list is created.
				if (PENDING_CAT_EDIT.equals(esrCorr.getIdState())){
					
					// A correlation in the PCE state parks the form as pending, storing the
					// incoming person as XML, opens a workflow case, and returns null before
					// anything is sent to messaging. The identifier has not yet been set on
					// incoming at this point.
					setVOAFormPending(app, incoming, "Pending Catastrophic Edit (PCE), vpid= " + esrCorr.getIdentity());
					getWorkflowService().autoCreateCase(incoming, 
							getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
							getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "Identity Trait Updates are pending for the person on the VOA submitted form.");
					return null;
				}
							
//				update 200ESR correlation with latest profile
				incomingCopy = updateESRCorrelationIfNeeded(incoming, adrPerson);			
				
				// Only the first preferred facility is moved onto the clone. Its person reference
				// is cleared before it is added to the other person.
				if((incoming.getPreferredFacilities()!= null) && (incoming.getPreferredFacilities().size()>0)){
					PreferredFacility facility = (PreferredFacility)incoming.getPreferredFacilities().iterator().next();
					facility.setPerson(null);
					incomingCopy.addPreferredFacility(facility);
				}
			} 
			
			// Both sub-branches meet here. personId comes either from the new stub's key or from
			// the on-file person.
			incoming.setIdentifier(personId);
			
//			add preferred facility correlation unless the on-file person carries VOA indicator 2
			if(!VOA_IND_2.equals((adrPerson.getVOAIndicator()))){
				// On-file persons without indicator 2 are retagged with indicator 1 on incoming
				// before the correlation request. If that request fails, the form is parked as
				// pending, a case is opened and null is returned.
				incoming.setVOAIndicator(VOA_IND_1);
				try{
					getPersonService().addPreferredFacilityCorrelation(incomingCopy, correlations); 
				}
				catch(ServiceException ex){
					setVOAFormPending(app, incoming, "Request for VOA Proxy Preferred Facility Patient Record Create Failed due to exception: "+ex.getMessage());						
					getWorkflowService().autoCreateCase(incoming, 
								getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
								getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "Request for VOA Proxy Preferred Facility Patient Record Create Failed");							
						return null;
				}
			}
		}
		
		// A radiation exposure of yes opens a case but does not stop processing.
		processRadiationExposure(incoming);		
		
		// Passing true tells processVOA that this is the anonymous or level 1 path.
		return processCommonVOA(app, incoming, correlations, true);
	}
	
	/**
	 * Runs the same search as processAnonymousLevel1 but never adds persons, stubs or
	 * correlations. It returns the on-file person only when a 200ESR correlation exists and a
	 * person is found by VPID, and null otherwise. Whenever correlations are found, it sets the
	 * VPID on incoming as a side effect.
	 */
	@Override
	public Person getOnFilePersonPersonForAnonymousPerson(VOAApplication app, Person incoming) throws ServiceException {		
		Validate.notNull(app, "VOA application must not be null"); 
		Validate.notNull(incoming, "Incoming Person must not be null"); 
		
		PersonIdentityTraits traits = null;
		List<PatientIdentifier> correlations = null;
		IdMSearchInfo searchInfo = new IdMSearchInfo();
		
		searchInfo.setExtendedSearch(true); 
		searchInfo.setDataEntererExtension("SSN= " + app.getSsn());   
		searchInfo.setDataEntererFamilyName(app.getLastName());
		searchInfo.setDataEntererGivenName(app.getFirstName());

		// Same four-part FQID rule as in processAnonymousLevel1, with trait search as the
		// fallback.
		if(!StringUtils.isEmpty(app.getFullQualifiedId()) 
				&& (app.getFullQualifiedId().split("\\^").length == 4)){	
			logger.info("FQID is present");
			String[] ids = app.getFullQualifiedId().split("\\^");
			logger.info("IDs : " + ids.toString());
			traits = idmServiceDelegate.searchWithCompositeCall(new FullyQualifiedIdentity(ids[0],ids[1],ids[2],ids[3]), false, searchInfo);
									
			if(traits == null){
				logger.info("MVI composite search returned no traits");
				correlations = getCorrelationsFromCompositeCall(incoming.getIdentityTraits(), searchInfo);
			}
			else{
				logger.info("MVI composite search returned traits, now retrieving correlations");
				correlations = traits.getAllCorrelations();
			}
		}
		else{
			logger.info("No FQID present, MVI composite search performed by traits.");
			correlations = getCorrelationsFromCompositeCall(incoming.getIdentityTraits(), searchInfo);
		}
		Person adrPerson = null;
		// Having no correlations and having correlations but no 200ESR correlation both produce
		// null.
		if(correlations == null || correlations.size() == 0){
			logger.info("no correlations found");
			adrPerson = null;
		}
		else{
			String vpid = VPIDEntityKeyImpl.getLongVPID(getICN(correlations));
			logger.info("correlations found, vpid is : " + vpid);
			incoming.setVPIDValue(vpid);
			PatientIdentifier esrCorr = get200ESRCorrelation(correlations);
			if(esrCorr != null){
				logger.info("ESR correlations found for this vpid: " + vpid);
				adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey());
				if(adrPerson == null){
					logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
					return null;
				}
				else{
					return adrPerson;
				}
			}
			else{
				logger.info("no ESR correlations found for this vpid: " + vpid);
				adrPerson = null;
			}
		}
		return adrPerson;
	}
	
	/**
	 * Read-only counterpart for level 2 applicants. Correlations come from the FQID alone, with no
	 * trait fallback. It returns null for an empty FQID, no correlations, no 200ESR correlation or
	 * no person found by VPID. When correlations exist, it sets the VPID on incoming.
	 */
	@Override
	public Person getOnFilePersonForPersonWithDSLogon(VOAApplication app, Person incoming) throws ServiceException {		
		Validate.notNull(app, "VOA application must not be null"); 
		Validate.notNull(incoming, "Incoming Person must not be null"); 
		
		if(StringUtils.isEmpty(app.getFullQualifiedId())){
			logger.error("VOA LOA2+ Aplication with empty fully qualified identifier");
			return null;
		}
		
		List<PatientIdentifier> correlations = idmServiceDelegate.getCorrelationsByFullyQualifiedIdentifier(app.getFullQualifiedId());
		if (correlations == null || correlations.size() == 0) {
			return null;
		}
		else{
			String vpid = VPIDEntityKeyImpl.getLongVPID(getICN(correlations));
			incoming.setVPIDValue(vpid);
			PatientIdentifier esrCorr = get200ESRCorrelation(correlations);
			Person adrPerson = null;
			if(esrCorr == null){
				logger.info("no esr correlation found - person not known to ES");
				return null;
			}
			else{
				adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey());
				if(adrPerson == null){
					logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
					return null;
				}
				else{
					return adrPerson;
				}
			}	
		}
	}	

	/**
	 * Trusts the FQID. If the FQID is empty it returns null and the status stays in progress. If
	 * the FQID finds nobody, the person is not added; the form is parked as pending and
	 * notifications are sent instead. The stub is created without a veteran flag or indicator, and
	 * the preferred-facility correlation is always requested. processCommonVOA is then called with
	 * false.
	 */
	private Person processDSLogonLevel2(VOAApplication app, Person incoming) throws ServiceException {		
		Validate.notNull(app, "VOA application must not be null"); 
		Validate.notNull(incoming, "Incoming Person must not be null"); 
		
		if(StringUtils.isEmpty(app.getFullQualifiedId())){
			logger.error("VOA LOA2+ Aplication with empty fully qualified identifier");
			return null;
		}

		Person incomingCopy = incoming;
//		call MPI to look up person via the full qualified identifier passed with the VOA application that was created upon the user successfully authenticating. 
		
		List<PatientIdentifier> correlations = idmServiceDelegate.getCorrelationsByFullyQualifiedIdentifier(app.getFullQualifiedId());		
		
		// An FQID that maps to no correlations is recorded as pending, with the reason in the
		// error text, so that it can be resubmitted later.
		if(correlations == null || correlations.size() == 0){
			//Person not found with DSLogon FQID;
			setVOAFormPending(app, incoming, "Person not found from MVI with FQID= " + app.getFullQualifiedId());

            // send email notification if the service is configured
            sendPersonNotFoundEmail(app, incoming);
			
			return null;
		}

		String vpid = VPIDEntityKeyImpl.getLongVPID(getICN(correlations));	
		incoming.setVPIDValue(vpid);
		
		BigDecimal personId = null;
		PatientIdentifier esrCorr = get200ESRCorrelation(correlations);		
		// Defaults are applied only after correlations are found. The pending snapshot stored in
		// the not-found case above therefore holds the person before defaults, unlike the
		// anonymous path, which applies them earlier.
		setVoaDefaults(incoming, app);
		
		Person adrPerson = null;
		if(esrCorr == null){
			//ESR correlation not found, a new vet, adding ESR correlation manually
			getPersonService().addESRCorrelation(incoming);
			
			PersonEntityKey personKey = null;
			
			//create ESR person stub, populate person for ADR purpose
			try{
				personKey = getPersonService().getPersonIdByVPID(incoming.getVPIDEntityKey());
				if(personKey == null){
					// Unlike the anonymous path, the stub is added without the veteran flag or VOA
					// indicator.
					personKey = getPersonService().addPersonStub(incoming.getVPIDEntityKey());
					// Flushes the stub insert so the VPID read below can find the new row.
					getVoaApplicationDAO().flush();
				}
			}
			catch(DAOException ex){
				throw new ServiceException("insert into PS_PERSON_VPID failed: ", ex);
			} 

			personId = (BigDecimal)personKey.getKeyValue();
			adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey()); 
			if(adrPerson == null){
				logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
				return null;
			}			
			// The identifier is set only once the stub person has been read back, and
			// processCommonVOA later relies on the person's key.
			incoming.setIdentifier(personId);
			
		}
		//	user already exist in the system, get personEntityKey, set identifier field to pass rules validation, get the person for ADR purpose,
		else{
			adrPerson = getPersonService().getPersonWithoutIdentityTraits(incoming.getVPIDEntityKey());
			if(adrPerson == null){
				logger.error("Cannot process person. onFile person not found for vpid= "+ incoming.getVPIDEntityKey().getKeyValueAsString());
				return null;
			}
			// The identifier is set before the PCE check, so a parked pending snapshot on this
			// path carries the person id.
			personId = new BigDecimal(adrPerson.getEntityKey().getKeyValueAsString());
			incoming.setIdentifier(personId);
			// if the record is flagged pending catastrophic edit, a work list is created.
			if (PENDING_CAT_EDIT.equals(esrCorr.getIdState())){
				
				// Same PCE handling as the anonymous path: the form is parked as pending, a case
				// is opened, and nothing is sent on to messaging.
				setVOAFormPending(app, incoming, "Pending Catastrophic Edit (PCE), vpid= " + esrCorr.getIdentity());
				getWorkflowService().autoCreateCase(incoming, 
						getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
						getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "Identity Trait Updates are pending for the person on the VOA submitted form.");
				return null;
			}
						
//			update 200ESR correlation with latest profile
			incomingCopy = updateESRCorrelationIfNeeded(incoming, adrPerson);			
			
			if((incoming.getPreferredFacilities()!= null) && (incoming.getPreferredFacilities().size()>0)){
				PreferredFacility facility = (PreferredFacility)incoming.getPreferredFacilities().iterator().next();
				facility.setPerson(null);
				incomingCopy.addPreferredFacility(facility);			
			}
		}
				
		//this is a veteran in potential
		incoming.setVeteran(Boolean.TRUE);
		
		//add preferred facility correlation
		try{
			// Requested for every level 2 applicant, with no VOA indicator check. Any failure
			// parks the form as pending with a case and returns null.
			getPersonService().addPreferredFacilityCorrelation(incomingCopy, correlations);  
		}
		catch(ServiceException ex){				
			setVOAFormPending(app, incoming, "Request for VOA Proxy Preferred Facility Patient Record Create Failed due to exception: "+ex.getMessage());						
			getWorkflowService().autoCreateCase(incoming, 
							getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
							getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "Request for VOA Proxy Preferred Facility Patient Record Create Failed");			
			return null;
		}		

		processRadiationExposure(incoming);
		
		// Passing false marks the level 2 path for processVOA.
		return processCommonVOA(app, incoming, correlations, false); 
	}	

	/**
	 * Returns true when incoming has a preferred facility whose station number matches no
	 * correlation's station number, or when there are no correlations at all. For example,
	 * facility X with correlations at 200M and 200ESR gives true, and adding a correlation at X
	 * makes it false. Only the first preferred facility is compared.
	 */
	private boolean hasANewPreferredFacility(Person incoming, List<PatientIdentifier> correlations){		
		if(incoming.getPreferredFacility() == null || incoming.getPreferredFacilities().size() == 0){
			return false;
		}

		if(correlations == null || correlations.size() == 0){
			return true;
		}
		else{			
			String PF = ((PreferredFacility)incoming.getPreferredFacilities().iterator().next()).getFacility().getStationNumber();
			Iterator it = correlations.iterator();
			PatientIdentifier pid = null;

			if(PF == null)
				return false;

			while(it.hasNext()){
				pid = (PatientIdentifier) it.next();
				if(PF.equals(pid.getStationNumber())){
					//if a matched preferred facility correlation does exist, no need to add identical facility again
					return false;
				}
			}	
		}

		return true;		
	}

	/**
	 * Shared end stage for both paths. It links the application to the person and sends the person
	 * to MessagingService.processVOA. It then decides between pending, failed and successful,
	 * cleans up orphaned applications and sends a confirmation email. Every return of null leaves
	 * a status on the application that explains why.
	 */
	private Person processCommonVOA(VOAApplication app, Person incoming, List<PatientIdentifier> correlations, boolean isAnonymousLOA1) throws ServiceException {
		
		Validate.notNull(incoming.getPersonEntityKey(), "Incoming Person here must have person id not null");
		// The key must be a BigDecimal, because it becomes the application's person id.
		BigDecimal personId = (BigDecimal) incoming.getPersonEntityKey().getKeyValue();

		app.setPersonId(personId);
		
		// The person link is persisted before messaging, so it survives even if processing fails
		// below.
		updateVOAApplication(app);
			
		// Every attachment gets the person id, and one case is opened for the whole set rather
		// than one per attachment.
		if((app.getFileAttachments() != null)&&(app.getFileAttachments().size()>0)){
			Iterator it = app.getFileAttachments().iterator();
			while(it.hasNext()){
				VoaFileAttachment att = (VoaFileAttachment)it.next();
				att.setPersonId(personId);
			}
			
			getWorkflowService().autoCreateCase(incoming, 
					getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
					getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "VOA Attached Evidence Provided by Applicant.");				
		}
		
		VAFacility sendingFacility = VOA_VA_FACILITY; 
		
		VerificationInfo info = new VerificationInfo();
		// The verification site number is the code of the cached facility, which is also passed as
		// the sending facility.
		info.setSiteNumber(sendingFacility.getCode());
		
		CampLejeuneVerification cl = (CampLejeuneVerification)incoming.getSpecialFactorByType(CampLejeuneVerification.class);
		if(cl != null){
			// The Camp Lejeune registration date is the application's creation date, not the
			// processing time.
			cl.setRegistrationDate(new ImpreciseDate(app.getCreatedOn()));
		}	

		Person result = null;
		try{
			result = getMessagingService().processVOA(incoming, sendingFacility, info, isAnonymousLOA1, correlations);			
		}
		catch(AddProxyPreferredFacilityException aex){			
			// This exception is checked first and gets pending treatment, which keeps a stored
			// copy for resubmission. Other ServiceExceptions and any other Throwable mark the form
			// FORM_SUBMISSION_FAILED with error text and return null.
			logger.error("Request for VOA Proxy Preferred Facility Patient Record Create Failed due to exception: (submission id="+app.getEntityKey().getKeyValueAsString()+"): "+ExceptionUtils.getFullStackTrace(aex));			
			setVOAFormPending(app, incoming, "Request for VOA Proxy Preferred Facility Patient Record Create Failed due to exception: "+ExceptionUtils.getRootCause(aex));
			return null;
		}
		catch(ServiceException ex){
			logger.error("VOA Process submission failed due to exception: (submission id="+app.getEntityKey().getKeyValueAsString()+"): "+ExceptionUtils.getFullStackTrace(ex));			
			app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_SUBMISSION_FAILED));
			app.setErrorText("VOA Process submission failed due to exception: "+ExceptionUtils.getCause(ex));
			
			updateVOAApplication(app);
			return null;
		}
		catch(Throwable t){
			logger.error("Throwable exception during VOA Process submission: (submission id="+app.getEntityKey().getKeyValueAsString()+"): "+ExceptionUtils.getFullStackTrace(t));			
			app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_SUBMISSION_FAILED));
			app.setErrorText("Throwable exception during VOA Process submission: "+ExceptionUtils.getFullStackTrace(t));
			updateVOAApplication(app);
			return null;
		}
	
		// A result with neither a current determination nor any in its collection counts as not
		// accepted. The form is parked as pending, a case is opened and null is returned.
		if((result.getEnrollmentDetermination() == null)&&(result.getEnrollmentDeterminations().size() == 0)){
			
			setVOAFormPending(app, incoming, "The information for the person on the VOA submitted form was not accepted.");
			getWorkflowService().autoCreateCase(incoming, 
					getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
					getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "The information for the person on the VOA submitted form was not accepted.");

			return null;
		}
		// Success is recorded before orphan cleanup and email. A failure in either of those steps
		// does not undo the status.
		app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_PROCESSED_SUCCESSFUL));				
		updateVOAApplication(app);

		// Orphan cleanup is keyed on the FQID, so applications without one skip it.
		if(app.getFullQualifiedId() != null){
			//remove orphaned incoming VOA application if exist
			removeOrphanedVOAApplication(app);
		}		

		//send confirmation email        
        if(incoming.getEmails() != null && incoming.getEmails().size() > 0){
        	// The array is sized to the email set, and every address fills it in iteration order.
        	String[] toList = new String[incoming.getEmails().size()];
        	 int i = 0;
        	 Iterator it = incoming.getEmails().iterator();
        	 while(it.hasNext()){
        		 toList[i] = ((Email)it.next()).getAddress();
        		 i++;
        	 }
        	
        	 if(bulletinService != null ){

        		 Map bulletinData = new Hashtable();
        		 bulletinData.put("FirstName", incoming.getLegalName().getGivenName());
        		 bulletinData.put("LastName", incoming.getLegalName().getFamilyName());
        		 bulletinData.put("PreferredFacility", incoming.getPreferredFacility().getDescription());
        		 bulletinData.put("SubmissionTime", app.getCreatedOn());
        		 bulletinData.put("SubmissionId", app.getEntityKey().getKeyValueAsString());

        		 try {
        			 // A sending failure is only logged. The success status already saved stands
        			 // and the result is still returned.
        			 bulletinService.sendEmailBulletinTo(BulletinTrigger.DataType.Initial_Submission_Confirmation, bulletinData, toList);					
        		 } catch (Exception mex) {
        			 logger.error("VOA end of process - cannot send email notification for appId= " + app.getEntityKey().getKeyValueAsString() + "\nError Message: " + mex.getMessage());
        		 }
        	 }
        }
		
		return result;
	}
	
	private void setVOAFormPending(VOAApplication app, Person incoming, String errorTxt) throws ServiceException{		
		// Records the pending status and reason, then stores the incoming person as XML in the
		// resubmission data; resubmitVoaApplication later replays that XML. The resubmission
		// record is created on first use and keyed by the application id.
		app.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_PROCESSING_PENDING));
		app.setErrorText(errorTxt);
		
		VOAResubmissionData data = app.getVOAResubmissionData();
		if(data == null){
			data = new VOAResubmissionData();
			data.setVoaApplicationId((BigDecimal)app.getEntityKey().getKeyValue());
			app.setVOAResubmissionData(data);
		}
		
		try {
			// The catch is needed only because serializeXML declares SQLException.
			data.setApplicationData(serializeXML(incoming));
		} catch (SQLException se) {
			throw new ServiceException("processVoaApplication failed when setVOAFormPending - unable to serialize Person object. Submission id = "+ app.getEntityKey().getKeyValueAsString(),se);
		}
		
		// The person link is set only when incoming already has an entity key. Forms parked before
		// a person exists stay unlinked.
		if(incoming.getEntityKey() != null){
			app.setPersonId((BigDecimal)incoming.getEntityKey().getKeyValue());
		}
		
		// All changes above are persisted in a single update.
		updateVOAApplication(app);
	}
	
	@SneakyThrows
	private Person updateESRCorrelationIfNeeded(Person incoming, Person adrPerson) throws ServiceException{						
			PersonIdentityTraits esrTraits = getPersonService().getESRCorrelation(incoming.getVPIDEntityKey());
			// Traits that are missing for the VPID are treated as an error, not a skip, so the
			// caller's flow stops here.
			if(esrTraits == null){				
				throw new ServiceException("Process VOA application - 200ESR Person Traits does not exist for vpid = "+ incoming.getVPIDEntityKey().getKeyValue());
			}
	
			boolean isUpdated = false;
						
			// The clone takes every change, and adrPerson stays untouched so its address and phone
			// can be compared below.
			Person adrPersonCopy = (Person)adrPerson.clone();
			
			//update 200ESR person with back feed from MPI		
			Name esrName = esrTraits.getLegalName();
			if (esrName != null)
			{
				adrPersonCopy.setLegalName(esrName);
			}
			
			if (esrTraits.getNames() != null){
				esrName = Name.getNameOfType(esrTraits.getNames(), NameType.ALIAS_NAME.getName());
				if (esrName != null) {
					adrPersonCopy.setAliasName(esrName);
				}
			}
			
			if (!StringUtils.isEmpty(esrTraits.getMothersMaidenName())) {
				adrPersonCopy.setMothersMaidenName(esrTraits.getMothersMaidenName());		
			}

			// The official SSN is replaced rather than kept alongside the new one.
			if(esrTraits.getSsn() != null){
				
				if(adrPersonCopy.getOfficialSsn() != null){
					adrPersonCopy.removeSsn(adrPersonCopy.getOfficialSsn());
				}
				adrPersonCopy.addSsn(esrTraits.getSsn());
			}
				
			if (!StringUtils.isEmpty(esrTraits.getDateOfDeathText())) {			   
				DeathRecord deathRecord = new DeathRecord();
				
				// The death text is parsed with the pattern yyyyMMdd. The standard form of the
				// result is cut to its first 8 characters when longer, which keeps only the date
				// part.
				Date date = stringToDate(esrTraits.getDateOfDeathText(),"yyyyMMdd");
				ImpreciseDate dateWithTime = ImpreciseDateUtils.createImpreciseDateWithoutTime(date);
				String impreciseString =dateWithTime.toStandardFormat();
				if (impreciseString.length() > 8) {
					impreciseString = impreciseString.substring(0, 8);
				}
				ImpreciseDate dateWithoutTime = new ImpreciseDate(impreciseString);
		
				deathRecord.setDeathDate(dateWithoutTime);
				// The report date is the current time, and the source and receiving facility are
				// fixed lookups rather than values from the traits.
				deathRecord.setDeathReportDate(new Date());
				deathRecord.setLazarusDate(null);
				deathRecord.setDataSource(getLookupService().getDeathDataSourceByCode(DeathDataSource.CODE_DEATH_CERT_ON_FILE.getCode()));
				deathRecord.setFacilityReceived(getLookupService().getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));								
				adrPersonCopy.setDeathRecord(deathRecord);				
			}	
			
			if (esrTraits.getGender() != null) {
				adrPersonCopy.setGender(esrTraits.getGender());
			}			 

			if(esrTraits.getBirthRecord() != null){
					adrPersonCopy.setBirthRecord(esrTraits.getBirthRecord());					
			}
												
			//permanent address update case
			Address newAddr = incoming.getPermanentAddress();
			Address oldAddr = adrPerson.getPermanentAddress();
			if(newAddr != null){

				if(oldAddr == null){
					isUpdated = true;
					Address newAddrCopy = (Address)newAddr.clone();
					newAddrCopy.setPerson(null);
					adrPersonCopy.addAddress(newAddrCopy);
				}
				else if(
						(!StringUtils.isEmpty(newAddr.getLine1()) && !newAddr.getLine1().equalsIgnoreCase(oldAddr.getLine1()))
						|| (!StringUtils.isEmpty(newAddr.getLine2()) && !newAddr.getLine2().equalsIgnoreCase(oldAddr.getLine2()))
						|| (!StringUtils.isEmpty(newAddr.getLine3()) && !newAddr.getLine3().equalsIgnoreCase(oldAddr.getLine3()))
						|| (!StringUtils.isEmpty(newAddr.getCity()) && !newAddr.getCity().equalsIgnoreCase(oldAddr.getCity()))
						|| (!StringUtils.isEmpty(newAddr.getState()) && !newAddr.getState().equalsIgnoreCase(oldAddr.getState()))
						|| (!StringUtils.isEmpty(newAddr.getZipCode()) && !newAddr.getZipCode().equalsIgnoreCase(oldAddr.getZipCode()))
						|| (!StringUtils.isEmpty(newAddr.getCountry()) && !newAddr.getCountry().equalsIgnoreCase(oldAddr.getCountry())))
				{

					isUpdated = true;
					adrPersonCopy.removeAddress(oldAddr);
					Address newAddrCopy = (Address)newAddr.clone();
					newAddrCopy.setPerson(null);							
					adrPersonCopy.addAddress(newAddrCopy);
				}
			}

			//home phone number update case
			if((incoming.getHomePhone() != null)&&(!StringUtils.isEmpty(incoming.getHomePhone().getPhoneNumber())))
			{				
				// Runs only when the incoming home phone is non-blank. A missing on-file phone, or
				// a number that differs ignoring case, replaces the phone with a detached clone.
				if((adrPerson.getHomePhone() == null)
						|| (!incoming.getHomePhone().getPhoneNumber().equalsIgnoreCase(adrPerson.getHomePhone().getPhoneNumber())))
				{

					isUpdated = true;

					if(adrPerson.getHomePhone()!=null){
						adrPersonCopy.removePhone(adrPerson.getHomePhone());
					}

					Phone homePhoneCopy = (Phone)incoming.getHomePhone().clone();
					homePhoneCopy.setPerson(null);
					adrPersonCopy.addPhone(homePhoneCopy);
				}
			}


			
			// Only address or phone changes trigger the profile update, even though the trait
			// changes above are also on the clone.
			if(isUpdated){
				getPersonService().updateProfileForESRCorrelation(adrPersonCopy);
			}	
		
	
		return adrPersonCopy;
	}

	
	/**
	 * Linear scan that returns the first correlation whose station number is "200ESR". A null
	 * list, an empty list or no match returns null.
	 */
	private PatientIdentifier get200ESRCorrelation(List correlations){
		if(correlations == null || correlations.size() == 0){
			return null;
		}else{
			PatientIdentifier pid = null;
			Iterator it = correlations.iterator();
			while(it.hasNext()){
				pid = (PatientIdentifier)it.next();
				if("200ESR".equals(pid.getStationNumber()))
					return pid;
			}
		}
		return null;
	}
	
	/**
	 * Returns the identity of the first correlation whose station number is "200M", or null when
	 * there is none. Callers build the VPID from this value.
	 */
	private String getICN(List correlations){
		if(correlations == null || correlations.size() == 0){
			return null;
		}else{
			PatientIdentifier pid = null;
			Iterator it = correlations.iterator();
			while(it.hasNext()){
				pid = (PatientIdentifier)it.next();
				if("200M".equals(pid.getStationNumber()))
					return pid.getIdentity();
			}
		}
		return null;
	}
	
	
	/**
	 * Fills in values the form does not collect. The permanent address, every phone and every
	 * email get the application's creation date as change date, the VAMC source and incoming's
	 * preferred facility as site. Association update dates use that same creation date. The
	 * lookups for these sources are repeated for each element.
	 */
	private void setVoaDefaults(Person incoming, VOAApplication app) throws ServiceException{
		
		//use applog date
		Date appLogDate = app.getCreatedOn();
		
		Address address = incoming.getPermanentAddress();
        if (address != null) {
        	address.setChangeDate(appLogDate);
        	address.setChangeSource(getLookupService().getAddressChangeSourceByCode(AddressChangeSource.CODE_VAMC.getName()));
        	address.setChangeSite(incoming.getPreferredFacility());
        }
               
        Set phones = incoming.getPhones();
 
        if(phones != null && phones.size() > 0){
        	Iterator iter = phones.iterator();
        	while(iter.hasNext()){
        		Phone ph = (Phone)iter.next();
        		ph.setChangeDate(appLogDate);
        		ph.setSourceOfChange(getLookupService().getPhoneSourceOfChangeByCode(PhoneSourceOfChange.CODE_VAMC.getName()));
        		ph.setSiteOfChange(incoming.getPreferredFacility());
        	}
        }
               
        Set emails = incoming.getEmails();
        if(emails != null && emails.size() > 0){
        	Iterator iter = emails.iterator();
        	while(iter.hasNext()){
        		Email em = (Email)iter.next();
        		em.setChangeDate(appLogDate);
        		em.setSourceOfChange(getLookupService().getEmailSourceOfChangeByCode(EmailSourceOfChange.CODE_VAMC.getName()));
        		em.setSiteOfChange(incoming.getPreferredFacility());
        	}
        }
        
        Set associations = incoming.getAssociations();
        if(associations != null && associations.size() > 0){
             Association assoc = null;
             Iterator it = associations.iterator();
             while(it.hasNext()){
            	 assoc = (Association)it.next();
            	 assoc.setLastUpdateDate(appLogDate);
             }
        }
        
        AgentOrangeExposure aoe = incoming.getAgentOrangeExposure();
        // When exposure is yes, the location is always set to the Vietnam code, replacing any
        // location given.
        if(aoe != null 
        		&& aoe.getAgentOrangeExposureIndicator() != null 
        		&& Indicator.YES.getCode().equals(aoe.getAgentOrangeExposureIndicator().getCode())){
        	aoe.setLocation(getLookupService().getAgentOrangeExposureLocationByCode(AgentOrangeExposureLocation.CODE_VIETNAM.getCode()));
        }
        
        if(Boolean.TRUE.equals(incoming.getAppointmentRequestResponse())){
        	incoming.setAppointmentRequestDate(appLogDate);
        }

        // Only the first Medicare entry gets the cached facility as report site, and only when the
        // general insurance collection is also non-null.
        if((incoming.getInsurances() != null)&&(incoming.getMedicareInsurances()!= null)&&(incoming.getMedicareInsurances().size()>0)){
        	Medicare mc = (Medicare)incoming.getMedicareInsurances().iterator().next();
        	mc.setReportSite(VOA_VA_FACILITY);
        }
        
        if((incoming.getPrivateInsurances() != null)&&(incoming.getPrivateInsurances().size()>0)){
        	if(INSURED_RELATIONSHIP_VETERAN == null){
        		INSURED_RELATIONSHIP_VETERAN = getLookupService().getInsuredRelationshipByCode(InsuredRelationship.CODE_VETERAN.getCode());
        	}
        	PrivateInsurance ins = null;
        	Iterator it = incoming.getPrivateInsurances().iterator();
        	while(it.hasNext()){
        		ins = (PrivateInsurance)it.next();
        		// An insurance with no subscriber gets a new one, the veteran himself.
        		InsuranceSubscriber sub = (ins.getSubscriber()==null)? new InsuranceSubscriber(): ins.getSubscriber();
        		// Every private insurance subscriber, whether new or existing, is forced to the
        		// veteran relationship.
        		sub.setRelationship(INSURED_RELATIONSHIP_VETERAN);
        		ins.setSubscriber(sub);
        	}
        }
        
        if(incoming.getMedicaidFactor()!= null){
        	incoming.getMedicaidFactor().setLastUpdateDate(appLogDate);
        }
        
        // The prior calendar year: a run in year N reads the year N-1 income test and statement.
        Integer prevCalendarYear = new Integer(Calendar.getInstance().get(Calendar.YEAR)-1);
		IncomeTest it = incoming.getIncomeTest(prevCalendarYear);
		// The prior-year income test is not sent for adjudication and is marked as agreeing to pay
		// the deductible.
		if(it != null){
			it.setSendForAdjudication(Boolean.FALSE);
			it.setAgreesToPayDeductible(Boolean.TRUE);
		}
		
		MaritalStatus status = incoming.getMaritalStatus(); 
		FinancialStatement stmt = incoming.getFinancialStatement(prevCalendarYear); 
		Boolean marritedLastYear = false;
		// Only married, separated, divorced or widowed status checks spouse financials. For
		// example, in year N the cutoff is 1/1 of N-1, so a marriage during N-1 itself gives false
		// while one in N-2 gives true. The first qualifying spouse ends the scan.
		if( status != null &&(MaritalStatus.CODE_MARRIED.getCode().equals(status.getCode()) 
				|| MaritalStatus.CODE_SEPARATED.getCode().equals(status.getCode()) 
				|| MaritalStatus.CODE_DIVORCED.getCode().equals(status.getCode()) 
				|| MaritalStatus.CODE_WIDOWED.getCode().equals(status.getCode()) )	)
		{
			if(stmt != null && stmt.getSpouseFinancials() != null && stmt.getSpouseFinancials().size() != 0){
				Iterator iter = stmt.getSpouseFinancials().iterator();
				while(iter.hasNext()){
					SpouseFinancials spf = (SpouseFinancials)iter.next();
					// a marriage dated before January 1st of the previous calendar year counts
					if(spf.getReportedOn()!= null && spf.getReportedOn().getMarriageDate() != null 
							&& spf.getReportedOn().getMarriageDate().compareTo(new ImpreciseDate("1/1/"+prevCalendarYear))<0 ){
						marritedLastYear = true;
						break;
					}
				}	
			}			
		}
		
		// Written even when false, so it overwrites any value already on the statement.
		if(stmt != null){
			stmt.setMarriedLastCalendarYear(marritedLastYear);
		}

        return;
	}
		
/* BEGIN RESUBMIT ************************************************************************************************************************************ */

	
	@Override
	public void resubmit(List applicationIds) throws ServiceException {
		// Ids with no stored application are dropped by find. Each remaining application is
		// replayed in order, and an exception on one stops the rest.
		List voaApps = find(applicationIds);
		for(Iterator i=voaApps.iterator(); i.hasNext();) {
			VOAApplication voaApp = (VOAApplication)i.next();
			resubmitVoaApplication(voaApp);
		}
		
	}
	
    /**
     * The result follows the input order and skips ids whose lookup returns null. The ids must be
     * BigDecimal values.
     */
    public List find(List applicationIds) throws ServiceException {
		List voaApps = new ArrayList();
		try {
			for(Iterator i=applicationIds.iterator(); i.hasNext();) {
				BigDecimal appId = (BigDecimal)i.next();
				VOAApplication voaApp = getVoaApplicationDAO().getByApplicationId(appId);
				if(voaApp!=null) {
					voaApps.add(voaApp);
				}
			}
		} catch (DAOException e) {
			throw new ServiceException("VOA Application retrieval Failed ",e);
		}
		return voaApps;
    }
    
    @Override
    public List getResubmissionVOAApplications() throws ServiceException {
    	List lst=null;
    	try {
    		
    		// The DAO chooses which applications qualify for resubmission.
    		lst = getVoaApplicationDAO().getVOAResubmissionApplications();
    	}
    	catch(DAOException dex) {
    		throw new ServiceException("Error getting Resubmission VOA form list", dex);
    	}
    	return lst;
    }
    
    @Override
    public void resubmitVoaApplication(VOAApplication voaApp) throws ServiceException {
    	
    	Validate.notNull(voaApp, "Resubmission VOAApplication must not be null");
    	Validate.notNull(voaApp.getEntityKey(), "Resubmission VOAApplication id must not be null");
    	Validate.notNull(voaApp.getVOAResubmissionData(), "Resubmission VOAApplication Data must not be null");
    	Validate.notNull(voaApp.getEntityKey(), "Resubmission VOAApplication id must not be null");
    	
    	
    	if(voaApp.getVOAResubmissionData() != null){
    		VOAResubmissionData data = voaApp.getVOAResubmissionData();

        	// Resubmission data without stored XML cannot be replayed, so this fails with the
        	// submission id in the message.
        	if(data.getApplicationData() == null){
        		throw new ServiceException("Resubmit VoaApplication failed with empty resubmission data. Submission id = "+voaApp.getEntityKey().getKeyValueAsString());
        	}

			BigDecimal appId = (BigDecimal)voaApp.getEntityKey().getKeyValue();
			Person person = null;

			try {
				// Rebuilds the person from the XML stored by setVOAFormPending.
				person = deserializeXML(voaApp.getVOAResubmissionData().getApplicationData());
			} catch (SQLException se) {
				throw new ServiceException("Resubmit VoaApplication failed: can not serialize person object. Submission id = "+ voaApp.getEntityKey().getKeyValueAsString(),se);
			} 

			// The status becomes FORM_RESUBMITTED and the stored XML is cleared. This is persisted
			// and flushed before forwarding, so the snapshot is used only once.
			voaApp.setApplicationStatus((VOAApplicationStatus)getLookupService().getByCode(VOAApplicationStatus.class,VOAApplicationStatus.FORM_RESUBMITTED));
			voaApp.getVOAResubmissionData().setApplicationData(null);

			try {
				getVoaApplicationDAO().update(voaApp);
				getVoaApplicationDAO().flush();
			} catch (DAOException ex) {
				throw new ServiceException("Update VOA Resubmition failed: ",ex);
			}
			
			// The trigger event carries the rebuilt person, not a fresh copy of the form.
			forwardVOAApplication(appId, person);			
			
    	}
    	else{
    		throw new ServiceException("Resubmit VoaApplication failed with empty resubmission data. Submission id = "+voaApp.getEntityKey().getKeyValueAsString());
    	}	 	
    }
    
/* END RESUBMIT ************************************************************************************************************************************ */
    
/* BEGIN SEARCH ************************************************************************************************************************************ */
    
	@Override
	public List search(SearchQueryInfo searchQueryInfo) throws ServiceException {
		// Delegates to searchPendingSubmissions with the same criteria.
		return searchPendingSubmissions(searchQueryInfo);

	}
		
	@Override
	public List searchPendingSubmissions(SearchQueryInfo searchQueryInfo) throws ServiceException {
		
		List pendingSubmissions = null;
		
		try{
			// The query info must be a VOASearchCriteria, because it is cast without a check.
			VOASearchCriteria searchCriteria = (VOASearchCriteria)searchQueryInfo; 
			
			List applicationIds = null;
			
			if(applicationIds != null && applicationIds.size()>0){
				searchCriteria.setApplicationIds(applicationIds);
			}
		
			// The DAO returns VOASearchResultBean rows, and they are returned unchanged.
			pendingSubmissions = getVoaApplicationDAO().find(searchCriteria);
			
			for(int i=0; ((pendingSubmissions != null)&&i<pendingSubmissions.size()); i++){
				VOASearchResultBean voaBean = (VOASearchResultBean) pendingSubmissions .get(i);
				BigDecimal appId = voaBean.getApplicationId();
			}
		}
		catch(DAOException e){
			throw new ServiceException("Pending Submissions Search Failed",e);
		}
		
		return pendingSubmissions;
	}
	
/* END SEARCH ************************************************************************************************************************************ */
	
	private void processRadiationExposure(Person incoming) throws ServiceException {
		// A radiation exposure of yes opens a workflow case. Other values, or no exposure record,
		// do nothing.
		RadiationExposure rexp = incoming.getRadiationExposure();
		if(rexp != null
				&& rexp.getRadiationExposureIndicator() != null 
	    		&& Indicator.YES.getCode().equals(rexp.getRadiationExposureIndicator().getCode())
	    		){
			getWorkflowService().autoCreateCase(incoming, 
					getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
					getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),null, "Radiation Exposure Indicated");				
		}
	}
	
	/**
	 * Uses a default XStream instance, and a null person yields null. The result is the text
	 * stored as resubmission data.
	 */
	private String serializeXML(Person p) throws SQLException {
		if(p == null) return null;
		
		XStream xstream = new XStream();				
		return xstream.toXML(p);
	}
		
	/**
	 * Reads only types on an allow list. It starts from no permitted types and then allows null,
	 * primitives, arrays, String, BigDecimal, subtypes of Date, Calendar, Collection and Map, and
	 * any class under gov.va.med or java.util. Any other type in the XML makes fromXML throw, and
	 * the root element must be a Person for the cast to succeed. Null input yields null.
	 */
	private Person deserializeXML(String xml) throws SQLException {
		if(xml == null) return null;
		XStream xstream = new XStream();
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class, BigDecimal.class });
		xstream.allowTypeHierarchy(Date.class);
		xstream.allowTypeHierarchy(Calendar.class);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypesByWildcard(new String[] { "gov.va.med.**", "java.util.**" });
		return (Person)xstream.fromXML(xml);
	}
	
	/**
	 * Parses with the given pattern. Any parse failure is logged and null is returned instead of
	 * an exception.
	 */
	public Date stringToDate(String string, String dateFormatStr){
		Date date = null;
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
			date = dateFormat.parse(string);
		}
		catch(Exception ex){
		  logger.error("Exception @stringToDate  :", ex);
		}    
		return date;
	}
	
    /**
     * Labels returned by convertFormType and passed to the workflow email.
     */
    public static final String TXT_1010EZ = "1010EZ";
    public static final String TXT_1010EZR = "1010EZR";
    public static final String TXT_1010HS = "1010HS";
    public static final String TXT_1010SH = "1010SH";
    public static final String TXT_1010CG = "1010CG";
    public static final String TXT_21526EZ = "21526EZ";
		
	/**
	 * Indicator set on incoming by processAnonymousLevel1 for on-file persons before their
	 * preferred-facility correlation is requested.
	 */
	public static final Character VOA_IND_1 = '1';
	
	/**
	 * Indicator for persons added explicitly. On-file persons carrying it skip the
	 * preferred-facility correlation step on the anonymous path.
	 */
	public static final Character VOA_IND_2 = '2';
	
	
};
