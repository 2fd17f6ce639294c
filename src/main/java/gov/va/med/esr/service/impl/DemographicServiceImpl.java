package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.DemographicService;

/**
 * Demographic data of a person: letters go to the permanent address.
 */
public class DemographicServiceImpl implements DemographicService {

    public Address getLetterAddress(Person person) {
        // Always the permanent address as the person returns it; no other address is tried.
        return person.getPermanentAddress();
    }
}
