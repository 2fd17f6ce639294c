// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import weblogic.ejb.container.interfaces.Invokable;

/**
 * Dispatches a call on a session bean's remote object to its bean.
 */
public final class SessionRemoteMethodInvoker {

    private SessionRemoteMethodInvoker() {
    }

    /**
     * Calls the bean method with the given index through the remote object's __WL_invoke. An
     * application exception (one __WL_handleException rethrows) reaches the caller unchanged; any other
     * failure is wrapped in a RemoteException.
     * @param checkedExceptions not used; the generated code passes null
     */
    public static Object invoke(StatelessEJBObject eo, MethodDescriptor md, Object[] args, int methodIndex,
            String methodSignature, Class[] checkedExceptions) throws RemoteException {
        Invokable invokable = (Invokable) eo;
        try {
            return invokable.__WL_invoke(eo.getBean(), args, methodIndex);
        } catch (Throwable t) {
            try {
                invokable.__WL_handleException(methodIndex, t);
            } catch (Throwable applicationException) {
                throw SessionRemoteMethodInvoker.<RuntimeException>rethrow(applicationException);
            }
            throw new RemoteException("Call of " + methodSignature + " failed", t);
        }
    }

    /**
     * Throws t as is, although the caller's throws clause does not name it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
