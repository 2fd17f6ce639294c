package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.PhoneCollection;

import java.util.Date;

/**
 * The Class InsuranceInfo.
 */
public class InsuranceInfo extends ExternalComponent {

	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3134165999241051621L;
	
	/** The subscriber. */
	private String subscriber = null;
	
	/** The insurance site upload status. */
	private String insuranceSiteUploadStatus;
	
	/** The reason insurance not uploaded. */
	private String reasonInsuranceNotUploaded;
	
	/** The group name. */
	protected String groupName = null;
	
	/** The group number. */
	private String groupNumber;
	
	/** The plan type. */
	private String planType;
	
	/** The company name. */
	private String companyName = null;
	
	/** The policy effective date. */
	private String policyEffectiveDate; 
	
	/** The policy expiration date. */
	private String policyExpirationDate;
	
	/** The policy holder name. */
	private String policyHolderName;
	
	/** The policy number. */
	private String policyNumber;
	
	/** The enrolled in part a. */
	private Boolean enrolledInPartA;
	
	/** The enrolled in part b. */
	private Boolean enrolledInPartB;
	
	/** The part a effective date. */
	private String partAEffectiveDate;
	
	/** The part b effective date. */
	private String partBEffectiveDate;
	
	/** The last edited date. */
	private Date lastEditedDate;
	
	/** The insured relationship. */
	private String insuredRelationship;
	
	/** The preadmit certification. */
	private Boolean preadmitCertification;
	
	/** The ins address. */
	private AddressInfo insAddress;
	
	/** The insurance phones. */
	private PhoneCollection insurancePhones;
	
	/** The insurance mapping type name. */
	private String insuranceMappingTypeName;
	
	/**
	 * Instantiates a new insurance info.
	 */
	public InsuranceInfo() {

		// Every field starts null, including the Boolean flags, the address and the phone
		// collection. Callers must treat an unset value as "not reported", not as false or empty.
		super();
	}

	/**
	 * Gets the company name.
	 *
	 * @return the company name
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Sets the company name.
	 *
	 * @param companyName the new company name
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Checks if is enrolled in part a.
	 *
	 * @return the enrolledInPartA
	 */
	public Boolean isEnrolledInPartA() {
		// Returns the stored Boolean wrapper. A null means enrollment was never set, and unboxing
		// it in an if condition throws NullPointerException.
		return enrolledInPartA;
	}

	/**
	 * Sets the enrolled in part a.
	 *
	 * @param enrolledInPartA the enrolledInPartA to set
	 */
	public void setEnrolledInPartA(Boolean enrolledInPartA) {
		// Stores the value as given. Null is accepted and clears any earlier answer.
		this.enrolledInPartA = enrolledInPartA;
	}

	/**
	 * Checks if is enrolled in part b.
	 *
	 * @return the enrolledInPartB
	 */
	public Boolean isEnrolledInPartB() {
		// Same null rule as Part A: unboxing an unset value throws NullPointerException.
		return enrolledInPartB;
	}

	/**
	 * Sets the enrolled in part b.
	 *
	 * @param enrolledInPartB the enrolledInPartB to set
	 */
	public void setEnrolledInPartB(Boolean enrolledInPartB) {
		this.enrolledInPartB = enrolledInPartB;
	}

	/**
	 * Gets the group name.
	 *
	 * @return the groupName
	 */
	public String getGroupName() {
		// groupName is the only protected field here, so subclasses may read or write it directly
		// without going through this setter.
		return groupName;
	}

	/**
	 * Sets the group name.
	 *
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Gets the group number.
	 *
	 * @return the groupNumber
	 */
	public String getGroupNumber() {
		return groupNumber;
	}

	/**
	 * Sets the group number.
	 *
	 * @param groupNumber the groupNumber to set
	 */
	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	/**
	 * Gets the insurance site upload status.
	 *
	 * @return the insuranceSiteUploadStatus
	 */
	public String getInsuranceSiteUploadStatus() {
		return insuranceSiteUploadStatus;
	}

	/**
	 * Sets the insurance site upload status.
	 *
	 * @param insuranceSiteUploadStatus the insuranceSiteUploadStatus to set
	 */
	public void setInsuranceSiteUploadStatus(String insuranceSiteUploadStatus) {
		this.insuranceSiteUploadStatus = insuranceSiteUploadStatus;
	}

	/**
	 * Gets the insured relationship.
	 *
	 * @return the insuredRelationship
	 */
	public String getInsuredRelationship() {
		return insuredRelationship;
	}

	/**
	 * Sets the insured relationship.
	 *
	 * @param insuredRelationship the insuredRelationship to set
	 */
	public void setInsuredRelationship(String insuredRelationship) {
		this.insuredRelationship = insuredRelationship;
	}

	/**
	 * Gets the last edited date.
	 *
	 * @return the lastEditedDate
	 */
	public Date getLastEditedDate() {
		// Returns the stored Date itself, not a copy. Changing it through the returned reference
		// changes this record too.
		return lastEditedDate;
	}

	/**
	 * Sets the last edited date.
	 *
	 * @param lastEditedDate the lastEditedDate to set
	 */
	public void setLastEditedDate(Date lastEditedDate) {
		// Keeps the caller's Date reference, so later changes the caller makes to that Date show
		// up here.
		this.lastEditedDate = lastEditedDate;
	}

