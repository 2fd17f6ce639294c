package gov.va.med.esr.common.persistent.comms;

/**
 * Data access of the communication (letter) templates.
 */
public interface CommsTemplateDAO {
}
