package gov.va.med.esr.common.model.person.id;

import gov.va.med.fw.model.EntityKey;

/**
 * Key of a person.
 */
public interface PersonEntityKey extends EntityKey {
}
