package gov.va.med.fw.persistent;

import java.sql.ResultSet;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Runs the queries of the batch processes with named parameters and returns one page of rows:
 * the value itself for a one-column row, an Object[] for a wider one.
 */
public class JdbcDAOOperations implements DAOOperations {

    private final DataSource dataSource;

    public JdbcDAOOperations(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Skips firstResult rows and returns at most maxResults rows (all when maxResults is 0 or less).
     */
    public List find(String query, String[] paramNames, Object[] paramValues, int firstResult, int maxResults,
            int fetchSize) throws DAOException {
        MapSqlParameterSource params = new MapSqlParameterSource();
        // Null paramNames means no parameters. Otherwise paramValues must be at least as long,
        // since values pair with names by index.
        for (int i = 0; paramNames != null && i < paramNames.length; i++) {
            params.addValue(paramNames[i], paramValues[i]);
        }
        String page = query;
        if (maxResults > 0) {
            // Added only when there is a limit, so firstResult is ignored when maxResults is 0 or
            // less. The names firstResult and maxResults are taken by this clause.
            page += " OFFSET :firstResult ROWS FETCH NEXT :maxResults ROWS ONLY";
            params.addValue("firstResult", firstResult).addValue("maxResults", maxResults);
        }
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        // 0 leaves the driver's default fetch size.
        jdbcTemplate.setFetchSize(fetchSize);
        try {
            return new NamedParameterJdbcTemplate(jdbcTemplate).query(page, params, (ResultSet rs, int row) -> {
                int columns = rs.getMetaData().getColumnCount();
                // One-column rows come back as the bare value, e.g. a list of ids rather than
                // one-element arrays.
                if (columns == 1) {
                    return rs.getObject(1);
                }
                Object[] values = new Object[columns];
                for (int c = 0; c < columns; c++) {
                    // JDBC columns are numbered from 1.
                    values[c] = rs.getObject(c + 1);
                }
                return values;
            });
        } catch (DataAccessException ex) {
            // The message shows the query without the paging clause.
            throw new DAOException("Query failed: " + query, ex);
        }
    }
}
