// Stand-in for the client API of MVI, the VA Master Veteran Index identity web service (not on Maven Central).
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.List;
import java.util.Set;

/**
 * Searches of MVI for identities and their correlations.
 */
public interface IdmWebServiceDelegate {

    /**
     * @return the identities matching the traits, each with its correlations
     */
    Set<PersonIdentityTraits> searchWithCompositeCall(PersonIdentityTraits traits, IdMSearchInfo searchInfo)
            throws ServiceException;

    /**
     * @return the identity with the given fully qualified identifier, with its correlations, or null
     */
    PersonIdentityTraits searchWithCompositeCall(FullyQualifiedIdentity fqid, boolean flag, IdMSearchInfo searchInfo)
            throws ServiceException;

    List<PatientIdentifier> getCorrelationsByFullyQualifiedIdentifier(String fqid) throws ServiceException;
}
