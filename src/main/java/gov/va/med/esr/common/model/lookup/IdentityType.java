/*
 * Identity type lookup that adds no members beyond its lookup base.
 */
package gov.va.med.esr.common.model.lookup;

public class IdentityType extends AbstractLookup {

    private static final long serialVersionUID = 1L;
}
