/*
 * SSN type lookup naming the active code "A"; the private Code constructor keeps code creation
 * inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class SSNType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_ACTIVE = new Code("A");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
