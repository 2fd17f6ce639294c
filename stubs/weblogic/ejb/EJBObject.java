// Stand-in for the WebLogic Server EJB container interface of the same name (not on Maven Central).
package weblogic.ejb;

/**
 * Marks the remote objects made by WebLogic's EJB container.
 */
public interface EJBObject {
}
