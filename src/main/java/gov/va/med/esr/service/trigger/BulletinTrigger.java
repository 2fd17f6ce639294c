/*
 * Holds the enum of bulletin kinds that a BulletinTriggerEvent carries.
 */
package gov.va.med.esr.service.trigger;

/**
 * Kinds of e-mail bulletins.
 */
public class BulletinTrigger {

    public enum DataType {
        MEC_LETTER_PROCESSING,
        Person_Not_Found_for_Veteran_submitted_in_VOA,
        Person_Not_Found_for_Veteran_submitted_in_VOA_WORKFLOW,
        Initial_Submission_Confirmation
    }
}
