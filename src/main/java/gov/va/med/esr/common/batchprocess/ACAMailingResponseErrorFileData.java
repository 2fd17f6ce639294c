package gov.va.med.esr.common.batchprocess;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response error file (formNumText^VPID^element).
 */
@Getter
@Setter
public class ACAMailingResponseErrorFileData extends ACAMailingResponseFileData {

	private String element;

	@Override
	public List<String> validateData() {
		// Base fields come first in the list, with element added last if it is empty.
		List<String> missing = super.validateData();
		addIfEmpty(missing, "element", element);
		return missing;
	}
}
