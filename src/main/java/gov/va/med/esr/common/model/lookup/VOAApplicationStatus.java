/*
 * Application status lookup with five named codes: pending, in progress, processed, failed and
 * resubmitted. VOAApplication holds one of them as its applicationStatus. The private Code
 * constructor keeps code creation inside this class.
 */
package gov.va.med.esr.common.model.lookup;

/** Processing status of a submitted VOA application. */
public class VOAApplicationStatus extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code FORM_PROCESSING_PENDING = new Code("PEND");
    public static final Code FORM_PROCESSING_IN_PROGRESS = new Code("INPROG");
    public static final Code FORM_PROCESSED_SUCCESSFUL = new Code("PROC");
    public static final Code FORM_SUBMISSION_FAILED = new Code("FAIL");
    public static final Code FORM_RESUBMITTED = new Code("RESUB");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
