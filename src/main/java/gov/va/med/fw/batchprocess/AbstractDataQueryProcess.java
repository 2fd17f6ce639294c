package gov.va.med.fw.batchprocess;

import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.QueryInfo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A process whose data are the rows of its query (property query, run through dao with the
 * parameter names and values set before the run).
 */
@Getter
@Setter
public abstract class AbstractDataQueryProcess extends AbstractDataProcess {

    /**
     * shouldUpdateJobResult is true when the total reaches 100, 200 and so on, and never at 0.
     */
    private static final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 100;

    private String query;
    private DAOOperations dao;
    private String[] paramNames;
    private Object[] paramValues;
    /**
     * Passed to the JDBC statement; 0 leaves the driver default.
     */
    private int fetchSize;

    protected AbstractDataQueryProcess() {
    }

    @Override
    public DataQueryProcessExecutionContext createExecutionContext() {
        return new DataQueryProcessExecutionContext();
    }

    /** Sets the context's current query from query, paramNames and paramValues, then runs. */
    @Override
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        // Set before super runs because acquireData reads the query from the context.
        setCurrentDataQuery(context);
        super.executeProcess(context);
    }

    protected void setCurrentDataQuery(DataProcessExecutionContext context) {
        ((DataQueryProcessExecutionContext) context).setCurrentDataQuery(
                new DataQueryDetail(new QueryInfo(query, paramNames, paramValues)));
    }

    /** All rows of the current query (first row 0, no limit). */
    @Override
    protected List acquireData(DataProcessExecutionContext context) throws Exception {
        QueryInfo queryInfo = ((DataQueryProcessExecutionContext) context).getCurrentDataQuery().getQuery();
        // firstResult 0 with maxResults 0 adds no paging clause, so the whole result is loaded
        // into one list.
        return getDao().find(queryInfo.getQuery(), queryInfo.getParamNames(), queryInfo.getParamValues(), 0, 0,
                getFetchSize());
    }

    protected boolean shouldUpdateJobResult(DataQueryProcessExecutionContext context) {
        return context.getProcessStatistics().isTotalNumberMod(DEFAULT_JOB_RESULT_UPDATE_INTERVAL);
    }
}
