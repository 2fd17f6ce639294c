/*
 * Holds the address file's columns after formNumText^VPID as plain strings; it does not override
 * validateData, so only the two base fields are required.
 */
package gov.va.med.esr.common.batchprocess;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response address file (formNumText^VPID^name^addressline1^addressline2^city^state^zip^emailaddress^datemailed).
 */
@Getter
@Setter
public class ACAMailingResponseAddressFileData extends ACAMailingResponseFileData {

	private String name;
	private String addressline1;
	private String addressline2;
	private String city;
	private String state;
	private String zip;
	private String emailaddress;
	private String datemailed;
}
