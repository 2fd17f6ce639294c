/*
 * Lookup of exposure locations; its one constant carries code "V", and getCodeConstant finds it by
 * matching that string against the public static Code fields.
 */
package gov.va.med.esr.common.model.lookup;

public class AgentOrangeExposureLocation extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_VIETNAM = new Code("V");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
