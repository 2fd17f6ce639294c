package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.EEResultInfo;
import gov.va.med.fw.rule.SimpleRuleDataAware;

/**
 * The base implementation of an object used for manipulating data in the rule framework execution.
 * An object of this type contains pristine data which has not been changed.
 * An object of this type contains incoming data that needs to be worked on or processed.
 * An object of this type contains resulting data that has been worked on.
 * It also carries flags describing the context of the call, such as
 * <li>isDataFromGUI()
 * <li>isDataFromMVI()
 * <li>isReviewOnly()
 * <li>getEEResultInfo()
 * <li>isZ10Sent()
 * <li>isVOAapplication()
 * <li>isFromAddNewPerson()
 * <li>getFiredClockType()
 */
public abstract class BaseData extends SimpleRuleDataAware
{
	private static final long serialVersionUID = -1370346746640850300L;
    
	/**
	 * Flags start false and object fields start null, so callers set only the ones that apply to
	 * the current rule call.
	 */
	private boolean isDataFromGUI = false;
	private boolean isDataFromMVI = false;
	private String useCaseName = null;
    private boolean isReviewOnly = false;
    private boolean isCleanup = false;
    private EEResultInfo eEResultInfo = null;
    private boolean z10Sent = false;
    private EGTSetting activeEGTSetting = null;
	private VAFacility sendingFacility;
	private String dfn;
	/**
	 * This is boxed so that null can mean no income year has been set, as distinct from any
	 * numeric year.
	 */
	private Integer incomeYearForCurrentTest = null;
	
	/**
	 * This stays null until a caller records which clock fired.
	 */
	private Clock.Type firedClockType = null;
	private boolean isVOAapplication = false;
	private boolean triggerMSDSBroker = false;
	private boolean fromAddNewPerson = false;

	/**
	 * The no-argument form leaves incoming, result and pristine data unset, for subclasses that
	 * fill them through the setters.
	 */
	protected BaseData()
    {
    }
    
    /**
     * Incoming is the data to be worked on, result receives the worked-on data, and pristine holds
     * the unchanged data.
     */
    protected BaseData(Person incoming, Person result, Person pristine)
    {
	    setIncomingData(incoming);
	    setResultData(result);
	    setPristineData(pristine);
    }

    /**
     * Pristine is set to null explicitly, so rules running on this object must cope with no
     * pristine copy.
     */
    protected BaseData(Person incoming, Person result)
    {
        setIncomingData(incoming);
        setResultData(result);
        setPristineData(null);
    }
    
    /**
     * Only incoming data is given; result and pristine are both set to null here.
     */
    protected BaseData(Person incoming)
    {
        setIncomingData(incoming);
        setResultData(null);
        setPristineData(null);
    }

    /**
     * Unlike the Person forms, the EGTSetting and SSASSNVerificationData forms never call
     * setPristineData, so pristine keeps whatever the superclass gives it.
     */
    protected BaseData(EGTSetting incoming, EGTSetting result)
    {
        setIncomingData(incoming);
        setResultData(result);
    }
    
    protected BaseData(SSASSNVerificationData incoming, SSASSNVerificationData result)
    {
        setIncomingData(incoming);
        setResultData(result);
    }

	public String getUseCaseName() {
		return useCaseName;
	}

	public void setUseCaseName(String useCaseName) {
		this.useCaseName = useCaseName;
	}

	public boolean isDataFromGUI() {
		return isDataFromGUI;
	}

	public void setDataFromGUI(boolean isDataFromGUI) {
		this.isDataFromGUI = isDataFromGUI;
	}

	public boolean isDataFromMVI() {
		return isDataFromMVI;
	}

	public void setDataFromMVI(boolean isDataFromMVI) {
		this.isDataFromMVI = isDataFromMVI;
	}
	
	/**
	 * @return the firedClockType
	 */
	public Clock.Type getFiredClockType()
	{
		return firedClockType;
	}

	/**
	 * @param firedClockType the firedClockType to set
	 */
	public void setFiredClockType(Clock.Type firedClockType)
	{
		this.firedClockType = firedClockType;
	}

	public boolean isReviewOnly() {
		return isReviewOnly;
	}

	public void setReviewOnly(boolean isReviewOnly) {
		this.isReviewOnly = isReviewOnly;
	}

	/**
	 * @return the activeEGTSetting
	 */
	public EGTSetting getActiveEGTSetting()
	{
		return activeEGTSetting;
	}

	/**
	 * @param activeEGTSetting the activeEGTSetting to set
	 */
	public void setActiveEGTSetting(EGTSetting activeEGTSetting)
	{
		this.activeEGTSetting = activeEGTSetting;
	}

	/**
	 * @return the sendingFacility
	 */
	public VAFacility getSendingFacility()
	{
		return sendingFacility;
	}

	/**
	 * @param sendingFacility the sendingFacility to set
	 */
	public void setSendingFacility(VAFacility sendingFacility)
	{
		this.sendingFacility = sendingFacility;
	}

    /**
     * @return the dfn
     */
    public String getDfn() {
        return dfn;
    }
    
    /**
     * @param dfn the dfn to set
     */
    public void setDfn(String dfn) {
        this.dfn = dfn;
    }

    /**
	 * @return the incomeYearForCurrentTest
	 */
	public Integer getIncomeYearForCurrentTest()
	{
		return incomeYearForCurrentTest;
	}

	/**
	 * @param incomeYearForCurrentTest the incomeYearForCurrentTest to set
	 */
	public void setIncomeYearForCurrentTest(Integer incomeYearForCurrentTest)
	{
		this.incomeYearForCurrentTest = incomeYearForCurrentTest;
	}

	public boolean isZ10Sent() {
		return z10Sent;
	}

	public void setZ10Sent(boolean sent) {
		z10Sent = sent;
	}

    public boolean isCleanup() {
        return isCleanup;
    }

    public EEResultInfo getEEResultInfo() {
        return eEResultInfo;
    }

    public void setEEResultInfo(EEResultInfo myEEResultInfo) {
        this.eEResultInfo = myEEResultInfo;
    }

    public void setCleanup(boolean isCleanup) {
        this.isCleanup = isCleanup;
    }

    public boolean isVOAapplication() {
        return isVOAapplication;
    }

    public void setVOAapplication(boolean isVOAapplication) {
        this.isVOAapplication = isVOAapplication;
    }

    public boolean isTriggerMSDSBroker() 
    {
        return triggerMSDSBroker;
    }

    public void setTriggerMSDSBroker(boolean triggerMSDSBroker) 
    {
        this.triggerMSDSBroker = triggerMSDSBroker;
    }
    
    public boolean isFromAddNewPerson() {
    	return fromAddNewPerson; 
    }
    
    public void setFromAddNewPerson(boolean fromAddNewPerson) {
    	this.fromAddNewPerson = fromAddNewPerson;
    }
}
