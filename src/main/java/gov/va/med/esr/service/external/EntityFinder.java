package gov.va.med.esr.service.external;

/**
 * Marks the criteria an external caller uses to find an entity.
 */
public interface EntityFinder {
}
