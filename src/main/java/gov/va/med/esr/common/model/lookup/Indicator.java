/*
 * Indicator lookup naming the yes code "Y"; the private Code constructor keeps code creation
 * inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class Indicator extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code YES = new Code("Y");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
