package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.util.Set;

/**
 * Access to the person service (PSIM) identity data.
 */
public interface PSDelegateService {

    /**
     * @return the sites (SiteIdentity) where the person is known
     */
    Set getSites(VPIDEntityKey vpid) throws ServiceException;
}
