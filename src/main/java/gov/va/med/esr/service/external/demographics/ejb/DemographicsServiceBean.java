package gov.va.med.esr.service.external.demographics.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session bean behind the remote demographics service.
 */
public class DemographicsServiceBean implements SessionBean {

    private static final long serialVersionUID = 1L;

    private SessionContext sessionContext;

    @Override
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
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
