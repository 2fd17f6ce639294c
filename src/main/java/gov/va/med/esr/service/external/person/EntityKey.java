package gov.va.med.esr.service.external.person;

/**
 * Key of an entity as other systems know it.
 */
public interface EntityKey {
}
