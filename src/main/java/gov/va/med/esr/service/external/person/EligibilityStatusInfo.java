package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 *  Information pertaining to the current eligibility 
 *  status the represented person belongs to.
 *    
 */
public class EligibilityStatusInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 8076830506138496596L;

    /**
     * Free text starting null; no set of allowed status values is enforced here.
     */
    private String eligibilityStatus;
    
    public String getEligibilityStatus() 
    {
        return eligibilityStatus;
    }
    
    public void setEligibilityStatus(String eligibilityStatus) 
    {
        this.eligibilityStatus = eligibilityStatus;
    } 

}
