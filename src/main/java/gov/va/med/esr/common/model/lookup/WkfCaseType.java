/*
 * Case type lookup naming the code "VOA"; the private Code constructor keeps code creation inside
 * this class.
 */
package gov.va.med.esr.common.model.lookup;

public class WkfCaseType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_VETERANS_ONLINE_APPLICATION = new Code("VOA");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
