package gov.va.med.fw.persistent;

import java.util.List;

/**
 * Generic query access used by the batch query processes.
 */
public interface DAOOperations {

    /**
     * Runs a query with named parameters and returns a page of rows: single-column rows as the
     * value, wider rows as Object[]. maxResults of 0 (or less) means no limit; fetchSize of 0
     * leaves the driver default.
     */
    List find(String query, String[] paramNames, Object[] paramValues, int firstResult, int maxResults,
            int fetchSize) throws DAOException;
}
