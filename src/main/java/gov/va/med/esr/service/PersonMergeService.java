package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.fw.service.ServiceException;

/**
 * Merges of duplicate person records.
 */
public interface PersonMergeService {

    /**
     * @return true when the person has a record deprecated by a merge
     */
    boolean hasDeprecatedRecord(PersonIdEntityKey key) throws ServiceException;
}
