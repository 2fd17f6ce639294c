package gov.va.med.esr.service.external.demographics.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the remote demographics service.
 */
public interface DemographicsServiceHome extends EJBHome
{
    /**
     * Creates an instance of the remote RemoteDemographicsService
     * @return An instance of the remote RemoteDemographicsService
     * @throws CreateException
     * @throws RemoteException
     */
    public RemoteDemographicsService create() 
    throws CreateException, RemoteException;
}
