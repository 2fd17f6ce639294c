package gov.va.med.esr.common.batchprocess;

/**
 * Result of loading VSSC military service data for a person.
 */
public class LoadVSSCDataResult {
}
