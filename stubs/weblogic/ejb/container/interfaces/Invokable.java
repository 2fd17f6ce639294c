// Stand-in for the WebLogic Server EJB container interface of the same name (not on Maven Central).
package weblogic.ejb.container.interfaces;

/**
 * A generated remote object that dispatches a call, by method index, to its bean.
 */
public interface Invokable {

    /**
     * Calls the bean method with the given index.
     */
    Object __WL_invoke(Object theBean, Object[] args, int methodIndex) throws Throwable;

    /**
     * Rethrows t if it is an application exception of the method with the given index; returns otherwise.
     */
    void __WL_handleException(int methodIndex, Throwable t) throws Throwable;
}
