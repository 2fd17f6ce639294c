/*
 * Source designation lookup naming the code "ESR"; the private Code constructor keeps code
 * creation inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class SourceDesignation extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_ESR = new Code("ESR");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
