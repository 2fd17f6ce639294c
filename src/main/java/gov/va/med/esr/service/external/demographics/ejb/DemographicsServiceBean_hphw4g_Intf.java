package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

/**
 * Bean interface in the form weblogic.ejbc generates. The container calls ejbCreate when it creates an
 * instance (DemographicsServiceBean_hphw4g_HomeImpl looks it up by name) and the business method as
 * dispatched by the EOImpl.
 */
public interface DemographicsServiceBean_hphw4g_Intf {

    /**
     * DemographicsServiceBean's public methods must keep these signatures, since the Impl class
     * implements this interface through them.
     */
    void ejbCreate();

    void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws ESRException;
}
