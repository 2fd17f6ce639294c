package gov.va.med.esr.common.model.person.id;

/**
 * Key of a person by its numeric person id.
 */
public interface PersonIdEntityKey extends PersonEntityKey {
}
