package gov.va.med.fw.persistent;

import lombok.Getter;

/**
 * A query with its named parameters and their values.
 */
@Getter
public class QueryInfo {

    private final String query;
    private final String[] paramNames;
    private final Object[] paramValues;

    /**
     * paramNames[i] pairs with paramValues[i]. Both may be null when there are no parameters.
     */
    public QueryInfo(String query, String[] paramNames, Object[] paramValues) {
        this.query = query;
        this.paramNames = paramNames;
        this.paramValues = paramValues;
    }
}
