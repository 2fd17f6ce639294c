package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 *  Combat service information pertaining to 
 *  the represented person.
 *    
 */
public class CombatServiceInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 1666882767866249945L;

    /**
     * The location period uses Date while pay start and end are Strings; the two ranges are stored
     * independently and never compared.
     */
    private CombatServiceLocationInfo combatServiceLocationInfo;
    private String payStartDate;
    private String payEndDate;
    private String combatServiceSource;

    /**
     * @return Returns the combatServiceLocationInfo.
     */
    public CombatServiceLocationInfo getCombatServiceLocationInfo() 
    {
        return combatServiceLocationInfo;
    }
    /**
     * @param combatServiceLocationInfo The combatServiceLocationInfo to set.
     */
    public void setCombatServiceLocationInfo(
            CombatServiceLocationInfo combatServiceLocationInfo) 
    {
        // Stores the caller's location object itself, so later changes to it show through this
        // object.
        this.combatServiceLocationInfo = combatServiceLocationInfo;
    }
    /**
     * @return Returns the combatServiceSource.
     */
    public String getCombatServiceSource() 
    {
        return combatServiceSource;
    }
    /**
     * @param combatServiceSource The combatServiceSource to set.
     */
    public void setCombatServiceSource(String combatServiceSource) 
    {
        this.combatServiceSource = combatServiceSource;
    }
    /**
     * @return Returns the payEndDate.
     */
    public String getPayEndDate() 
    {
        return payEndDate;
    }
    /**
     * @param endDate The payEndDate to set.
     */
    public void setPayEndDate(String endDate) 
    {
        // The parameter named endDate sets payEndDate.
        this.payEndDate = endDate;
    }
    /**
     * @return Returns the payStartDate.
     */
    public String getPayStartDate() 
    {
        return payStartDate;
    }
    /**
     * @param startDate The payStartDate to set.
     */
    public void setPayStartDate(String startDate) 
    {
        // The parameter named startDate sets payStartDate.
        this.payStartDate = startDate;
    }
    
    
}
