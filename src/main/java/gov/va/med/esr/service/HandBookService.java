/*
 * Declares one call that requests the veteran handbook for a person id and a letter trigger
 * identity.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * Requests of the veteran handbook.
 */
public interface HandBookService {

    List requestHandBook(String personId, LetterTriggerIdentity identity) throws ServiceException;
}
