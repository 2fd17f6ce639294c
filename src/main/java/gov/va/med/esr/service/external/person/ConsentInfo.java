/*
 * Carries consent attributes as three strings and two dates. Each has a plain getter and setter
 * that store and return the value unchanged, and null is the starting state.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 * Consent info, Auth code, Imaging site, etc.
 *
 */
public class ConsentInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 5799470394556193228L;
    private String consentImagingSite;
    /**
     * The auth code and image index number are strings, so leading zeros or non-digit characters
     * are kept as given.
     */
    private String consentAuthCode;
    private String consentImageIndexNumber;
    /**
     * Both dates are stored by reference, so a caller that later mutates a Date it passed in
     * changes what the getter returns.
     */
    private Date consentReportDate;
    private Date consentLastUpdateDate;
    
    public String getConsentImagingSite() 
    {
        return consentImagingSite;
    }
    
    public void setConsentImagingSite(String consentImagingSite) 
    {
        this.consentImagingSite = consentImagingSite;
    }

    public String getConsentAuthCode() 
    {
        return consentAuthCode;
    }
    
    public void setConsentAuthCode(String consentAuthCode) 
    {
        this.consentAuthCode = consentAuthCode;
    }

    public String getConsentImageIndexNumber() 
    {
        return consentImageIndexNumber;
    }
    
    public void setConsentImageIndexNumber(String consentImageIndexNumber) 
    {
        this.consentImageIndexNumber = consentImageIndexNumber;
    }

    public Date getConsentReportDate() 
    {
        return consentReportDate;
    }
    
    public void setConsentReportDate(Date consentReportDate) 
    {
        this.consentReportDate = consentReportDate;
    }

    public Date getConsentLastUpdateDate() 
    {
        return consentLastUpdateDate;
    }
    
    public void setConsentLastUpdateDate(Date consentLastUpdateDate) 
    {
        // No ordering between the report date and the last update date is checked.
        this.consentLastUpdateDate = consentLastUpdateDate;
    }

}
