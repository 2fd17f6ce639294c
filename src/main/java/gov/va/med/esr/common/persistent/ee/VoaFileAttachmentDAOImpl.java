/*
 * Reads and updates VOA_FILE_ATTACHMENT rows through a JdbcTemplate built from the data source.
 * Both finders go through find, which selects on one column and maps each row to a
 * VoaFileAttachment in id order. Both updates go through update. A Spring DataAccessException from
 * either path is rethrown as a DAOException that carries it.
 */
package gov.va.med.esr.common.persistent.ee;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The files attached to VOA applications (VOA_FILE_ATTACHMENT rows; the files themselves stay
 * where the application front end put them).
 */
public class VoaFileAttachmentDAOImpl implements VoaFileAttachmentDAO {

    private final JdbcTemplate jdbcTemplate;

    public VoaFileAttachmentDAOImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Returns a list of VoaFileAttachment, which is empty when the person has none. The column
     * name handed to find is a fixed literal and is the only part of the SQL that is not bound.
     */
    public List findVoaAttachmentByPersonId(BigDecimal personId) throws DAOException {
        return find("PERSON_ID", personId);
    }

    public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws DAOException {
        return find("VOA_APPLICATION_ID", applicationId);
    }

    public void updateAttachmentAttributes(VoaFileAttachment attachment) throws DAOException {
        // Overwrites all four attributes of the row with the attachment's id, writing null
        // wherever a getter returns null. If the id matches no row, nothing changes and no error
        // is raised.
        update("UPDATE VOA_FILE_ATTACHMENT SET PERSON_ID = ?, VOA_APPLICATION_ID = ?, FILE_NAME = ?, MSG_CONTROL_ID = ? "
                + "WHERE VOA_FILE_ATTACHMENT_ID = ?", attachment.getPersonId(), attachment.getVoaApplicationId(),
                attachment.getFileName(), attachment.getMsgControlId(), attachment.getId());
    }

    public void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId) throws DAOException {
        // Sets the person on every attachment that shares the message control id, so one call can
        // link several files at once.
        update("UPDATE VOA_FILE_ATTACHMENT SET PERSON_ID = ? WHERE MSG_CONTROL_ID = ?", personId, msgControlId);
    }

    private List<VoaFileAttachment> find(String column, BigDecimal value) throws DAOException {
        try {
            // Ordering by id keeps the results in the same order between calls.
            return jdbcTemplate.query("SELECT * FROM VOA_FILE_ATTACHMENT WHERE " + column + " = ? "
                    + "ORDER BY VOA_FILE_ATTACHMENT_ID", (rs, row) -> {
                        VoaFileAttachment attachment = new VoaFileAttachment();
                        attachment.setId(rs.getBigDecimal("VOA_FILE_ATTACHMENT_ID"));
                        attachment.setVoaApplicationId(rs.getBigDecimal("VOA_APPLICATION_ID"));
                        attachment.setPersonId(rs.getBigDecimal("PERSON_ID"));
                        attachment.setFileName(rs.getString("FILE_NAME"));
                        attachment.setMsgControlId(rs.getString("MSG_CONTROL_ID"));
                        return attachment;
                    }, value);
        } catch (DataAccessException ex) {
            // The message names the column and the value searched, e.g. "Failed to read VOA
            // attachments by PERSON_ID 42".
            throw new DAOException("Failed to read VOA attachments by " + column + " " + value, ex);
        }
    }

    private void update(String sql, Object... values) throws DAOException {
        try {
            // The values are bound to the ? placeholders of sql in the order they are given.
            jdbcTemplate.update(sql, values);
        } catch (DataAccessException ex) {
            throw new DAOException("Failed to update VOA attachments", ex);
        }
    }
}
