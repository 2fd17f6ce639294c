/*
 * Counts PERSON_MERGE rows that name the key as the deprecated person, so one or more merges of
 * that id gives true and none gives false. Database errors become a ServiceException.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.fw.service.ServiceException;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Answers whether a merge has deprecated a person (PERSON_MERGE rows).
 */
public class PersonMergeServiceImpl implements PersonMergeService {

    private final JdbcTemplate jdbcTemplate;

    public PersonMergeServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public boolean hasDeprecatedRecord(PersonIdEntityKey key) throws ServiceException {
        try {
            Integer count = jdbcTemplate.queryForObject(
                    "SELECT COUNT(*) FROM PERSON_MERGE WHERE DEPRECATED_PERSON_ID = ?", Integer.class, key.getKeyValue());
            return count > 0;
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read merge records of person " + key.getKeyValueAsString(), ex);
        }
    }
}
