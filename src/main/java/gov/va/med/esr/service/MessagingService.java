package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.List;

/**
 * Processing of incoming person data through the rules.
 */
public interface MessagingService {

    /**
     * Runs a VOA submission through the rules and saves the result.
     * @param correlations the person's correlations known to MVI
     * @return the person as saved
     */
    Person processVOA(Person incoming, VAFacility sendingFacility, VerificationInfo info, boolean isAnonymousLOA1,
            List<PatientIdentifier> correlations) throws ServiceException;
}
