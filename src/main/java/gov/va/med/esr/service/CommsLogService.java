package gov.va.med.esr.service;

/**
 * Log of the communications (letters) sent to persons.
 */
public interface CommsLogService {
}
