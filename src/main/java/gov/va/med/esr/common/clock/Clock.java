package gov.va.med.esr.common.clock;

/**
 * A timer of the enrollment rules.
 */
public class Clock {

    /** The kind of clock that fired. */
    public static class Type {
    }
}
