/*
 * Holds the change, contact and confidentiality attributes of one address, on top of those in
 * BaseAddressInfo. Every field starts null. Each setter stores its argument as given, with no
 * check, trimming or format conversion, so each getter returns exactly what was last set.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.person.collections.ConfidentialAddressCategoryCollection;

import java.util.Date;

/**
 *  Attributes that are an address
 */
public class AddressInfo extends BaseAddressInfo
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 7773926423457898837L;

    private String addressTypeCode;
    /**
     * The change time and the contact method report date are java.util.Date. The effective date
     * and end date are plain Strings with no enforced format, so callers must not assume one date
     * type across the class.
     */
    private java.util.Date addressChangeDateTime;
    private String addressChangeEffectiveDate;
    private String addressChangeSource;
    private String addressChangeSite;
    private String phoneNumber;
    private String endDate;
    private String contactMethodType;
    private java.util.Date contactMethodReportDate;
    /**
     * The category collection is held and returned by reference, so changes made through the
     * getter's result alter this object's state.
     */
    private ConfidentialAddressCategoryCollection confidentialAddressCategories;
    private String badAddressReason;

    public AddressInfo() 
    {
        // Only runs the superclass constructor, and every field here is still null afterwards.
        super();
    }

    public void setAddressTypeCode(String addressTypeCode) 
    {
            this.addressTypeCode = addressTypeCode;
    }

    public String getAddressTypeCode() 
    {
            return addressTypeCode;
    }
    
    public void setAddressChangeDateTime(Date addressChangeDateTime) 
    {
        // Stores the caller's Date object itself, so mutating that Date later changes the value
        // this object reports.
        this.addressChangeDateTime = addressChangeDateTime;
    }

    public Date getAddressChangeDateTime() 
    {
        return addressChangeDateTime;
    }          

    public void setAddressChangeEffectiveDate(String addressChangeEffectiveDate) 
    {
        this.addressChangeEffectiveDate = addressChangeEffectiveDate;
    }

    public String getAddressChangeEffectiveDate() 
    {
        return addressChangeEffectiveDate;
    }          

    public void setAddressChangeSource(String addressChangeSource) 
    {
        this.addressChangeSource = addressChangeSource;
    }

    public String getAddressChangeSource() 
    {
        return addressChangeSource;
    }   
    
    public void setAddressChangeSite(String addressChangeSite) 
    {
        this.addressChangeSite = addressChangeSite;
    }

    public String getAddressChangeSite() 
    {
        return addressChangeSite;
    }   
    
    public void setPhoneNumber(String phoneNumber) 
    {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() 
    {
        return phoneNumber;
    }   

    public String getEndDate() {
        return endDate;
    }
 
    public void setEndDate(String endDate) {
        // Accepts any string, including null or an empty one, since no parsing happens here.
        this.endDate = endDate;
    }

    public ConfidentialAddressCategoryCollection getConfidentialAddressCategories() 
    {
        return confidentialAddressCategories;
    }

    public void setConfidentialAddressCategories(
            ConfidentialAddressCategoryCollection confidentialAddressCategories) {
        this.confidentialAddressCategories = confidentialAddressCategories;
    }

    public String getBadAddressReason() {
        return badAddressReason;
    }

    public void setBadAddressReason(String badAddressReason) {
        this.badAddressReason = badAddressReason;
    }

    public String getContactMethodType() {
        return contactMethodType;
    }

    public void setContactMethodType(String contactMethodType) {
        this.contactMethodType = contactMethodType;
    }

    public Date getContactMethodReportDate() {
        return contactMethodReportDate;
    }

    public void setContactMethodReportDate(Date contactMethodReportDate) {
        // Like the change time, the report date is kept by reference rather than copied.
        this.contactMethodReportDate = contactMethodReportDate;
    }

}
