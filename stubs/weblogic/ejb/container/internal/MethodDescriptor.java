// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

/**
 * Describes a method of an EJB interface to the container.
 */
public class MethodDescriptor {

    private final String methodName;

    public MethodDescriptor(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
