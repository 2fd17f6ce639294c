package gov.va.med.fw.service.trigger;

import gov.va.med.fw.service.ServiceException;

/**
 * Routes a trigger event to the service that handles it.
 */
public interface TriggerRouter {

    /**
     * Accepts any event object; failures surface as ServiceException.
     */
    void processTriggerEvent(Object event) throws ServiceException;
}
