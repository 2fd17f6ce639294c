// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * Base of the generated remote object of a stateless session bean: holds the home that created it and
 * the bean instance calls are dispatched to.
 */
public abstract class StatelessEJBObject {

    private StatelessEJBHome home;

    private Object bean;

    protected StatelessEJBObject() {
    }

    void setHome(StatelessEJBHome home) {
        this.home = home;
    }

    Object getBean() {
        return bean;
    }

    void setBean(Object bean) {
        this.bean = bean;
    }

    /**
     * Does nothing: a stateless session object holds no state to remove.
     */
    protected void remove(MethodDescriptor md) throws RemoveException, RemoteException {
    }

    protected EJBHome getEJBHome(MethodDescriptor md) throws RemoteException {
        return (EJBHome) home;
    }

    protected Handle getHandle(MethodDescriptor md) throws RemoteException {
        return new LocalHandle((EJBObject) this);
    }

    /**
     * Session objects have no primary key.
     */
    protected Object getPrimaryKey(MethodDescriptor md) throws RemoteException {
        throw new RemoteException("Session objects have no primary key");
    }

    /**
     * Stateless session objects of the same home are identical.
     */
    protected boolean isIdentical(MethodDescriptor md, EJBObject other) throws RemoteException {
        return other instanceof StatelessEJBObject && ((StatelessEJBObject) other).home == home;
    }

    public void operationsComplete() {
    }

    private static final class LocalHandle implements Handle {

        private static final long serialVersionUID = 1L;

        /**
         * The object is transient, so a handle read back after serialization gives null here,
         * unlike WebLogic's handles, which find their object again.
         */
        private final transient EJBObject eo;

        LocalHandle(EJBObject eo) {
            this.eo = eo;
        }

        @Override
        public EJBObject getEJBObject() {
            return eo;
        }
    }
}
