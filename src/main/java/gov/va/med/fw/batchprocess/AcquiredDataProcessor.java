package gov.va.med.fw.batchprocess;

import java.util.List;

/**
 * Processes data a process has acquired.
 */
public interface AcquiredDataProcessor {

    /**
     * Declares Exception, so callers must handle any failure an implementation raises.
     */
    void processAcquiredData(DataProcessExecutionContext context, List acquiredData) throws Exception;
}
