package gov.va.med.esr.common.batchprocess;

/**
 * An SSA SSN verification response handed to the demographic rules.
 */
public class SSASSNVerificationData {
}
