-- MVI learns JAMES WILSON's DS Logon id (application 2): it correlates it (station 200DOD) to his
-- identity, the one with his SSN, which processing application 1 added.
MERGE INTO MVI_CORRELATION (ICN, STATION_NUMBER, IDENTITY, ID_STATE) KEY (ICN, STATION_NUMBER)
    SELECT ICN, '200DOD', '1012345678', 'A' FROM MVI_IDENTITY WHERE SSN = '666123456';
