-- Lookup rows and system parameters, merged in at every start.

MERGE INTO LOOKUP (TYPE, CODE, NAME, DESCRIPTION) KEY (TYPE, CODE) VALUES
    ('AddressChangeSource', 'VAMC', 'VAMC', 'VA medical center'),
    ('AgentOrangeExposureLocation', 'V', 'Vietnam', 'Vietnam'),
    ('AuthenticationLevel', 'ANON', 'Anonymous', 'Anonymous'),
    ('AuthenticationLevel', 'DSL1', 'DS Logon level 1', 'DS Logon level 1'),
    ('ComLetterTemplateType', '400H', '742-400H', 'Health benefits handbook'),
    ('DeathDataSource', 'DC', 'Death certificate on file', 'Death certificate on file'),
    ('EmailSourceOfChange', 'VAMC', 'VAMC', 'VA medical center'),
    ('FunctionalGroup', 'EE', 'Eligibility and enrollment', 'Eligibility and enrollment'),
    ('Gender', 'M', 'Male', 'Male'),
    ('Gender', 'F', 'Female', 'Female'),
    ('InsuredRelationship', 'VET', 'Veteran', 'Veteran'),
    ('NameType', 'L', 'Legal name', 'Legal name'),
    ('PhoneSourceOfChange', 'VAMC', 'VAMC', 'VA medical center'),
    ('SSNType', 'A', 'Active', 'Active'),
    ('SourceDesignation', 'ESR', 'ESR', 'Enrollment system'),
    ('VOAApplicationStatus', 'PEND', 'Processing pending', 'Processing pending'),
    ('VOAApplicationStatus', 'INPROG', 'Processing in progress', 'Processing in progress'),
    ('VOAApplicationStatus', 'PROC', 'Processed successfully', 'Processed successfully'),
    ('VOAApplicationStatus', 'FAIL', 'Submission failed', 'Submission failed'),
    ('VOAApplicationStatus', 'RESUB', 'Resubmitted', 'Resubmitted'),
    ('VOAFormType', '1010EZ', '10-10EZ', 'Application for health benefits'),
    ('VOAFormType', '1010EZR', '10-10EZR', 'Health benefits renewal'),
    ('VOAFormType', '1010HS', '10-10HS', 'Request for hardship determination'),
    ('VOAFormType', '1010SH', '10-10SH', 'Secondary health application'),
    ('VOAFormType', '1010CG', '10-10CG', 'Caregiver application'),
    ('VOAFormType', '21526EZ', '21-526EZ', 'Application for disability compensation'),
    ('WkfCaseType', 'VOA', 'Veterans online application', 'Veterans online application');

-- System parameters and VA facilities are only added when missing, so changes made on file stay.
MERGE INTO SYSTEM_PARAMETER T USING (VALUES
    ('IRS Transmission Size', '1000')
    ) S (NAME, PARAM_VALUE) ON T.NAME = S.NAME
    WHEN NOT MATCHED THEN INSERT (NAME, PARAM_VALUE) VALUES (S.NAME, S.PARAM_VALUE);

-- Reasons CMS gives in its code-1 reject file (ACAMailingResponseCode1RejectFileProcess).
MERGE INTO LOOKUP (TYPE, CODE, NAME, DESCRIPTION) KEY (TYPE, CODE) VALUES
    ('ComAACRejectReasonType', '01', 'Incomplete address', 'Address is incomplete'),
    ('ComAACRejectReasonType', '02', 'Undeliverable address', 'Address is undeliverable'),
    ('ComAACRejectReasonType', '03', 'Foreign address', 'Foreign address cannot be mailed'),
    ('ComAACRejectReasonType', '04', 'Name missing', 'Addressee name is missing');

-- VOA: DS Logon level 2 (a level of neither anonymous nor DS Logon 1 takes the level 2 path), the
-- identity type of a DS Logon id, and the enrollment status the rules stand-in gives an application.
MERGE INTO LOOKUP (TYPE, CODE, NAME, DESCRIPTION) KEY (TYPE, CODE) VALUES
    ('AuthenticationLevel', 'DSL2', 'DS Logon level 2', 'DS Logon level 2'),
    ('IdentityType', 'EDIPI', 'DoD EDIPI', 'DoD electronic data interchange person identifier'),
    ('EnrollmentStatus', 'PENDUV', 'Pending; eligibility status is unverified', 'Pending; eligibility status is unverified');

-- VA facilities, their code being their station number: My HealtheVet (the sending facility of VOA
-- applications), the Health Eligibility Center, medical centers and clinics (medical treating) with
-- their zip codes, a regional office (not medical treating) and a closed (end-dated) clinic.
MERGE INTO VA_FACILITY T USING (VALUES
    ('200MH', '200MH', 'MY HEALTHEVET', 'My HealtheVet', 'OTHER', FALSE, NULL, NULL),
    ('742', '742', 'HEALTH ELIGIBILITY CENTER', 'Health Eligibility Center', 'OTHER', FALSE, NULL, '30329'),
    ('554', '554', 'DENVER VAMC', 'Denver VA Medical Center', 'VAMC', TRUE, NULL, '80220'),
    ('554GC', '554GC', 'DENVER DOWNTOWN CLINIC', 'Denver Downtown Clinic (closed)', 'CBOC', TRUE, DATE '2020-09-30', '80204'),
    ('442', '442', 'CHEYENNE VAMC', 'Cheyenne VA Medical Center', 'VAMC', TRUE, NULL, '82001'),
    ('575', '575', 'GRAND JUNCTION VAMC', 'Grand Junction VA Medical Center', 'VAMC', TRUE, NULL, '81501'),
    ('339', '339', 'DENVER REGIONAL OFFICE', 'Denver VA Regional Office', 'RO', FALSE, NULL, '80225')
    ) S (CODE, STATION_NUMBER, NAME, DESCRIPTION, TYPE_CODE, MEDICAL_TREATING, END_DATE, ZIP_CODE) ON T.CODE = S.CODE
    WHEN NOT MATCHED THEN INSERT (CODE, STATION_NUMBER, NAME, DESCRIPTION, TYPE_CODE, MEDICAL_TREATING, END_DATE, ZIP_CODE)
    VALUES (S.CODE, S.STATION_NUMBER, S.NAME, S.DESCRIPTION, S.TYPE_CODE, S.MEDICAL_TREATING, S.END_DATE, S.ZIP_CODE);
