/*
 * Declares a single lookup of a SystemParameter by its name, which can fail with a
 * ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.SystemParameter;
import gov.va.med.fw.service.ServiceException;

/**
 * System parameters (named settings).
 */
public interface SystemParameterService {

    SystemParameter getByName(String name) throws ServiceException;
}
