// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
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

    /**
     * Creates the bean and calls its ejbCreate; an exception ejbCreate throws reaches the caller as is.
     */
    protected Object create(MethodDescriptor md) throws Exception {
        String eoName = eoClass.getName();
        Class beanClass = Class.forName(eoName.substring(0, eoName.length() - "EOImpl".length()) + "Impl");
        Object bean = beanClass.getDeclaredConstructor().newInstance();
        try {
            beanClass.getMethod("ejbCreate").invoke(bean);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        StatelessEJBObject eo = (StatelessEJBObject) eoClass.getDeclaredConstructor().newInstance();
        eo.setHome(this);
        eo.setBean(bean);
        return eo;
    }

    protected EJBMetaData getEJBMetaData(MethodDescriptor md) throws RemoteException {
        return new MetaData((EJBHome) this, interfaceOf(getClass(), EJBHome.class), interfaceOf(eoClass, EJBObject.class));
    }

    protected HomeHandle getHomeHandle(MethodDescriptor md) throws RemoteException {
        return new LocalHomeHandle((EJBHome) this);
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

    /**
     * The interface of c that extends base: the home or remote interface the bean was deployed with.
     */
    private static Class interfaceOf(Class c, Class base) {
        for (Class i : c.getInterfaces()) {
            if (base.isAssignableFrom(i) && i != base) {
                return i;
            }
        }
        return base;
    }

    private static final class LocalHomeHandle implements HomeHandle {

        private static final long serialVersionUID = 1L;

        /**
         * The home is transient, so a handle that is serialized and read back gives null from
         * getEJBHome in this stub, unlike WebLogic's home handles, which find their home again.
         */
        private final transient EJBHome home;

        LocalHomeHandle(EJBHome home) {
            this.home = home;
        }

        @Override
        public EJBHome getEJBHome() {
            return home;
        }
    }

    private static final class MetaData implements EJBMetaData, Serializable {

        private static final long serialVersionUID = 1L;

        private final transient EJBHome home;

        private final Class homeInterface;

        private final Class remoteInterface;

        MetaData(EJBHome home, Class homeInterface, Class remoteInterface) {
            this.home = home;
            this.homeInterface = homeInterface;
            this.remoteInterface = remoteInterface;
        }

        @Override
        public EJBHome getEJBHome() {
            return home;
        }

        @Override
        public Class getHomeInterfaceClass() {
            return homeInterface;
        }

        @Override
        public Class getRemoteInterfaceClass() {
            return remoteInterface;
        }

        /**
         * Session beans have no primary key class.
         */
        @Override
        public Class getPrimaryKeyClass() {
            throw new javax.ejb.EJBException("Session beans have no primary key class");
        }

        @Override
        public boolean isSession() {
            return true;
        }

        @Override
        public boolean isStatelessSession() {
            return true;
        }
    }
}
