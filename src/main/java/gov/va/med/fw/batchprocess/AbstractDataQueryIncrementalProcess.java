package gov.va.med.fw.batchprocess;

import java.util.List;

/**
 * A query process that reads its data a page at a time: doAcquireData is called again and each
 * page handed to processData until a page comes back null or empty or the run is interrupted.
 * Subclasses do their own paging in doAcquireData.
 */
public abstract class AbstractDataQueryIncrementalProcess extends AbstractDataQueryProcess {

    protected AbstractDataQueryIncrementalProcess() {
    }

    @Override
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        DataQueryProcessExecutionContext queryContext = (DataQueryProcessExecutionContext) context;
        // The query is set once, before the first page. doAcquireData must advance its own
        // position, or the loop never gets an empty page.
        setCurrentDataQuery(queryContext);
        List page = doAcquireData(queryContext);
        // Interruption is checked after a page is fetched, so that page is dropped unprocessed.
        // Completion still runs.
        while (page != null && !page.isEmpty() && !isInterrupted(queryContext)) {
            processData(queryContext, page);
            page = doAcquireData(queryContext);
        }
        handleDataProcessCompleted(context);
    }

    /** The next page of the current query. */
    protected abstract List doAcquireData(DataQueryProcessExecutionContext context) throws Exception;

    protected abstract void processData(DataQueryProcessExecutionContext context, List acquiredData);

    /**
     * Bridges the base signature to the query-context overload. Any other context type fails the
     * cast.
     */
    @Override
    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        processData((DataQueryProcessExecutionContext) context, acquiredData);
    }
}
