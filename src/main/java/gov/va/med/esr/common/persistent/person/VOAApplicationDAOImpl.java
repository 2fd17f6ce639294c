/*
 * Maps VOAApplication objects to VOA_APPLICATION rows with plain JDBC, pairing each with its
 * VOA_RESUBMISSION_DATA row and leaving its attached files to VoaFileAttachmentDAO. saveObject
 * takes an id from a sequence when needed, then upserts the application and its resubmission data
 * and updates each attachment; update just calls it. getByApplicationId builds one complete object
 * from the row, its codes resolved into lookups through LookupService, the resubmission data and
 * the attachments. Each list query first selects the matching ids in id order, then loads each one
 * through getByApplicationId.
 */
package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.IdentityType;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.model.person.VOAResubmissionData;
import gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * VOA applications (VOA_APPLICATION), each loaded and saved with the applicant kept for a
 * resubmission (VOA_RESUBMISSION_DATA) and its attached files (through the attachment DAO).
 * Every statement is written at once, so there is nothing left for flush to do.
 */
public class VOAApplicationDAOImpl implements VOAApplicationDAO {

    /**
     * This is the only named query findByNamedQuery accepts.
     */
    private static final String ORPHANED_APPS = "VOAApplication_GetOrphanedApps";

    /**
     * The status code that the queries below treat as pending, read once when the class loads.
     */
    private static final String PENDING = VOAApplicationStatus.FORM_PROCESSING_PENDING.getCode();

    private final JdbcTemplate jdbcTemplate;

    /**
     * Handles all attachment reads and writes; this class never touches VOA_FILE_ATTACHMENT
     * itself.
     */
    private final VoaFileAttachmentDAO attachmentDAO;

    /**
     * Turns stored codes back into lookup objects when reading.
     */
    private final LookupService lookupService;

    public VOAApplicationDAOImpl(DataSource dataSource, VoaFileAttachmentDAO attachmentDAO,
            LookupService lookupService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.attachmentDAO = attachmentDAO;
        this.lookupService = lookupService;
    }

    /** Stores the application, giving it a new id when it has none. */
    public void saveObject(VOAApplication app) throws DAOException {
        try {
            if (app.getId() == null) {
                // The id is set on the passed object before any write. The caller therefore sees
                // it afterwards, and it stays set even if a later write fails.
                app.setId(jdbcTemplate.queryForObject("SELECT NEXT VALUE FOR VOA_APPLICATION_SEQ", BigDecimal.class));
            }
            // MERGE keyed on VOA_APPLICATION_ID inserts a new row or overwrites every listed
            // column of the existing one. Lookups are stored through code(), so a null lookup
            // stores null.
            jdbcTemplate.update("MERGE INTO VOA_APPLICATION (VOA_APPLICATION_ID, FULLY_QUALIFIED_ID, STATUS, "
                    + "AUTHENTICATION_LEVEL, IDENTITY_TYPE, FORM_TYPE, SSN, LAST_NAME, FIRST_NAME, PERSON_ID, ERROR_TEXT, "
                    + "CREATED_ON) KEY (VOA_APPLICATION_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    app.getId(), app.getFullQualifiedId(), code(app.getApplicationStatus()),
                    code(app.getAuthenticationLevel()), code(app.getIdentityType()), code(app.getFormType()),
                    app.getSsn(), app.getLastName(), app.getFirstName(), app.getPersonId(), app.getErrorText(),
                    app.getCreatedOn());
            VOAResubmissionData data = app.getVOAResubmissionData();
            // With no resubmission data nothing is written, and any existing VOA_RESUBMISSION_DATA
            // row for this id is left as it was.
            if (data != null) {
                jdbcTemplate.update("MERGE INTO VOA_RESUBMISSION_DATA (VOA_APPLICATION_ID, APPLICATION_DATA) "
                        + "KEY (VOA_APPLICATION_ID) VALUES (?, ?)", app.getId(), data.getApplicationData());
            }
        } catch (DataAccessException ex) {
            // A failure of either statement becomes a DAOException, so the attachment updates
            // below run only when both statements succeeded.
            throw new DAOException("Failed to save VOA application " + app.getId(), ex);
        }
        // getFileAttachments must not return null. Each attachment is written by its own id with
        // the application id it carries, which this loop does not set. A DAOException from these
        // updates passes through unwrapped.
        for (Iterator it = app.getFileAttachments().iterator(); it.hasNext();) {
            attachmentDAO.updateAttachmentAttributes((VoaFileAttachment) it.next());
        }
    }

