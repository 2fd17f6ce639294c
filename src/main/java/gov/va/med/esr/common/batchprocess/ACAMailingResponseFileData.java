package gov.va.med.esr.common.batchprocess;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of a CMS mailing-response file: each starts with formNumText^VPID, both required.
 */
@Getter
@Setter
public abstract class ACAMailingResponseFileData {

	private String formNumText;
	private String VPID;

	/** Names of the required fields that are empty. */
	public List<String> validateData() {
		// A new list is built on every call; it is empty when every required field is present.
		List<String> missing = new ArrayList<>();
		addIfEmpty(missing, "formNumText", formNumText);
		addIfEmpty(missing, "VPID", VPID);
		return missing;
	}

	protected static void addIfEmpty(List<String> missing, String name, String value) {
		// Whitespace counts as empty: "  " is reported as missing, just as null is.
		if (value == null || value.trim().isEmpty()) {
			missing.add(name);
		}
	}
}
