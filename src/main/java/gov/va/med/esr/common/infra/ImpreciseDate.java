package gov.va.med.esr.common.infra;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date known to the year, the month or the day (month and day are null when unknown).
 */
public class ImpreciseDate implements Comparable<ImpreciseDate>, Serializable {

    private static final long serialVersionUID = 1L;

    private Integer year;
    private Integer month;
    private Integer day;

    /** The day of the given date. */
    public ImpreciseDate(Date date) {
        // The default time zone decides the day, and the time of day is dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so January is stored as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Parses yyyy, yyyyMM, yyyyMMdd, M/yyyy or M/d/yyyy. */
    public ImpreciseDate(String date) {
        String text = date.trim();
        if (text.contains("/")) {
            // Slash form is month first: "3/1950" gives March 1950 with no day, and "3/15/1950"
            // gives day 15.
            String[] parts = text.split("/");
            month = Integer.valueOf(parts[0]);
            if (parts.length == 3) {
                day = Integer.valueOf(parts[1]);
            }
            year = Integer.valueOf(parts[parts.length - 1]);
        } else {
            // The first four characters are the year. Text shorter than four characters throws,
            // and anything past eight is ignored.
            year = Integer.valueOf(text.substring(0, 4));
            if (text.length() >= 6) {
                month = Integer.valueOf(text.substring(4, 6));
            }
            if (text.length() >= 8) {
                day = Integer.valueOf(text.substring(6, 8));
            }
        }
    }

    /** The digits known: "1950", "195003" or "19500315". */
    public String getyyyyMMddFormat() {
        StringBuilder text = new StringBuilder(String.format("%04d", year));
        // A day is appended only when there is a month, so the result has 4, 6 or 8 digits.
        if (month != null) {
            text.append(String.format("%02d", month));
            if (day != null) {
                text.append(String.format("%02d", day));
            }
        }
        return text.toString();
    }

    /**
     * The standard text of the date, which is the yyyyMMdd form of the known part (callers cut it
     * to eight characters and parse it back).
     */
    public String toStandardFormat() {
        return getyyyyMMddFormat();
    }

    /** The date, on the first month or day of the period when imprecise. */
    public Date getDate() {
        // An unknown month becomes January and an unknown day the 1st: "1950" gives 1 January 1950
        // at local midnight.
        return new GregorianCalendar(year, month == null ? 0 : month - 1, day == null ? 1 : day).getTime();
    }

    @Override
    public int compareTo(ImpreciseDate other) {
        return Integer.compare(sortKey(), other.sortKey());
    }

    private int sortKey() {
        // 15 March 1950 gives 19500315 and "1950" gives 19500000, so a year-only date sorts before
        // any fuller date in that year.
        return year * 10000 + (month == null ? 0 : month * 100) + (day == null ? 0 : day);
    }
}
