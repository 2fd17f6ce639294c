/*
 * Lookup with a single Code constant; because the Code constructor is private, codes exist only as
 * these public static fields, which getCodeConstant scans.
 */
package gov.va.med.esr.common.model.lookup;

public class AddressChangeSource extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_VAMC = new Code("VAMC");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
