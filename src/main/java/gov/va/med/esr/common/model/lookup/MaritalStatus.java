/*
 * Marital status lookup naming four codes, "M", "S", "D" and "W", for married, separated, divorced
 * and widowed; the private Code constructor keeps code creation inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class MaritalStatus extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_MARRIED = new Code("M");
    public static final Code CODE_SEPARATED = new Code("S");
    public static final Code CODE_DIVORCED = new Code("D");
    public static final Code CODE_WIDOWED = new Code("W");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
