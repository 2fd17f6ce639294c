/*
 * Functional group lookup naming the code "EE"; the private Code constructor keeps code creation
 * inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class FunctionalGroup extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code EE = new Code("EE");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
