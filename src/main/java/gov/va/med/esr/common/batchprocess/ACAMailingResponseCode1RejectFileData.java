package gov.va.med.esr.common.batchprocess;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response Code 1 reject file (formNumText^VPID^rejectCode).
 */
@Getter
@Setter
public class ACAMailingResponseCode1RejectFileData extends ACAMailingResponseFileData {

	private String rejectCode;

	@Override
	public List<String> validateData() {
		// Base fields are checked first, so rejectCode is listed after formNumText and VPID.
		List<String> missing = super.validateData();
		addIfEmpty(missing, "rejectCode", rejectCode);
		return missing;
	}
}
