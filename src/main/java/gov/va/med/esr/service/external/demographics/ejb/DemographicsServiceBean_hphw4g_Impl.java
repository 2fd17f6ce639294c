package gov.va.med.esr.service.external.demographics.ejb;

/**
 * The bean class weblogic.ejbc generates beside DemographicsServiceBean_hphw4g_EOImpl and _HomeImpl:
 * the container instantiates it, calls ejbCreate and dispatches the remote calls to it.
 */
public class DemographicsServiceBean_hphw4g_Impl extends DemographicsServiceBean
        implements DemographicsServiceBean_hphw4g_Intf {

    /**
     * Adds nothing; ejbCreate and the business method come from DemographicsServiceBean.
     */
    private static final long serialVersionUID = 1L;
}
