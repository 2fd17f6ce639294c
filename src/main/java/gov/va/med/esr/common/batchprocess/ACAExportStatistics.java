/*
 * Tallies one ACA mail extract run: Lombok generates getters for every field but setters only for
 * the file name and run times, so each counter starts at zero and changes only through its
 * increment method.
 */
package gov.va.med.esr.common.batchprocess;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Counts of one ACA mail extract file: lines sent per form and rejects per reason.
 */
@Getter
public class ACAExportStatistics {

    @Setter
    private String filename;
    @Setter
    private Date startTime;
    @Setter
    private Date endTime;
    /**
     * Counts sent lines on its own; nothing here keeps it equal to the two form counters below, so
     * each must be incremented separately.
     */
    private int numberSent;
    private int numberForm800A;
    private int numberForm800D;
    private int numberErrAddress;
    private int numberErrDuplicate;
    private int numberErrIdentity;
    private int numberErrSuppress;
    private int numberErrOther;

    public void incrementNumberSent() {
        numberSent++;
    }

    public void incrementNumberForm800A() {
        numberForm800A++;
    }

    public void incrementNumberForm800D() {
        numberForm800D++;
    }

    public void incrementNumberErrAddress() {
        numberErrAddress++;
    }

    public void incrementNumberErrDuplicate() {
        numberErrDuplicate++;
    }

    public void incrementNumberErrIdentity() {
        numberErrIdentity++;
    }

    public void incrementNumberErrSuppress() {
        numberErrSuppress++;
    }

    public void incrementNumberErrOther() {
        numberErrOther++;
    }

    /** Sum of the error counters. */
    public int getNumberRejected() {
        // Computed on each call rather than stored, so it always matches the five error counters;
        // for example, 2 address rejects and 1 duplicate reject give 3.
        return numberErrAddress + numberErrDuplicate + numberErrIdentity + numberErrSuppress + numberErrOther;
    }
}
