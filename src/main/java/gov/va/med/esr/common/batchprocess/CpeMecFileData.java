package gov.va.med.esr.common.batchprocess;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A row of a CPE MEC data file: each field holds the raw "KEY=value" token of the row. A row has
 * the layout of the ACA mail extract line: form number, mail date (both not transmitted), A00..A05,
 * A15, A16, N03, B01..B10, H01..H13.
 */
@Getter
@Setter
@ToString
public class CpeMecFileData {

    /**
     * Fields are declared in row order: the two untransmitted fields, then A00..A05, A15, A16,
     * N03, B01..B10 and H01..H13.
     */
    private String formNumber;
    private String mailDate;

    /**
     * vpid through nameSuffix are six fields (A00..A05); gender, ssn and dateOfBirth are three
     * (A15, A16, N03).
     */
    private String vpid;
    private String namePrefix;
    private String firstName;
    private String middleName;
    private String lastName;
    private String nameSuffix;
    private String gender;
    private String ssn;
    private String dateOfBirth;
    /**
     * The ten address fields, addressLine1 through province, match B01..B10.
     */
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String city;
    private String state;
    private String countryCode;
    private String zipCode;
    private String postalCode;
    private String county;
    private String province;
    private String coveredAllYear;
    private String coveredJan;
    private String coveredFeb;
    private String coveredMar;
    private String coveredApr;
    private String coveredMay;
    private String coveredJun;
    private String coveredJul;
    private String coveredAug;
    private String coveredSep;
    private String coveredOct;
    private String coveredNov;
    private String coveredDec;
}
