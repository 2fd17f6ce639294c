/*
 * Declares the correspondence operations; each one can throw ServiceException, and letter types
 * are passed as ComLetterTemplateType codes called form numbers.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Correspondence (ACA letters) of a person: queries, new letters and status updates.
 */
public interface CorrespondenceService {

    /**
     * Takes a list of form numbers, so one call can cover several of the person's letter types,
     * while the two queries below take a single one.
     */
    List<Correspondence> getPersonCorrespondence(BigDecimal personId, List<ComLetterTemplateType.Code> formNumbers)
            throws ServiceException;

    List<Correspondence> getSentPersonCorrespondence(BigDecimal personId, ComLetterTemplateType.Code formNumber)
            throws ServiceException;

    /**
     * Unlike the other queries, this one is declared to return an ArrayList, so callers may rely
     * on that concrete type.
     */
    ArrayList<Correspondence> getPendingPersonCorrespondence(BigDecimal personId, ComLetterTemplateType.Code formNumber)
            throws ServiceException;

    void triggerNewCMSCorrespondence(Correspondence corr, ComLetterTemplateType.Code formNumber) throws ServiceException;

    /**
     * Sets the correspondence status and status text; either may be null.
     */
    void updateACACorrespondence(Correspondence corr, CorrespondenceStatus.Code status, String statusText)
            throws ServiceException;

    void associateACALetterType(Correspondence corr, ComLetterTemplateType.Code formNumber) throws ServiceException;

    boolean shouldSuppressMailCorrespondence(Person person) throws ServiceException;
}
