/*
 * Defines the run cycle of the batch processes: execute names the run when no name is set and
 * calls executeProcess, whose default acquires the data, processes it and completes once.
 * Completing stamps the end date, passes the context to the optional failed-record handler and
 * logs the name with the statistics. Subclasses that loop over several acquisitions call
 * handleDataProcessCompleted themselves.
 */
package gov.va.med.fw.batchprocess;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the batch processes: a run acquires its data, processes it, then completes (the
 * completed handler gets the context and the statistics are logged).
 */
public abstract class AbstractDataProcess implements InitializingBean {

    protected Log logger = LogFactory.getLog(getClass());

    @Getter
    @Setter
    private FailedRecordWriterProcessCompletedHandler dataProcessCompletedHandler;

    protected AbstractDataProcess() {
    }

    /** A new execution context of the type this process needs. */
    public DataProcessExecutionContext createExecutionContext() {
        return new DataProcessExecutionContext();
    }

    /** Runs the process with the given context. */
    public void execute(DataProcessExecutionContext context) throws Exception {
        // Only a missing name is filled in, with the concrete class's simple name, so a name set
        // by the caller is kept; the name shows in the log line and can name the handler's
        // exceptions file.
        if (context.getProcessName() == null) {
            context.setProcessName(getClass().getSimpleName());
        }
        executeProcess(context);
    }

    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        List acquiredData = acquireData(context);
        processData(context, acquiredData);
        handleDataProcessCompleted(context);
    }

    protected abstract List acquireData(DataProcessExecutionContext context) throws Exception;

    protected abstract void processData(DataProcessExecutionContext context, List acquiredData);

    protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
        // The end date is set before the handler runs, so the handler and the log already see it;
        // with no handler set, the run is only logged.
        context.getProcessStatistics().setProcessingEndDate(new Date());
        if (dataProcessCompletedHandler != null) {
            dataProcessCompletedHandler.dataProcessingComplete(context);
        }
        updateJobResult(context);
    }

    protected void updateJobResult(DataProcessExecutionContext context) {
        logger.info(context.getProcessName() + ": " + context.getProcessStatistics());
    }

    protected boolean isInterrupted(DataProcessExecutionContext context) {
        return context.isInterrupted();
    }

    protected void throwIllegalStateException(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    @Override
    public void afterPropertiesSet() {
    }
}
