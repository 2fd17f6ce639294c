package gov.va.med.esr.common.infra;

import java.util.Date;

/**
 * Helpers for ImpreciseDate.
 */
public final class ImpreciseDateUtils {

    private ImpreciseDateUtils() {
    }

    /** The day of the given date, without its time; null for null. */
    public static ImpreciseDate createImpreciseDateWithoutTime(Date date) {
        // The result always has day precision, never year-only or month-only.
        return date == null ? null : new ImpreciseDate(date);
    }
}
