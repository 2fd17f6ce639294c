-- Two VOA applications (README) of JAMES WILSON, the applicant of applicant.xml, whom MVI does not
-- know yet: application 1 anonymous, with two attached files; application 2 through DS Logon level 2,
-- with the fully qualified id (id^type^station^authority) of his DS Logon (DoD EDIPI) identity.
-- Both are submitted and not processed yet.
RUNSCRIPT FROM 'src/main/resources/schema.sql';

MERGE INTO VOA_APPLICATION (VOA_APPLICATION_ID, FULLY_QUALIFIED_ID, STATUS, AUTHENTICATION_LEVEL, IDENTITY_TYPE,
    FORM_TYPE, SSN, LAST_NAME, FIRST_NAME, PERSON_ID, ERROR_TEXT, CREATED_ON) KEY (VOA_APPLICATION_ID) VALUES
    (1, NULL, NULL, 'ANON', NULL, '1010EZ', '666123456', 'WILSON', 'JAMES', NULL, NULL, TIMESTAMP '2025-01-15 10:30:00'),
    (2, '1012345678^NI^200DOD^USDOD', NULL, 'DSL2', 'EDIPI', '1010EZ', '666123456', 'WILSON', 'JAMES', NULL, NULL,
        TIMESTAMP '2025-02-03 14:05:00');

DELETE FROM VOA_RESUBMISSION_DATA WHERE VOA_APPLICATION_ID IN (1, 2);
DELETE FROM VOA_FILE_ATTACHMENT WHERE VOA_APPLICATION_ID IN (1, 2);
INSERT INTO VOA_FILE_ATTACHMENT (VOA_APPLICATION_ID, FILE_NAME, MSG_CONTROL_ID) VALUES
    (1, 'DD214.pdf', 'VOA-1-1'),
    (1, 'insurance-card.pdf', 'VOA-1-2');
