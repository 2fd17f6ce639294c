package gov.va.med.esr.service;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

/**
 * Demographic data of a person.
 */
public interface DemographicService {

    /**
     * @return the address letters to the person are mailed to
     */
    Address getLetterAddress(Person person) throws ServiceException;
}