	/**
	 * Gets the plan type.
	 *
	 * @return the planType
	 */
	public String getPlanType() {
		return planType;
	}

	/**
	 * Sets the plan type.
	 *
	 * @param planType the planType to set
	 */
	public void setPlanType(String planType) {
		this.planType = planType;
	}

	/**
	 * Gets the policy effective date.
	 *
	 * @return the policyEffectiveDate
	 */
	public String getPolicyEffectiveDate() {
		// Policy dates are plain strings kept exactly as received. Nothing here parses them or
		// checks that the effective date comes before the expiration date.
		return policyEffectiveDate;
	}

	/**
	 * Sets the policy effective date.
	 *
	 * @param policyEffectiveDate the policyEffectiveDate to set
	 */
	public void setPolicyEffectiveDate(String policyEffectiveDate) {
		this.policyEffectiveDate = policyEffectiveDate;
	}

	/**
	 * Gets the policy expiration date.
	 *
	 * @return the policyExpirationDate
	 */
	public String getPolicyExpirationDate() {
		return policyExpirationDate;
	}

	/**
	 * Sets the policy expiration date.
	 *
	 * @param policyExpirationDate the policyExpirationDate to set
	 */
	public void setPolicyExpirationDate(String policyExpirationDate) {
		this.policyExpirationDate = policyExpirationDate;
	}

	/**
	 * Gets the policy holder name.
	 *
	 * @return the policyHolderName
	 */
	public String getPolicyHolderName() {
		return policyHolderName;
	}

	/**
	 * Sets the policy holder name.
	 *
	 * @param policyHolderName the policyHolderName to set
	 */
	public void setPolicyHolderName(String policyHolderName) {
		this.policyHolderName = policyHolderName;
	}

	/**
	 * Gets the policy number.
	 *
	 * @return the policyNumber
	 */
	public String getPolicyNumber() {
		return policyNumber;
	}

	/**
	 * Sets the policy number.
	 *
	 * @param policyNumber the policyNumber to set
	 */
	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

	/**
	 * Gets the reason insurance not uploaded.
	 *
	 * @return the reasonInsuranceNotUploaded
	 */
	public String getReasonInsuranceNotUploaded() {
		return reasonInsuranceNotUploaded;
	}

	/**
	 * Sets the reason insurance not uploaded.
	 *
	 * @param reasonInsuranceNotUploaded the reasonInsuranceNotUploaded to set
	 */
	public void setReasonInsuranceNotUploaded(String reasonInsuranceNotUploaded) {
		this.reasonInsuranceNotUploaded = reasonInsuranceNotUploaded;
	}

	/**
	 * Gets the subscriber.
	 *
	 * @return the subscriber
	 */
	public String getSubscriber() {
		return subscriber;
	}

	/**
	 * Sets the subscriber.
	 *
	 * @param subscriber the subscriber to set
	 */
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	/**
	 * Gets the ins address.
	 *
	 * @return the insAddress
	 */
	public AddressInfo getInsAddress() {
		// Returns the shared AddressInfo instance, so edits through it change this insurance
		// record.
		return insAddress;
	}

	/**
	 * Sets the ins address.
	 *
	 * @param insAddress the insAddress to set
	 */
	public void setInsAddress(AddressInfo insAddress) {
		this.insAddress = insAddress;
	}

	/**
	 * Sets the preadmit certification.
	 *
	 * @param preadmitCertification the preadmitCertification to set
	 */
	public void setPreadmitCertification(Boolean preadmitCertification) {
		this.preadmitCertification = preadmitCertification;
	}

	/**
	 * Gets the preadmit certification.
	 *
	 * @return the preadmitCertification
	 */
	public Boolean getPreadmitCertification() {
		// Null means no preadmit certification answer was supplied, which is different from FALSE.
		return preadmitCertification;
	}

	/**
	 * Gets the insurance phones.
	 *
	 * @return the insurancePhones
	 */
	public PhoneCollection getInsurancePhones() {
		// Returns the stored collection itself, or null when none was set. Check for null before
		// iterating.
		return insurancePhones;
	}

	/**
	 * Sets the insurance phones.
	 *
	 * @param insurancePhones the insurancePhones to set
	 */
	public void setInsurancePhones(PhoneCollection insurancePhones) {
		this.insurancePhones = insurancePhones;
	}

	/**
	 * Gets the insurance mapping type name.
	 *
	 * @return the insuranceMappingTypeName
	 */
	public String getInsuranceMappingTypeName() {
		return insuranceMappingTypeName;
	}

	/**
	 * Sets the insurance mapping type name.
	 *
	 * @param insuranceMappingTypeName the insuranceMappingTypeName to set
	 */
	public void setInsuranceMappingTypeName(String insuranceMappingTypeName) {
		this.insuranceMappingTypeName = insuranceMappingTypeName;
	}
	
	/**
	 * The Part A and Part B effective dates are also strings and are independent of the
	 * enrolledInPartA and enrolledInPartB flags. Nothing keeps a date consistent with its flag.
	 */
	public String getPartAEffectiveDate() {
		return partAEffectiveDate;
	}

	public void setPartAEffectiveDate(String partAEffectiveDate) {
		this.partAEffectiveDate = partAEffectiveDate;
	}

	public String getPartBEffectiveDate() {
		return partBEffectiveDate;
	}

	public void setPartBEffectiveDate(String partBEffectiveDate) {
		this.partBEffectiveDate = partBEffectiveDate;
	}

}
