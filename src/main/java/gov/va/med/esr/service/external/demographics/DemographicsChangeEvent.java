package gov.va.med.esr.service.external.demographics;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.EntityKey;

/**
 * Encapsulates the new data
 * which has just changed and has to be updated
 */

public class DemographicsChangeEvent extends ExternalComponent
{

    /**
     * Fixed serial version; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8759491388478573108L;
    private EntityKey entityKey;
    private DemographicsChangeType changeType;

    /**
     * @param changeType
     */
    public DemographicsChangeEvent(DemographicsChangeType changeType)
    {
        // Leaves entityKey null, so getEntityKey returns null until setEntityKey is called.
        super();
        this.changeType = changeType;
    }

    /**
     * @param changeType
     * @param entityKey
     */
    public DemographicsChangeEvent(DemographicsChangeType changeType,
            EntityKey entityKey)
    {
        // Delegates so changeType is set by one constructor path only.
        this(changeType);
        this.entityKey = entityKey;
    }

    /**
     * @return Returns the changeType.
     */
    public DemographicsChangeType getChangeType()
    {
        return changeType;
    }

    /**
     * @param changeType The changeType to set.
     */
    public void setChangeType(DemographicsChangeType changeType)
    {
        this.changeType = changeType;
    }

    /**
     * @return Returns the entityKey.
     */
    public EntityKey getEntityKey()
    {
        return entityKey;
    }

    /**
     * @param entityKey The entityKey to set.
     */
    public void setEntityKey(EntityKey entityKey)
    {
        this.entityKey = entityKey;
    }
}
