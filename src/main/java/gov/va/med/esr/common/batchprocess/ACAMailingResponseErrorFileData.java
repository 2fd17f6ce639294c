package gov.va.med.esr.common.batchprocess;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response error file (formNumText^VPID^element).
 */
@Getter
@Setter
public class ACAMailingResponseErrorFileData {

    private String formNumText;
    private String VPID;
    private String element;

    /** Names of the required fields that are empty. */
    public List<String> validateData() {
        List<String> missing = new ArrayList<>();
        addIfEmpty(missing, "formNumText", formNumText);
        addIfEmpty(missing, "VPID", VPID);
        addIfEmpty(missing, "element", element);
        return missing;
    }

    private static void addIfEmpty(List<String> missing, String name, String value) {
        if (value == null || value.trim().isEmpty()) {
            missing.add(name);
        }
    }
}
