/*
 * Reads one PERSON_TRAITS row by VPID into a PersonTraits, using a JdbcTemplate over the data
 * source.
 */
package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.PersonTraits;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads ESR's copy of the identity traits from PERSON_TRAITS.
 */
public class PersonTraitsDAOImpl implements PersonTraitsDAO {

    private final JdbcTemplate jdbcTemplate;

    public PersonTraitsDAOImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /** The traits stored for the VPID, or null when there are none. */
    public PersonTraits getPersonTraitsByVPID(String vpid) {
        // The VPID is bound as a parameter. Each matching row becomes a PersonTraits with its
        // names, SSN, birth date and gender copied column by column. A DataAccessException is not
        // wrapped here and reaches the caller as is.
        List<PersonTraits> traits = jdbcTemplate.query("SELECT * FROM PERSON_TRAITS WHERE VPID = ?", (rs, row) -> {
            PersonTraits pt = new PersonTraits();
            pt.setVpid(rs.getString("VPID"));
            pt.setFamilyName(rs.getString("FAMILY_NAME"));
            pt.setGivenName(rs.getString("GIVEN_NAME"));
            pt.setMiddleName(rs.getString("MIDDLE_NAME"));
            pt.setSsn(rs.getString("SSN"));
            pt.setBirthDate(rs.getDate("BIRTH_DATE"));
            pt.setGender(rs.getString("GENDER"));
            return pt;
        }, vpid);
        // When several rows share the VPID, only the first one returned is used. With no ORDER BY,
        // which row that is depends on the database.
        return traits.isEmpty() ? null : traits.get(0);
    }
}
