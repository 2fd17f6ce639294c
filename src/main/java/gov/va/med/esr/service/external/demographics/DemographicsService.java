package gov.va.med.esr.service.external.demographics;

import gov.va.med.esr.service.external.ESRException;

/**
 * Provides the methods for notifying the system when demographics has
 * changed.
 */

public interface DemographicsService
{
    /** 
     * Notifies the system of a demographics change.
     * @throws ESRException 
     */
    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws ESRException;
}
