/*
 * Base class for history services that holds a logger and three shared services, the lookup,
 * person and bulletin services, each reached through its own getter and setter. Nothing checks
 * that the setters were called, so a subclass that uses a service before its setter has run gets
 * null.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the services that work on a person's history: holds the logger and the services they share.
 */
public abstract class AbstractHistoricalInfoServiceImpl {

    /**
     * getClass() returns the runtime subclass, so log lines carry the concrete service's name
     * rather than this base class.
     */
    protected Log logger = LogFactory.getLog(getClass());

    private LookupService lookupService;

    private PersonService personService;

    private CommsEmailBulletinService bulletinService;

    protected AbstractHistoricalInfoServiceImpl() {
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public CommsEmailBulletinService getBulletinService() {
        return bulletinService;
    }

    public void setBulletinService(CommsEmailBulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }
}
