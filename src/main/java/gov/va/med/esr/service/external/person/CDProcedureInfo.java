package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Holds one procedure and its affected extremity, both starting null.
 */
public class CDProcedureInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 1006982710775984512L;

    /**
     * Both are free text; nothing here ties affectedExtremity to procedure or checks either value.
     */
    private String procedure = null;
    private String affectedExtremity = null;

    /**
     * @return Returns the affectedExtremity.
     */
    public String getAffectedExtremity() 
    {
        return affectedExtremity;
    }

    /**
     * @param affectedExtremity The affectedExtremity to set.
     */
    public void setAffectedExtremity(String affectedExtremity) 
    {
        this.affectedExtremity = affectedExtremity;
    }

    /**
     * @return Returns the procedure.
     */
    public String getProcedure() 
    {
        return procedure;
    }

    /**
     * @param procedure The procedure to set.
     */
    public void setProcedure(String procedure) 
    {
        this.procedure = procedure;
    }
    
    
}
