/*
 * Dispatches an event by its runtime type to one of two injected services, in the calling thread.
 * A failure in the target service propagates straight back to the caller.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.trigger.BulletinTriggerEvent;
import gov.va.med.esr.service.trigger.VOATriggerEvent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerRouter;

import lombok.Setter;

/**
 * Routes trigger events in-process, at once: a VOA event to the VOA application service, a
 * bulletin event to the bulletin service.
 */
@Setter
public class TriggerRouterImpl implements TriggerRouter {

    private VOAApplicationService voaApplicationService;

    private CommsEmailBulletinService bulletinService;

    public void processTriggerEvent(Object event) throws ServiceException {
        if (event instanceof VOATriggerEvent) {
            VOATriggerEvent voaEvent = (VOATriggerEvent) event;
            voaApplicationService.processVoaApplication(voaEvent.getApplicationId(), voaEvent.getPerson());
        } else if (event instanceof BulletinTriggerEvent) {
            BulletinTriggerEvent bulletinEvent = (BulletinTriggerEvent) event;
            // The field map is passed on as is, with null as the third argument. The event's
            // person id is not used here.
            bulletinService.sendEmailBulletin(bulletinEvent.getDataType(), bulletinEvent.getFields(), null);
        } else {
            // A null event fails both instanceof tests and ends up here too.
            throw new ServiceException("No route for trigger event " + event);
        }
    }
}
