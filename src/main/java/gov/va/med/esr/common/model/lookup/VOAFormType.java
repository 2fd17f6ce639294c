/*
 * Form type lookup naming six form codes; each code string equals the suffix of its constant's
 * name. VOAApplication holds one of them as its formType. The private Code constructor keeps code
 * creation inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class VOAFormType extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code VOA_FORM_1010EZ = new Code("1010EZ");
    public static final Code VOA_FORM_1010EZR = new Code("1010EZR");
    public static final Code VOA_FORM_1010HS = new Code("1010HS");
    public static final Code VOA_FORM_1010SH = new Code("1010SH");
    public static final Code VOA_FORM_1010CG = new Code("1010CG");
    public static final Code VOA_FORM_21526EZ = new Code("21526EZ");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
