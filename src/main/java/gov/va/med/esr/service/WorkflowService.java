package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

/**
 * Workflow cases for staff to work.
 */
public interface WorkflowService {

    /**
     * Opens a case of the given type for the person in the functional group's queue.
     * @param extra not used by any caller yet; callers pass null
     */
    void autoCreateCase(Person person, FunctionalGroup group, WkfCaseType caseType, Object extra, String description)
            throws ServiceException;
}
