/*
 * Insured-relationship lookup naming the code "VET"; the private Code constructor keeps code
 * creation inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class InsuredRelationship extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_VETERAN = new Code("VET");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
