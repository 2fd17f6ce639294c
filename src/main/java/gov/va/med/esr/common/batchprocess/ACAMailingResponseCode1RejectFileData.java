package gov.va.med.esr.common.batchprocess;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response Code 1 reject file (formNumText^VPID^rejectCode).
 */
@Getter
@Setter
public class ACAMailingResponseCode1RejectFileData {

    private String formNumText;
    private String VPID;
    private String rejectCode;

    /** Names of the required fields that are empty. */
    public List<String> validateData() {
        List<String> missing = new ArrayList<>();
        addIfEmpty(missing, "formNumText", formNumText);
        addIfEmpty(missing, "VPID", VPID);
        addIfEmpty(missing, "rejectCode", rejectCode);
        return missing;
    }

    private static void addIfEmpty(List<String> missing, String name, String value) {
        if (value == null || value.trim().isEmpty()) {
            missing.add(name);
        }
    }
}
