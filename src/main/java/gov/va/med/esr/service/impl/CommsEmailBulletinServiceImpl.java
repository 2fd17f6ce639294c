/*
 * Turns a map of bulletin data into a plain-text e-mail and hands it to the MailServer. The three
 * public methods differ only in recipients and subject, and each ends in send. sendEmailBulletin
 * and sendVOAWorkflowEmailBulletin use the recipients fixed at construction, while
 * sendEmailBulletinTo uses the caller's list. The VOA variant appends the form type in
 * parentheses, and the extra argument is ignored.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.mail.MailServer;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.util.Map;

/**
 * Sends e-mail bulletins: the subject names the bulletin type, the body holds its data, one
 * "key: value" a line.
 */
public class CommsEmailBulletinServiceImpl implements CommsEmailBulletinService {

    private final MailServer mailServer;

    private final String[] bulletinRecipients;

    public CommsEmailBulletinServiceImpl(MailServer mailServer, String[] bulletinRecipients) {
        this.mailServer = mailServer;
        this.bulletinRecipients = bulletinRecipients;
    }

    public void sendEmailBulletin(BulletinTrigger.DataType type, Map bulletinData, Object extra)
            throws ServiceException {
        send(bulletinRecipients, subject(type), bulletinData);
    }

    public void sendEmailBulletinTo(BulletinTrigger.DataType type, Map bulletinData, String[] toList)
            throws ServiceException {
        send(toList, subject(type), bulletinData);
    }

    public void sendVOAWorkflowEmailBulletin(BulletinTrigger.DataType type, Map bulletinData, Object extra,
            String formType) throws ServiceException {
        send(bulletinRecipients, subject(type) + " (" + formType + ")", bulletinData);
    }

    private String subject(BulletinTrigger.DataType type) {
        // Uses the enum constant's name, so a type named X gives the subject "ESR bulletin: X".
        return "ESR bulletin: " + type.name();
    }

    private void send(String[] to, String subject, Map bulletinData) throws ServiceException {
        StringBuilder body = new StringBuilder();
        // Lines follow the map's own iteration order; a null key or value is written as "null" by
        // StringBuilder.append.
        for (Object entry : bulletinData.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            body.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        try {
            mailServer.send(to, subject, body.toString());
        } catch (IOException ex) {
            throw new ServiceException("Failed to send bulletin " + subject, ex);
        }
    }
}
