// Stand-in for the WebLogic Server WS-Security class of the same name (not on Maven Central).
package weblogic.xml.security.wsse;

/**
 * The WS-Security header of a SOAP message.
 */
public class Security {
}
