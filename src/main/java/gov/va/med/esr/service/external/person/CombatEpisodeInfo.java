package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 *  Combat episode information the represented person 
 *  pertaining to combat episodes information for 
 *  the represented person.
 *    
 */
public class CombatEpisodeInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = -8809094273497699160L;

    /**
     * Dates here are Strings, so startDate and endDate are neither parsed nor ordered; callers
     * must keep one format.
     */
    private String combatPayType;
    /**
     * Capitalized fields give bean properties named OEFOIFSource and OEFOIFStationNumber from
     * their accessors; renaming the accessors changes those property names.
     */
    private String OEFOIFSource;
    private String OEFOIFStationNumber;
    private String startDate = null;
    private String endDate = null;
    private String conflictLocation = null;
    

    /**
     * @return Returns the combatPayType.
     */
    public String getCombatPayType() 
    {
        return combatPayType;
    }
    /**
     * @param combatPayType The combatPayType to set.
     */
    public void setCombatPayType(String combatPayType) 
    {
        this.combatPayType = combatPayType;
    }
    /**
     * @return Returns the oEFOIFSource.
     */
    public String getOEFOIFSource() 
    {
        return OEFOIFSource;
    }
    /**
     * @param source The oEFOIFSource to set.
     */
    public void setOEFOIFSource(String source) 
    {
        // Assigns the field directly, since the parameter name differs from the field name.
        OEFOIFSource = source;
    }
    /**
     * @return Returns the oEFOIFStationNumber.
     */
    public String getOEFOIFStationNumber() 
    {
        return OEFOIFStationNumber;
    }
    /**
     * @param stationNumber The oEFOIFStationNumber to set.
     */
    public void setOEFOIFStationNumber(String stationNumber) 
    {
        OEFOIFStationNumber = stationNumber;
    }
    /**
     * @return Returns the conflictLocation.
     */
    public String getConflictLocation() 
    {
        return conflictLocation;
    }
    /**
     * @param conflictLocation The conflictLocation to set.
     */
    public void setConflictLocation(String conflictLocation) 
    {
        this.conflictLocation = conflictLocation;
    }
    /**
     * @return Returns the endDate.
     */
    public String getEndDate() 
    {
        return endDate;
    }
    /**
     * @param endDate The endDate to set.
     */
    public void setEndDate(String endDate) 
    {
        this.endDate = endDate;
    }
    /**
     * @return Returns the startDate.
     */
    public String getStartDate() 
    {
        return startDate;
    }
    /**
     * @param startDate The startDate to set.
     */
    public void setStartDate(String startDate) 
    {
        // No check that startDate precedes endDate.
        this.startDate = startDate;
    }
    
    
}
