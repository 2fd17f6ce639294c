package gov.va.med.fw.batchprocess;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Counts of the records a process run handled, with its start and end.
 */
@Getter
public class ProcessStatistics {

    private int numberOfSuccessfulRecords;
    private int numberOfErrorRecords;
    @Setter
    private Date processingEndDate;

    public void incrementNumberOfSuccessfulRecords() {
        numberOfSuccessfulRecords++;
    }

    public void incrementNumberOfErrorRecords() {
        numberOfErrorRecords++;
    }

    /** True when the total (successes + errors) is a positive multiple of interval. */
    public boolean isTotalNumberMod(int interval) {
        int total = numberOfSuccessfulRecords + numberOfErrorRecords;
        // total > 0 keeps an empty run from matching. For interval 100 this is true at 100 and
        // 200, and false at 0 and 150. An interval of 0 throws ArithmeticException once the total
        // is positive.
        return total > 0 && total % interval == 0;
    }

    @Override
    public String toString() {
        // Tests compare this exact text, e.g. "successes=2, errors=1".
        return "successes=" + numberOfSuccessfulRecords + ", errors=" + numberOfErrorRecords;
    }
}
