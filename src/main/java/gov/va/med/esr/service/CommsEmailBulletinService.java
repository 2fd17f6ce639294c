package gov.va.med.esr.service;

import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.service.ServiceException;

import java.util.Map;

/**
 * Sends e-mail bulletins built from a bulletin type and its data fields.
 */
public interface CommsEmailBulletinService {

    /**
     * Sends the bulletin to the recipients configured for bulletins.
     * @param extra not used by any caller yet; callers pass null
     */
    void sendEmailBulletin(BulletinTrigger.DataType type, Map bulletinData, Object extra) throws ServiceException;

    /**
     * Sends to the given addresses instead of the recipients configured for bulletins, with the
     * same type and data fields as sendEmailBulletin.
     */
    void sendEmailBulletinTo(BulletinTrigger.DataType type, Map bulletinData, String[] toList) throws ServiceException;

    /**
     * Sends a workflow bulletin for a VOA submission.
     * @param extra not used by any caller yet; callers pass null
     * @param formType label of the submitted VOA form
     */
    void sendVOAWorkflowEmailBulletin(BulletinTrigger.DataType type, Map bulletinData, Object extra, String formType)
            throws ServiceException;
}
