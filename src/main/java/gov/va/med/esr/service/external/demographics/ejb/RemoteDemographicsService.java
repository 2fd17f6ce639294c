package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view with the same operation as DemographicsService, but every call may also throw
 * RemoteException.
 */
public interface RemoteDemographicsService extends EJBObject
{

    /**
     * Notify the service that demographics changes have been made.
     * @param changeSummary encapsulation of the changes
     * @throws ESRException
     * @throws RemoteException
     */
    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws ESRException, RemoteException;

}
