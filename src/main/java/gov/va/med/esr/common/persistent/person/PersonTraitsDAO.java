package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.PersonTraits;

/**
 * Data access of ESR's copy of the persons' identity traits.
 */
public interface PersonTraitsDAO {

    /**
     * Null when no traits are stored for the VPID.
     */
    PersonTraits getPersonTraitsByVPID(String vpid);
}
