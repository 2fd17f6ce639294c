package gov.va.med.esr.common.batchprocess;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the CMS mailing-response address file (formNumText^VPID^name^addressline1^addressline2^city^state^zip^emailaddress^datemailed).
 */
@Getter
@Setter
public class ACAMailingResponseAddressFileData {

    private String formNumText;
    private String VPID;
    private String name;
    private String addressline1;
    private String addressline2;
    private String city;
    private String state;
    private String zip;
    private String emailaddress;
    private String datemailed;

    /** Names of the required fields that are empty. */
    public List<String> validateData() {
        List<String> missing = new ArrayList<>();
        addIfEmpty(missing, "formNumText", formNumText);
        addIfEmpty(missing, "VPID", VPID);
        return missing;
    }

    private static void addIfEmpty(List<String> missing, String name, String value) {
        if (value == null || value.trim().isEmpty()) {
            missing.add(name);
        }
    }
}
