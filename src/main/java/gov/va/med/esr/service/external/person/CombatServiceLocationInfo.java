package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 *  Combat service location information for the 
 *  represented person.
 *    
 */
public class CombatServiceLocationInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 771377134369338451L;

    /**
     * These are Dates, unlike the pay dates in CombatServiceInfo; nothing checks that startDate is
     * before endDate.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * A single String, not a collection, so any list format is up to callers.
     */
    private String includedLocations = null;
    
    /**
     * @return Returns the endDate.
     */
    public Date getEndDate() 
    {
        return endDate;
    }
    /**
     * @param endDate The endDate to set.
     */
    public void setEndDate(Date endDate) 
    {
        this.endDate = endDate;
    }
    /**
     * @return Returns the includedLocations.
     */
    public String getIncludedLocations() 
    {
        return includedLocations;
    }
    /**
     * @param includedLocations The includedLocations to set.
     */
    public void setIncludedLocations(String includedLocations) 
    {
        this.includedLocations = includedLocations;
    }
    /**
     * @return Returns the startDate.
     */
    public Date getStartDate() 
    {
        // Returns the stored Date itself.
        return startDate;
    }
    /**
     * @param startDate The startDate to set.
     */
    public void setStartDate(Date startDate) 
    {
        this.startDate = startDate;
    }
}