    public void update(VOAApplication app) throws DAOException {
        // This is the same upsert as saveObject, so calling update on an application without an id
        // inserts it with a new one.
        saveObject(app);
    }

    public void flush() throws DAOException {
    }

    public VOAApplication getByApplicationId(BigDecimal applicationId) throws DAOException {
        List<VOAApplication> apps;
        try {
            // Each lookup column is turned into an object by lookup(). A code that LookupService
            // lacks still yields an object holding just that code.
            apps = jdbcTemplate.query("SELECT * FROM VOA_APPLICATION WHERE VOA_APPLICATION_ID = ?", (rs, row) -> {
                VOAApplication app = new VOAApplication();
                app.setId(rs.getBigDecimal("VOA_APPLICATION_ID"));
                app.setFullQualifiedId(rs.getString("FULLY_QUALIFIED_ID"));
                app.setApplicationStatus(lookup(VOAApplicationStatus.class, rs.getString("STATUS")));
                app.setAuthenticationLevel(lookup(AuthenticationLevel.class, rs.getString("AUTHENTICATION_LEVEL")));
                app.setIdentityType(lookup(IdentityType.class, rs.getString("IDENTITY_TYPE")));
                app.setFormType(lookup(VOAFormType.class, rs.getString("FORM_TYPE")));
                app.setSsn(rs.getString("SSN"));
                app.setLastName(rs.getString("LAST_NAME"));
                app.setFirstName(rs.getString("FIRST_NAME"));
                app.setPersonId(rs.getBigDecimal("PERSON_ID"));
                app.setErrorText(rs.getString("ERROR_TEXT"));
                app.setCreatedOn(rs.getTimestamp("CREATED_ON"));
                return app;
            }, applicationId);
            // An unknown id returns null, and the resubmission and attachment queries are not run.
            if (apps.isEmpty()) {
                return null;
            }
            List<VOAResubmissionData> data = jdbcTemplate.query("SELECT * FROM VOA_RESUBMISSION_DATA "
                    + "WHERE VOA_APPLICATION_ID = ?", (rs, row) -> {
                        VOAResubmissionData resubmission = new VOAResubmissionData();
                        resubmission.setVoaApplicationId(rs.getBigDecimal("VOA_APPLICATION_ID"));
                        resubmission.setApplicationData(rs.getString("APPLICATION_DATA"));
                        return resubmission;
                    }, applicationId);
            // At most one resubmission row is used; with none, the application's resubmission data
            // is null.
            apps.get(0).setVOAResubmissionData(data.isEmpty() ? null : data.get(0));
        } catch (DataAccessException ex) {
            throw new DAOException("Failed to read VOA application " + applicationId, ex);
        }
        // Attachments are read after the try block, so their DAOException is not rewrapped.
        // Putting them in a HashSet drops the id order that find returns.
        apps.get(0).setFileAttachments(new HashSet(attachmentDAO.findVoaAttachmentByApplicationId(applicationId)));
        return apps.get(0);
    }

    public List getByFQID(String fqid) throws DAOException {
        // Returns every application with that fully qualified id, each fully loaded, in id order;
        // the list is empty when none match.
        return findWhere("FULLY_QUALIFIED_ID = ?", fqid);
    }

    /**
     * VOAApplication_GetOrphanedApps: the applications of the fully qualified id still pending.
     */
    public List findByNamedQuery(String queryName, String param) throws DAOException {
        if (!ORPHANED_APPS.equals(queryName)) {
            // Any other name, null included, ends here, because equals is called on the constant.
            throw new DAOException("Unknown named query " + queryName, null);
        }
        // Example: param "X" finds the applications whose FULLY_QUALIFIED_ID is "X" and whose
        // STATUS is the pending code.
        return findWhere("FULLY_QUALIFIED_ID = ? AND STATUS = ?", param, PENDING);
    }

    /** The pending applications that have an applicant kept for a resubmission. */
    public List getVOAResubmissionApplications() throws DAOException {
        // The subquery keeps only applications whose resubmission row has non-null
        // APPLICATION_DATA; a row with null data does not qualify.
        return findWhere("STATUS = ? AND VOA_APPLICATION_ID IN (SELECT VOA_APPLICATION_ID FROM VOA_RESUBMISSION_DATA "
                + "WHERE APPLICATION_DATA IS NOT NULL)", PENDING);
    }

