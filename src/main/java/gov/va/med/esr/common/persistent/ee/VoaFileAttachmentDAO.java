package gov.va.med.esr.common.persistent.ee;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data access of the files attached to VOA applications.
 */
public interface VoaFileAttachmentDAO {

    List findVoaAttachmentByPersonId(BigDecimal personId) throws DAOException;

    List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws DAOException;

    void updateAttachmentAttributes(VoaFileAttachment attachment) throws DAOException;

    /**
     * Sets the person id on the attachments of the message with the given control id.
     */
    void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId) throws DAOException;
}
