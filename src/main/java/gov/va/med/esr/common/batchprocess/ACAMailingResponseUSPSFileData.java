package gov.va.med.esr.common.batchprocess;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response USPS return file (formNumText^VPID^name^addressline1^addressline2^city^state^zip^datemailed^datereturned).
 */
@Getter
@Setter
public class ACAMailingResponseUSPSFileData {

    private String formNumText;
    private String VPID;
    private String name;
    private String addressline1;
    private String addressline2;
    private String city;
    private String state;
    private String zip;
    private String datemailed;
    private String datereturned;

    /** Names of the required fields that are empty. */
    public List<String> validateData() {
        List<String> missing = new ArrayList<>();
        addIfEmpty(missing, "formNumText", formNumText);
        addIfEmpty(missing, "VPID", VPID);
        addIfEmpty(missing, "datereturned", datereturned);
        return missing;
    }

    private static void addIfEmpty(List<String> missing, String name, String value) {
        if (value == null || value.trim().isEmpty()) {
            missing.add(name);
        }
    }
}
