/*
 * Name type lookup with the legal code "L" and the alias code "A". Person uses these codes to find
 * and replace names by type.
 */
package gov.va.med.esr.common.model.lookup;

public class NameType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code LEGAL_NAME = new Code("L");
    public static final Code ALIAS_NAME = new Code("A");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
