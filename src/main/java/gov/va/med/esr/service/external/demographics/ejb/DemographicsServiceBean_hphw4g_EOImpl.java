/*
 * Acts as the remote object for a stateless session bean and turns each client call into a
 * container dispatch named by a MethodDescriptor. notifyOfDemographicsChange passes its one
 * argument to SessionRemoteMethodInvoker with index 0. __WL_invoke uses that same index to cast
 * the bean and run the real method, and __WL_handleException uses it to choose which throwables to
 * rethrow. The EJBObject methods each hand their own descriptor to the StatelessEJBObject
 * superclass. None of the public static descriptor fields is assigned in this class, so each stays
 * null until it is set from outside.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

// 
// This is generated code. Do not modify.
// 

public final class DemographicsServiceBean_hphw4g_EOImpl extends StatelessEJBObject implements RemoteDemographicsService, EJBObject, Invokable {
    // Constructor

    public DemographicsServiceBean_hphw4g_EOImpl() { }

    // Methods from Remote interface of bean gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean

    public static MethodDescriptor md_eo_notifyOfDemographicsChange_gov_va_med_esr_service_external_demographics_DemographicsChangeSummary;

    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws gov.va.med.esr.service.external.ESRException, RemoteException {
        // The index 0 must match case 0 in both switches below. The argument travels in a
        // one-element array and comes back out as args[0].
        SessionRemoteMethodInvoker.invoke(this, md_eo_notifyOfDemographicsChange_gov_va_med_esr_service_external_demographics_DemographicsChangeSummary, new Object[] {changeSummary}, 0, "gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean.notifyOfDemographicsChange", null);
    }


    // Method from weblogic.ejb.container.interfaces.Invokable

    public Object __WL_invoke(Object theBean,  Object[] args, int methodIndex) throws java.lang.Throwable {
        // Each case index stands for one remote business method, and only index 0 exists.
        switch (methodIndex) {

        case 0:

            ((DemographicsServiceBean_hphw4g_Intf)theBean).notifyOfDemographicsChange((gov.va.med.esr.service.external.demographics.DemographicsChangeSummary)args[0]); 
            // Returns null because the dispatched method is void.
            return null;


        default:
            throw new IllegalArgumentException("No method found for index : "+ methodIndex);
        }
    }

    public void __WL_handleException(int methodIndex, Throwable t) throws java.lang.Throwable {
        switch (methodIndex) {

        case 0:

            // Only ESRException, the checked exception the business method declares, is rethrown.
            // Any other throwable reaches the break, and this method then returns without
            // throwing.
            if (t instanceof gov.va.med.esr.service.external.ESRException) 
            throw t;
            break;

        default:
            throw new IllegalArgumentException("No method found for index : "+ methodIndex);
        }
    }

    // Methods from Remote interface of bean javax.ejb.EJBObject

    public static MethodDescriptor md_eo_remove;

    public void remove() throws javax.ejb.RemoveException, RemoteException {
        // Remove and the other EJBObject calls below delegate to the superclass, each passing its
        // own descriptor.
        super.remove(md_eo_remove);
    }

    public static MethodDescriptor md_eo_getEJBHome;

    public EJBHome getEJBHome() throws RemoteException {
        return super.getEJBHome(md_eo_getEJBHome);
    }

    public static MethodDescriptor md_eo_getHandle;

    public Handle getHandle() throws RemoteException {
        return super.getHandle(md_eo_getHandle);
    }

    public static MethodDescriptor md_eo_getPrimaryKey;

    public Object getPrimaryKey() throws RemoteException {
        return super.getPrimaryKey(md_eo_getPrimaryKey);
    }

    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

    public boolean isIdentical(javax.ejb.EJBObject theObject) throws RemoteException {
        return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, theObject);
    }

    // Standard system methods

    public void operationsComplete() {
        super.operationsComplete();
    }

}
