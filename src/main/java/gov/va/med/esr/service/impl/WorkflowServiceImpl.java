/*
 * Inserts one WKF_CASE row per call, stamped with the current time, holding the person's id and
 * VPID and the codes of the group and case type.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.fw.service.ServiceException;

import java.util.Date;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stores workflow cases (WKF_CASE rows) for staff to work: the person, the functional group
 * whose queue it goes to, the case type and a description.
 */
public class WorkflowServiceImpl implements WorkflowService {

    private final JdbcTemplate jdbcTemplate;

    public WorkflowServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * The extra argument is not written anywhere. group and caseType must not be null, because
     * their codes are read.
     */
    public void autoCreateCase(Person person, FunctionalGroup group, WkfCaseType caseType, Object extra,
            String description) throws ServiceException {
        try {
            // new Date() takes the creation time from the application's clock, not the database's.
            jdbcTemplate.update("INSERT INTO WKF_CASE (PERSON_ID, VPID, FUNCTIONAL_GROUP, CASE_TYPE, DESCRIPTION, "
                    + "CREATED_ON) VALUES (?, ?, ?, ?, ?, ?)", person.getIdentifier(), person.getVPIDValue(),
                    group.getCode(), caseType.getCode(), description, new Date());
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to create workflow case for person " + person.getIdentifier(), ex);
        }
    }
}
