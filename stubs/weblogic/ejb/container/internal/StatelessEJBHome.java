// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Base of the generated home of a stateless session bean. create makes a remote object of the
 * generated EOImpl class with a bean instance of the generated bean class, named as weblogic.ejbc
 * names it: the EOImpl class name with the suffix "EOImpl" replaced by "Impl".
 */
public abstract class StatelessEJBHome {

    private final Class eoClass;

    public StatelessEJBHome(Class eoClass) {
        this.eoClass = eoClass;
    }

    protected Object create(MethodDescriptor md) throws Exception {
        String eoName = eoClass.getName();
        Class beanClass = Class.forName(eoName.substring(0, eoName.length() - "EOImpl".length()) + "Impl");
        Object bean = beanClass.getDeclaredConstructor().newInstance();
        beanClass.getMethod("ejbCreate").invoke(bean);
        StatelessEJBObject eo = (StatelessEJBObject) eoClass.getDeclaredConstructor().newInstance();
        eo.setHome(this);
        eo.setBean(bean);
        return eo;
    }

    protected EJBMetaData getEJBMetaData(MethodDescriptor md) throws RemoteException {
        throw new RemoteException("getEJBMetaData is not supported by this stand-in");
    }

    protected HomeHandle getHomeHandle(MethodDescriptor md) throws RemoteException {
        throw new RemoteException("getHomeHandle is not supported by this stand-in");
    }

    /**
     * Removing by handle does nothing, as a stateless session object holds no state; session objects
     * have no primary key, so removing by one fails.
     */
    protected void remove(MethodDescriptor md, Object primaryKey) throws RemoteException, RemoveException {
        if (!(primaryKey instanceof Handle)) {
            throw new RemoveException("Session objects have no primary key");
        }
    }
}
