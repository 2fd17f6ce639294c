/*
 * Lookup of authentication levels with two Code constants; the private constructor keeps this set
 * fixed, so getCodeConstant returns null for any other code.
 */
package gov.va.med.esr.common.model.lookup;

public class AuthenticationLevel extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code ANONYMOUS = new Code("ANON");
    public static final Code DS_LOGON_LEVEL_1 = new Code("DSL1");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
