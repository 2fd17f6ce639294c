-- A correction request for the ACA mail extract (README): MARY JONES (1002) died on 2024-06-10,
-- after her 2024 1095-B was transmitted; her pending 2024 form 800 (PopulateACAMailQueue 2024)
-- is re-dated to the day after, which makes GenerateACAMailExtract write it as a correction line
-- echoing the coverage of her last transmission.
UPDATE CORRESPONDENCE SET EFFECTIVE_DATE = DATE '2024-06-11'
    WHERE PERSON_ID = 1002 AND FORM_NUMBER = '800' AND STATUS = 'PEND' AND EFFECTIVE_DATE = DATE '2024-01-01';
