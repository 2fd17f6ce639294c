/*
 * Seven fixed Code constants for correspondence statuses; Code does not override equals, so two
 * constants compare equal only by identity unless callers compare their getCode values.
 */
package gov.va.med.esr.common.model.lookup;

/** Status of a piece of correspondence; new correspondence starts as PENDING. */
public class CorrespondenceStatus extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code PENDING = new Code("PEND");
    public static final Code SENT_TO_CMS = new Code("SENT");
    public static final Code MAILED_BY_CMS = new Code("MAIL");
    public static final Code ERROR_BY_CMS = new Code("ERR");
    /**
     * RADDR is a separate code from ERR, so comparing codes keeps address rejects apart from
     * general CMS errors.
     */
    public static final Code REJECTED_ADDRESS_BY_CMS = new Code("RADDR");
    public static final Code RETURN_BY_USPS = new Code("RET");
    public static final Code ENROLLMENT_REJECT = new Code("REJ");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
