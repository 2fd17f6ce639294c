// Stand-in for the client API of MVI, the VA Master Veteran Index identity web service (not on Maven Central).
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;

import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.List;
import java.util.Set;

/**
 * Searches of MVI for identities and their correlations, and the updates ESR sends it.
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

    /** The identity with that identifier at the station, with its correlations, or null. */
    PersonIdentityTraits findByCorrelation(String stationNumber, String identity) throws ServiceException;

    /** The correlations of the identity the VPID is made from, by station number; empty when unknown. */
    List<PatientIdentifier> getCorrelationsByVPID(String vpid) throws ServiceException;

    /**
     * Adds a new identity with the traits and profile; only after a search, whose token it needs.
     * @return the new identity's ICN
     */
    String addPerson(PersonIdentityTraits traits, Address address, Phone homePhone, IdMSearchInfo searchInfo)
            throws ServiceException;

    /** Adds (or replaces) the correlation at its station to the identity the VPID is made from. */
    void addCorrelation(String vpid, PatientIdentifier correlation) throws ServiceException;

    /** Replaces the profile of the identity correlated to the identifier at the station. */
    void updateProfile(String stationNumber, String identity, Address address, Phone homePhone)
            throws ServiceException;
}
