-- Two sample persons (README): JOHN SMITH (1001) and MARY JONES (1002, deceased in 2024),
-- their identity traits and their minimum essential coverage in 2024.
RUNSCRIPT FROM 'src/main/resources/schema.sql';

MERGE INTO PERSON (PERSON_ID, VPID, PERSON_XML) KEY (PERSON_ID) VALUES
    (1001, '0000001000000001V123456000000', '<gov.va.med.esr.common.model.person.Person>
  <identifier>1001</identifier>
  <VPIDValue>0000001000000001V123456000000</VPIDValue>
  <identityTraits>
    <names>
      <gov.va.med.esr.common.model.person.Name>
        <givenName>JOHN</givenName>
        <familyName>SMITH</familyName>
        <type>
          <code>L</code>
          <name>Legal name</name>
        </type>
      </gov.va.med.esr.common.model.person.Name>
    </names>
    <ssns>
      <gov.va.med.esr.common.model.person.SSN>
        <ssnText>123456789</ssnText>
        <type>
          <code>A</code>
        </type>
      </gov.va.med.esr.common.model.person.SSN>
    </ssns>
    <ssn reference="../ssns/gov.va.med.esr.common.model.person.SSN"/>
    <birthRecord>
      <birthDate>
        <year>1950</year>
        <month>3</month>
        <day>15</day>
      </birthDate>
    </birthRecord>
    <gender>
      <code>M</code>
    </gender>
    <correlations/>
  </identityTraits>
  <enrollmentDeterminations/>
  <enrollmentDetermination>
    <enrollmentStatus>
      <code>VER</code>
    </enrollmentStatus>
  </enrollmentDetermination>
  <preferredFacilities/>
  <patientVisitSummaries/>
  <addresses>
    <gov.va.med.esr.common.model.party.Address>
      <line1>100 MAIN ST</line1>
      <city>DENVER</city>
      <state>CO</state>
      <zipCode>80202</zipCode>
      <type>P</type>
      <person reference="../../.."/>
    </gov.va.med.esr.common.model.party.Address>
  </addresses>
  <phones/>
  <emails/>
  <associations/>
  <veteran>true</veteran>
  <justAdded>false</justAdded>
  <incomeTests/>
  <financialStatements/>
  <specialFactors/>
  <insurances/>
</gov.va.med.esr.common.model.person.Person>'),
    (1002, '0000001000000002V654321000000', '<gov.va.med.esr.common.model.person.Person>
  <identifier>1002</identifier>
  <VPIDValue>0000001000000002V654321000000</VPIDValue>
  <identityTraits>
    <names>
      <gov.va.med.esr.common.model.person.Name>
        <givenName>MARY</givenName>
        <familyName>JONES</familyName>
        <type>
          <code>L</code>
          <name>Legal name</name>
        </type>
      </gov.va.med.esr.common.model.person.Name>
    </names>
    <ssns>
      <gov.va.med.esr.common.model.person.SSN>
        <ssnText>987654321</ssnText>
        <type>
          <code>A</code>
        </type>
      </gov.va.med.esr.common.model.person.SSN>
    </ssns>
    <ssn reference="../ssns/gov.va.med.esr.common.model.person.SSN"/>
    <birthRecord>
      <birthDate>
        <year>1942</year>
        <month>7</month>
        <day>4</day>
      </birthDate>
    </birthRecord>
    <gender>
      <code>F</code>
    </gender>
    <correlations/>
  </identityTraits>
  <deathRecord>
    <deathDate>
      <year>2024</year>
      <month>6</month>
      <day>10</day>
    </deathDate>
  </deathRecord>
  <enrollmentDeterminations/>
  <enrollmentDetermination>
    <enrollmentStatus>
      <code>DEC</code>
    </enrollmentStatus>
  </enrollmentDetermination>
  <preferredFacilities/>
  <patientVisitSummaries/>
  <addresses>
    <gov.va.med.esr.common.model.party.Address>
      <line1>22 OAK AVE</line1>
      <city>ATLANTA</city>
      <state>GA</state>
      <zipCode>30303</zipCode>
      <type>P</type>
      <person reference="../../.."/>
    </gov.va.med.esr.common.model.party.Address>
  </addresses>
  <phones/>
  <emails/>
  <associations/>
  <veteran>true</veteran>
  <justAdded>false</justAdded>
  <incomeTests/>
  <financialStatements/>
  <specialFactors/>
  <insurances/>
</gov.va.med.esr.common.model.person.Person>');

MERGE INTO PERSON_TRAITS (VPID, PERSON_ID, FAMILY_NAME, GIVEN_NAME, MIDDLE_NAME, SSN, BIRTH_DATE, GENDER) KEY (VPID) VALUES
    ('0000001000000001V123456000000', 1001, 'SMITH', 'JOHN', NULL, '123456789', DATE '1950-03-15', 'M'),
    ('0000001000000002V654321000000', 1002, 'JONES', 'MARY', NULL, '987654321', DATE '1942-07-04', 'F');

DELETE FROM MEC_PERIOD WHERE PERSON_ID IN (1001, 1002);
INSERT INTO MEC_PERIOD (PERSON_ID, START_DATE, END_DATE) VALUES
    (1001, DATE '2020-01-01', NULL),
    (1002, DATE '2020-01-01', DATE '2024-06-10');
