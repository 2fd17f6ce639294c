/*
 * Holds the USPS return file's columns as strings; validateData adds datereturned to the base
 * check, so a row missing both formNumText and datereturned reports both names, with the base one
 * first.
 */
package gov.va.med.esr.common.batchprocess;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response USPS return file (formNumText^VPID^name^addressline1^addressline2^city^state^zip^datemailed^datereturned).
 */
@Getter
@Setter
public class ACAMailingResponseUSPSFileData extends ACAMailingResponseFileData {

	private String name;
	private String addressline1;
	private String addressline2;
	private String city;
	private String state;
	private String zip;
	private String datemailed;
	private String datereturned;

	@Override
	public List<String> validateData() {
		List<String> missing = super.validateData();
		addIfEmpty(missing, "datereturned", datereturned);
		return missing;
	}
}
