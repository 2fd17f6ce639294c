/*
 * Declares the VOA application operations: saving and reading applications, managing their file
 * attachments, processing a submission into a Person, and resubmitting and searching pending ones.
 * Every method except isDSLogonLevel2 declares ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Veterans online applications (VOA): storing, processing and resubmitting submitted forms.
 */
public interface VOAApplicationService {

    VOAApplication save(VOAApplication app) throws ServiceException;

    /**
     * These four attachment methods have the same names and parameters as those of
     * VoaFileAttachmentDAO, but declare ServiceException instead of DAOException.
     */
    List findVoaAttachmentByPersonId(BigDecimal personId) throws ServiceException;

    List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws ServiceException;

    void updateAttachmentAttributes(VoaFileAttachment attachment) throws ServiceException;

    void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId) throws ServiceException;

    /**
     * Hands the submitted application with its applicant on for processing.
     */
    void forwardVOAApplication(BigDecimal applicationId, Person person) throws ServiceException;

    VOAApplication findVoaApplicationByApplicationId(BigDecimal applicationId) throws ServiceException;

    List findByFQID(String fqid) throws ServiceException;

    VOAApplication updateVOAApplication(VOAApplication app) throws ServiceException;

    boolean isDSLogonLevel2(VOAApplication app);

    /**
     * Takes the application id and the incoming Person and returns a Person, whereas the two
     * on-file lookups below take the loaded VOAApplication instead of its id.
     */
    Person processVoaApplication(BigDecimal applicationId, Person incoming) throws ServiceException;

    Person getOnFilePersonPersonForAnonymousPerson(VOAApplication app, Person incoming) throws ServiceException;

    Person getOnFilePersonForPersonWithDSLogon(VOAApplication app, Person incoming) throws ServiceException;

    /**
     * Takes a raw List of application ids, whereas resubmitVoaApplication below takes one loaded
     * application.
     */
    void resubmit(List applicationIds) throws ServiceException;

    List getResubmissionVOAApplications() throws ServiceException;

    void resubmitVoaApplication(VOAApplication app) throws ServiceException;

    List search(SearchQueryInfo searchQueryInfo) throws ServiceException;

    /**
     * @param searchQueryInfo a VOASearchCriteria
     * @return VOASearchResultBean rows
     */
    List searchPendingSubmissions(SearchQueryInfo searchQueryInfo) throws ServiceException;
}
