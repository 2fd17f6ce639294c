/*
 * Four Code constants, one per form number; getCodeConstant matches codes exactly with equals, so
 * "800a" or " 800A" finds nothing, and "800" never matches 800A.
 */
package gov.va.med.esr.common.model.lookup;

/** Letter and form templates; the code is the form number. */
public class ComLetterTemplateType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code FORM_NUMBER_800 = new Code("800");
    public static final Code FORM_NUMBER_800A = new Code("800A");
    public static final Code FORM_NUMBER_800D = new Code("800D");
    public static final Code FORM_NUMBER_400H = new Code("400H");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
