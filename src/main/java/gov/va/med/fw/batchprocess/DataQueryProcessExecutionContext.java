package gov.va.med.fw.batchprocess;

import lombok.Getter;
import lombok.Setter;

/**
 * Execution context of a data query process: the query being run.
 */
@Getter
@Setter
public class DataQueryProcessExecutionContext extends DataProcessExecutionContext {

    /**
     * Null until the process sets it at the start of a run.
     */
    private DataQueryDetail currentDataQuery;
}
