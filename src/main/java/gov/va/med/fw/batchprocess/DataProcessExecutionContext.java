package gov.va.med.fw.batchprocess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * State of one run of a data process: its arguments, statistics and collected data.
 */
@Getter
public class DataProcessExecutionContext {

    @Setter
    private Object executionArguments;
    private final ProcessStatistics processStatistics = new ProcessStatistics();
    private final Map contextData = new HashMap();
    /**
     * Appended to "<name>.exceptions" at completion, then cleared.
     */
    private final List exceptionData = new ArrayList();
    @Setter
    private boolean interrupted;
    @Setter
    private String processName;
}
