package gov.va.med.fw.batchprocess;

import gov.va.med.fw.persistent.QueryInfo;

import lombok.Getter;

/**
 * The query a query process runs.
 */
@Getter
public class DataQueryDetail {

    /**
     * Final; a new detail is created each time the current query is set.
     */
    private final QueryInfo query;

    public DataQueryDetail(QueryInfo query) {
        this.query = query;
    }
}
