package gov.va.med.esr.service.trigger;

/**
 * Kinds of letters.
 */
public class LetterTrigger {

    /**
     * Letter categories; VETERAN_LETTER is the only value defined here.
     */
    public enum CategoryType {
        VETERAN_LETTER
    }
}
