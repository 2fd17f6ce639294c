/*
 * Acts as the home for the demographics session bean and creates remote objects of the EOImpl
 * class that it hands to its superclass. A static block looks up the bean's no-argument ejbCreate
 * by reflection when the class loads. Each home method then delegates to StatelessEJBHome with its
 * own MethodDescriptor. Those descriptor fields are instance fields and are not assigned in this
 * class.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;

// 
// This is generated code. Do not modify.
// 

public final class DemographicsServiceBean_hphw4g_HomeImpl extends StatelessEJBHome implements DemographicsServiceHome {

    private static final Method mth_ejbCreate;

    static {
        try {
            // The empty Class array selects the no-argument ejbCreate. If the lookup fails, the
            // AssertionError aborts class initialization and the home cannot be used at all.
            mth_ejbCreate = DemographicsServiceBean_hphw4g_Intf.class.getMethod("ejbCreate", new Class[] {  });
        } catch (Exception e) {
            throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\n"
            + " If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n"
            + "  Exception: '" + e.getMessage() +"'" );
        }
    }

    public DemographicsServiceBean_hphw4g_HomeImpl() {
        // Passing the EOImpl class tells the superclass which remote object type create returns.
        super(DemographicsServiceBean_hphw4g_EOImpl.class);
    }

    // Methods from Home Interface

    public MethodDescriptor md_ejbCreate;

    // Create methods
    public RemoteDemographicsService create() throws CreateException, RemoteException {
        try {
            return (RemoteDemographicsService) super.create(md_ejbCreate);
        } catch (Exception e) {
            // RemoteException and CreateException pass through unchanged. Any other Exception
            // becomes a CreateException that carries its toString text, so callers see only the
            // two declared exception types.
            if (e instanceof RemoteException) {
                throw (RemoteException) e;
            } else if (e instanceof CreateException) {
                throw (CreateException) e;
            } else {
                throw new CreateException("Error while creating bean: " + e.toString());
            }
        }
    }

    public MethodDescriptor md_getEJBMetaData;

    public EJBMetaData getEJBMetaData() throws RemoteException {
        return super.getEJBMetaData(md_getEJBMetaData);
    }

    public MethodDescriptor md_getHomeHandle;

    public HomeHandle getHomeHandle() throws RemoteException {
        return super.getHomeHandle(md_getHomeHandle);
    }

    public MethodDescriptor md_ejbRemove_O;

    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        super.remove(md_ejbRemove_O, primaryKey);
    }

    public MethodDescriptor md_ejbRemove_javax_ejb_Handle;

    public void remove(Handle handle) throws RemoteException, RemoveException {
        super.remove(md_ejbRemove_javax_ejb_Handle, handle);
    }

}
