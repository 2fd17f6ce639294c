package gov.va.med.fw.persistent;

import java.sql.ResultSet;
import java.util.ArrayList;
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

    private final JdbcTemplate jdbcTemplate;

    public JdbcDAOOperations(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Skips firstResult rows and returns at most maxResults rows (all when maxResults is 0 or less).
     */
    public List find(String query, String[] paramNames, Object[] paramValues, int firstResult, int maxResults,
            int fetchSize) throws DAOException {
        MapSqlParameterSource params = new MapSqlParameterSource();
        for (int i = 0; paramNames != null && i < paramNames.length; i++) {
            params.addValue(paramNames[i], paramValues[i]);
        }
        jdbcTemplate.setFetchSize(fetchSize);
        try {
            return new NamedParameterJdbcTemplate(jdbcTemplate).query(query, params, (ResultSet rs) -> {
                List rows = new ArrayList();
                int columns = rs.getMetaData().getColumnCount();
                int skipped = 0;
                while (rs.next() && (maxResults <= 0 || rows.size() < maxResults)) {
                    if (skipped++ < firstResult) {
                        continue;
                    }
                    if (columns == 1) {
                        rows.add(rs.getObject(1));
                    } else {
                        Object[] row = new Object[columns];
                        for (int c = 0; c < columns; c++) {
                            row[c] = rs.getObject(c + 1);
                        }
                        rows.add(row);
                    }
                }
                return rows;
            });
        } catch (DataAccessException ex) {
            throw new DAOException("Query failed: " + query, ex);
        }
    }
}
