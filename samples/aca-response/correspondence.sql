-- The sample persons' ACA mailing as sent to CMS (load after samples/persons.sql; loading it again
-- resets it): JOHN SMITH (1001) letter 800A and MARY JONES (1002) letter 800D, each with its form 800,
-- all with status SENT.
DELETE FROM CORRESPONDENCE WHERE PERSON_ID IN (1001, 1002) AND FORM_NUMBER IN ('800', '800A', '800D');
INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE, EFFECTIVE_DATE, CREATED_BY) VALUES
    (1001, '800A', 'SENT', TIMESTAMP '2025-01-06 08:00:00', DATE '2024-01-01', 'Job-GenerateACAMailExtract'),
    (1001, '800', 'SENT', TIMESTAMP '2025-01-06 08:00:00', DATE '2024-01-01', 'Job-GenerateACAMailExtract'),
    (1002, '800D', 'SENT', TIMESTAMP '2025-01-06 08:00:00', DATE '2024-01-01', 'Job-GenerateACAMailExtract'),
    (1002, '800', 'SENT', TIMESTAMP '2025-01-06 08:00:00', DATE '2024-01-01', 'Job-GenerateACAMailExtract');
