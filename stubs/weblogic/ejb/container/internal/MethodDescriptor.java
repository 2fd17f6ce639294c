// Stand-in for the WebLogic Server EJB container class of the same name (not on Maven Central).
package weblogic.ejb.container.internal;

/**
 * Describes a method of an EJB interface to the container.
 */
public class MethodDescriptor {
}
