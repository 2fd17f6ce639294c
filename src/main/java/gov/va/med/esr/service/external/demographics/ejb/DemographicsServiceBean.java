package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeEvent;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.external.demographics.DemographicsService;
import gov.va.med.fw.service.ServiceException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Stateless session bean behind the remote demographics service: MVI notifies ESR that a person's
 * demographics changed, and ESR refreshes its copy of the identity traits from MVI.
 */
public class DemographicsServiceBean implements SessionBean, DemographicsService {

    private static final long serialVersionUID = 1L;

    /**
     * The program's Spring context (applicationContext.xml on the classpath, as the launcher loads
     * it), created by the first ejbCreate in this JVM and shared by every bean instance after it, the
     * way the application server shares one application context; it is closed when the JVM exits.
     */
    private static ClassPathXmlApplicationContext applicationContext;

    protected Log logger = LogFactory.getLog(getClass());

    private PersonService personService;

    /**
     * Synchronized so that concurrent first ejbCreate calls build one context, not several.
     */
    private static synchronized ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = new ClassPathXmlApplicationContext("applicationContext.xml");
            // Lets the JVM close the context and its beans on exit, since nothing here closes it.
            applicationContext.registerShutdownHook();
        }
        return applicationContext;
    }

    public void ejbCreate() {
        // Needs a bean named personService of type PersonService in the context; it is fetched
        // once per bean instance.
        personService = getApplicationContext().getBean("personService", PersonService.class);
    }

    /**
     * For each change event, refreshes the identity traits of the person with the event's VPID from
     * ESR's correlation in MVI and saves the person.
     * @throws ESRException naming the VPID when ESR has no person with it, MVI no ESR correlation for it,
     *         or loading or saving fails
     */
    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws ESRException {
        // Events run in order; the first failing one ends the call and later events are not
        // processed. An empty summary does nothing.
        for (DemographicsChangeEvent event : changeSummary.getChangeEvents()) {
            // Event keys must be the external VPIDEntityKey; any other key fails here with
            // ClassCastException, outside the try and so not wrapped.
            String vpid = ((gov.va.med.esr.service.external.person.VPIDEntityKey) event.getEntityKey()).getVPID();
            VPIDEntityKey vpidKey = CommonEntityKeyFactory.createVPIDEntityKey(vpid);
            try {
                Person person = personService.getPerson(vpidKey);
                // ESRException is not a ServiceException, so these throws pass the catch below
                // unwrapped.
                if (person == null) {
                    throw new ESRException("No person with VPID " + vpid);
                }
                PersonIdentityTraits traits = personService.getESRCorrelation(vpidKey);
                if (traits == null) {
                    throw new ESRException("MVI has no ESR correlation for VPID " + vpid);
                }
                person.setIdentityTraits(traits);
                personService.save(person);
                logger.info("Identity traits of VPID " + vpid + " refreshed from MVI");
            } catch (ServiceException ex) {
                throw new ESRException("Failed to refresh the identity traits of VPID " + vpid, ex);
            }
        }
    }

    @Override
    public void setSessionContext(SessionContext sessionContext) {
    }

    @Override
    public void ejbRemove() {
    }

    @Override
    public void ejbActivate() {
    }

    @Override
    public void ejbPassivate() {
    }
}
