/*
 * Enrollment status lookup naming the code "DEC"; the private Code constructor keeps code creation
 * inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class EnrollmentStatus extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_DECEASED = new Code("DEC");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
