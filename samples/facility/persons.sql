-- Three persons without a preferred facility, for PreferredFacilityCleanupProcess (README), with
-- their rows in the MVI registry stand-in, whose correlations at VA facilities are the sites PSIM
-- gives for them:
--   3001 ANNA LEE: known at one medical treating facility, Grand Junction VAMC (575), and at the
--        Denver regional office (339, not medical treating);
--   3002 DAVID BROWN: known at Denver VAMC (554) and Cheyenne VAMC (442), with visit summaries,
--        the last visit at Cheyenne;
--   3003 LINDA CLARK: known at Denver VAMC (554, zip 80220), Cheyenne VAMC (442, zip 82001) and the
--        closed Denver downtown clinic (554GC, zip 80204), no visits, living at zip 80204.
RUNSCRIPT FROM 'src/main/resources/schema.sql';

MERGE INTO PERSON (PERSON_ID, VPID, PERSON_XML) KEY (PERSON_ID) VALUES
    (3001, '0000001000000301V300301000000', '<gov.va.med.esr.common.model.person.Person>
  <identifier>3001</identifier>
  <VPIDValue>0000001000000301V300301000000</VPIDValue>
  <identityTraits>
    <names>
      <gov.va.med.esr.common.model.person.Name>
        <givenName>ANNA</givenName>
        <familyName>LEE</familyName>
        <type>
          <code>L</code>
        </type>
      </gov.va.med.esr.common.model.person.Name>
    </names>
    <ssns>
      <gov.va.med.esr.common.model.person.SSN>
        <ssnText>666300301</ssnText>
      </gov.va.med.esr.common.model.person.SSN>
    </ssns>
    <ssn reference="../ssns/gov.va.med.esr.common.model.person.SSN"/>
    <birthRecord>
      <birthDate>
        <year>1968</year>
        <month>9</month>
        <day>21</day>
      </birthDate>
    </birthRecord>
    <gender>
      <code>F</code>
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
      <line1>14 PINE ST</line1>
      <city>GRAND JUNCTION</city>
      <state>CO</state>
      <zipCode>81501</zipCode>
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
    (3002, '0000001000000302V300302000000', '<gov.va.med.esr.common.model.person.Person>
  <identifier>3002</identifier>
  <VPIDValue>0000001000000302V300302000000</VPIDValue>
  <identityTraits>
    <names>
      <gov.va.med.esr.common.model.person.Name>
        <givenName>DAVID</givenName>
        <familyName>BROWN</familyName>
        <type>
          <code>L</code>
        </type>
      </gov.va.med.esr.common.model.person.Name>
    </names>
    <ssns>
      <gov.va.med.esr.common.model.person.SSN>
        <ssnText>666300302</ssnText>
      </gov.va.med.esr.common.model.person.SSN>
    </ssns>
    <ssn reference="../ssns/gov.va.med.esr.common.model.person.SSN"/>
    <birthRecord>
      <birthDate>
        <year>1955</year>
        <month>4</month>
        <day>12</day>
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
  <patientVisitSummaries>
    <entry>
      <string>442</string>
      <gov.va.med.esr.common.model.financials.PatientVisitSummary>
        <lastVisitDate>2024-11-20 00:00:00.0 UTC</lastVisitDate>
        <facilityVisited>
          <code>442</code>
          <name>CHEYENNE VAMC</name>
          <description>Cheyenne VA Medical Center</description>
          <stationNumber>442</stationNumber>
          <type>
            <code>VAMC</code>
            <isMedicalTreating>true</isMedicalTreating>
          </type>
        </facilityVisited>
      </gov.va.med.esr.common.model.financials.PatientVisitSummary>
    </entry>
    <entry>
      <string>554</string>
      <gov.va.med.esr.common.model.financials.PatientVisitSummary>
        <lastVisitDate>2023-03-02 00:00:00.0 UTC</lastVisitDate>
        <facilityVisited>
          <code>554</code>
          <name>DENVER VAMC</name>
          <description>Denver VA Medical Center</description>
          <stationNumber>554</stationNumber>
          <type>
            <code>VAMC</code>
            <isMedicalTreating>true</isMedicalTreating>
          </type>
        </facilityVisited>
      </gov.va.med.esr.common.model.financials.PatientVisitSummary>
    </entry>
  </patientVisitSummaries>
  <addresses>
    <gov.va.med.esr.common.model.party.Address>
      <line1>9 ELM ST</line1>
      <city>LARAMIE</city>
      <state>WY</state>
      <zipCode>82070</zipCode>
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
    (3003, '0000001000000303V300303000000', '<gov.va.med.esr.common.model.person.Person>
  <identifier>3003</identifier>
  <VPIDValue>0000001000000303V300303000000</VPIDValue>
  <identityTraits>
    <names>
      <gov.va.med.esr.common.model.person.Name>
        <givenName>LINDA</givenName>
        <familyName>CLARK</familyName>
        <type>
          <code>L</code>
        </type>
      </gov.va.med.esr.common.model.person.Name>
    </names>
    <ssns>
      <gov.va.med.esr.common.model.person.SSN>
        <ssnText>666300303</ssnText>
      </gov.va.med.esr.common.model.person.SSN>
    </ssns>
    <ssn reference="../ssns/gov.va.med.esr.common.model.person.SSN"/>
    <birthRecord>
      <birthDate>
        <year>1961</year>
        <month>1</month>
        <day>30</day>
      </birthDate>
    </birthRecord>
    <gender>
      <code>F</code>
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
      <line1>700 COLFAX AVE</line1>
      <city>DENVER</city>
      <state>CO</state>
      <zipCode>80204</zipCode>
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
    ('0000001000000301V300301000000', 3001, 'LEE', 'ANNA', NULL, '666300301', DATE '1968-09-21', 'F'),
    ('0000001000000302V300302000000', 3002, 'BROWN', 'DAVID', NULL, '666300302', DATE '1955-04-12', 'M'),
    ('0000001000000303V300303000000', 3003, 'CLARK', 'LINDA', NULL, '666300303', DATE '1961-01-30', 'F');

MERGE INTO MVI_IDENTITY (ICN, FAMILY_NAME, GIVEN_NAME, SSN, BIRTH_DATE, GENDER, ADDRESS_LINE1, CITY, STATE, ZIP_CODE)
    KEY (ICN) VALUES
    ('1000000301V300301', 'LEE', 'ANNA', '666300301', '19680921', 'F', '14 PINE ST', 'GRAND JUNCTION', 'CO', '81501'),
    ('1000000302V300302', 'BROWN', 'DAVID', '666300302', '19550412', 'M', '9 ELM ST', 'LARAMIE', 'WY', '82070'),
    ('1000000303V300303', 'CLARK', 'LINDA', '666300303', '19610130', 'F', '700 COLFAX AVE', 'DENVER', 'CO', '80204');

DELETE FROM MVI_CORRELATION WHERE ICN IN ('1000000301V300301', '1000000302V300302', '1000000303V300303');
INSERT INTO MVI_CORRELATION (ICN, STATION_NUMBER, IDENTITY, ID_STATE) VALUES
    ('1000000301V300301', '200M', '1000000301V300301', 'A'),
    ('1000000301V300301', '200ESR', '0000001000000301V300301000000', 'A'),
    ('1000000301V300301', '575', '30011', 'A'),
    ('1000000301V300301', '339', '30012', 'A'),
    ('1000000302V300302', '200M', '1000000302V300302', 'A'),
    ('1000000302V300302', '200ESR', '0000001000000302V300302000000', 'A'),
    ('1000000302V300302', '554', '30021', 'A'),
    ('1000000302V300302', '442', '30022', 'A'),
    ('1000000303V300303', '200M', '1000000303V300303', 'A'),
    ('1000000303V300303', '200ESR', '0000001000000303V300303000000', 'A'),
    ('1000000303V300303', '554', '30031', 'A'),
    ('1000000303V300303', '442', '30032', 'A'),
    ('1000000303V300303', '554GC', '30033', 'A');
