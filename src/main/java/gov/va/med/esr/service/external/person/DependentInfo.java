package gov.va.med.esr.service.external.person;

/**
 *  Attributes that are an entity person that is the dependent of 
 *  another entity which has an attachment to the VA via service 
 *  and/or familial tie to a veteran.
 *  
 */
public class DependentInfo extends RelationInfo
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 3835375053579786140L;
    /**
     * Null means not known and differs from false; other attributes come from RelationInfo.
     */
    private Boolean incapableOfSelfSupport = null;
    
    public Boolean getIncapableOfSelfSupport() {
        return incapableOfSelfSupport;
    }
    public void setIncapableOfSelfSupport(Boolean incapableOfSelfSupport) {
        this.incapableOfSelfSupport = incapableOfSelfSupport;
    }

}
