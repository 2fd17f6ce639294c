package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.math.BigDecimal;
import java.util.Date;

/**
 *  Represents beneficiary travel information for the
 *  entity which has an attachment to the VA via service 
 *  and/or familial tie to a veteran.
 *  
 */
public class BeneficiaryTravelInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = -5835022834770964666L;


    /**
     * eligible is a Boolean with three states, where null means not set and differs from false;
     * amountCertified keeps exact decimal amounts.
     */
    private Date dateCertified;
    private BigDecimal amountCertified = null;
    private Boolean eligible = null;
    
    public BigDecimal getAmountCertified() 
    {
        return amountCertified;
    }
    public void setAmountCertified(BigDecimal amountCertified) {
        this.amountCertified = amountCertified;
    }
    /**
     * Returns the stored Date, so a caller's changes to it reach this object.
     */
    public Date getDateCertified() 
    {
        return dateCertified;
    }
    public void setDateCertified(Date dateCertified) {
        this.dateCertified = dateCertified;
    }
    public Boolean getEligible() 
    {
        return eligible;
    }
    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }
}
