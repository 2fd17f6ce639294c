/*
 * Looks up one SYSTEM_PARAMETER row by NAME with plain JDBC and copies NAME and PARAM_VALUE into a
 * SystemParameter. Database failures are wrapped in a ServiceException.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.SystemParameter;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads system parameters by name; an unknown name gives null.
 */
public class SystemParameterServiceImpl implements SystemParameterService {

    private final JdbcTemplate jdbcTemplate;

    public SystemParameterServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public SystemParameter getByName(String name) throws ServiceException {
        try {
            List<SystemParameter> found = jdbcTemplate.query(
                    "SELECT NAME, PARAM_VALUE FROM SYSTEM_PARAMETER WHERE NAME = ?", (rs, row) -> {
                        SystemParameter parameter = new SystemParameter();
                        parameter.setName(rs.getString("NAME"));
                        parameter.setValue(rs.getString("PARAM_VALUE"));
                        return parameter;
                    }, name);
            // Using query rather than queryForObject lets an unknown name come back as null
            // instead of an EmptyResultDataAccessException. If names repeat, the first row
            // returned is used.
            return found.isEmpty() ? null : found.get(0);
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read system parameter " + name, ex);
        }
    }
}
