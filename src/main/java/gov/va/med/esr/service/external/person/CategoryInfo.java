package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 *  The information pertaining to the category of 
 *  billables that the represented person belongs to.
 *    
 */
public class CategoryInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = -3435611573244691039L;

    /**
     * Both start null and setters store null as given.
     */
    private String categoryName = null;
    private Date dateOfService = null;
    
    /**
     * @return Returns the categoryName.
     */
    public String getCategoryName() 
    {
        return categoryName;
    }
    /**
     * @param categoryName The categoryName to set.
     */
    public void setCategoryName(String categoryName) 
    {
        this.categoryName = categoryName;
    }
    /**
     * @return Returns the dateOfService.
     */
    public Date getDateOfService() 
    {
        // dateOfService is a mutable Date returned without copying, so callers share it.
        return dateOfService;
    }
    /**
     * @param dateOfService The dateOfService to set.
     */
    public void setDateOfService(Date dateOfService) 
    {
        this.dateOfService = dateOfService;
    }
    
    
}