    /** One row a pending application, only those of the criteria's application ids when it has any. */
    public List find(VOASearchCriteria criteria) throws DAOException {
        // A null or empty id list means no id filter, so every pending application is returned
        // rather than none.
        boolean byIds = criteria.getApplicationIds() != null && !criteria.getApplicationIds().isEmpty();
        // ids is bound even when unused. With a list, NamedParameterJdbcTemplate expands :ids into
        // one placeholder per element, so three ids give IN (?, ?, ?).
        MapSqlParameterSource params = new MapSqlParameterSource("status", PENDING).addValue("ids",
                criteria.getApplicationIds());
        try {
            // Rows become VOASearchResultBean objects holding the raw status code instead of a
            // lookup, without the resubmission data or attachments that getByApplicationId adds.
            return new NamedParameterJdbcTemplate(jdbcTemplate).query("SELECT VOA_APPLICATION_ID, FULLY_QUALIFIED_ID, "
                    + "CREATED_ON, STATUS FROM VOA_APPLICATION WHERE STATUS = :status"
                    + (byIds ? " AND VOA_APPLICATION_ID IN (:ids)" : "") + " ORDER BY VOA_APPLICATION_ID", params,
                    (rs, row) -> {
                        VOASearchResultBean bean = new VOASearchResultBean();
                        bean.setApplicationId(rs.getBigDecimal("VOA_APPLICATION_ID"));
                        bean.setFullQualifiedId(rs.getString("FULLY_QUALIFIED_ID"));
                        bean.setCreatedOn(rs.getTimestamp("CREATED_ON"));
                        bean.setApplicationStatus(rs.getString("STATUS"));
                        return bean;
                    });
        } catch (DataAccessException ex) {
            throw new DAOException("Failed to search pending VOA applications", ex);
        }
    }

    private List findWhere(String condition, Object... values) throws DAOException {
        List<BigDecimal> ids;
        try {
            // condition is always one of the fixed strings in this class, and its values are bound
            // to its ? placeholders in order.
            ids = jdbcTemplate.queryForList("SELECT VOA_APPLICATION_ID FROM VOA_APPLICATION WHERE " + condition
                    + " ORDER BY VOA_APPLICATION_ID", BigDecimal.class, values);
        } catch (DataAccessException ex) {
            throw new DAOException("Failed to find VOA applications where " + condition, ex);
        }
        List apps = new ArrayList();
        // Each id costs separate queries for its row, its resubmission data and its attachments,
        // plus the lookup service calls.
        for (BigDecimal id : ids) {
            apps.add(getByApplicationId(id));
        }
        return apps;
    }

    /**
     * The lookup of the code from the lookup service, by the type's Code constant (IdentityType has
     * none: a code carrying just the value stands in); just the code when LOOKUP lacks it; null for no code.
     */
    private <T extends AbstractLookup> T lookup(Class<T> type, String code) {
        // A null column gives a null lookup, not an object with a null code.
        if (code == null) {
            return null;
        }
        AbstractLookup.AbstractCode constant = AbstractLookup.getCodeConstant(type, code);
        T lookup;
        try {
            lookup = type.cast(lookupService.getByCode(type,
                    constant != null ? constant : new AbstractLookup.AbstractCode(code) {}));
        } catch (ServiceException ex) {
            // ServiceException is checked and cannot leave the row-mapper lambda, so it is wrapped
            // in Spring's unchecked DataRetrievalFailureException. That is a DataAccessException,
            // which getByApplicationId's catch turns into a DAOException.
            throw new DataRetrievalFailureException("Failed to read " + type.getSimpleName() + " " + code, ex);
        }
        if (lookup == null) {
            // instantiateClass needs a no-argument constructor on the lookup type. For example, an
            // unknown STATUS code gives a VOAApplicationStatus whose getCode returns that code.
            lookup = BeanUtils.instantiateClass(type);
            lookup.setCode(code);
        }
        return lookup;
    }

    private static String code(AbstractLookup lookup) {
        // The reverse of lookup for writing: null stays null, so a missing lookup stores NULL in
        // its column.
        return lookup == null ? null : lookup.getCode();
    }
}
