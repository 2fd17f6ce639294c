/*
 * Runs VOA application submissions through the Spring context against the database and the MVI
 * sample tables. Outcomes are checked in VOA_APPLICATION, in person records, in MVI correlations
 * and profiles, and in mail written to a temp outbox. Each test opens a context with
 * esr.mail.outbox pointed at the temp folder and loads SQL scripts with load. It then drives the
 * work through the Launcher's voa command, whose printed output voa captures, or through
 * forwardVOAApplication directly. Applicants are built from person 1001 with the ESR identifier
 * and VPID cleared, so they arrive as submissions rather than as the stored record.
 */
package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.VOAApplicationService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class VOAApplicationServiceImplTest {

    @TempDir
    Path mail;

    /** The README's run: applications 1 (anonymous) and 2 (DS Logon), MVI learning the DS Logon id, resubmission. */
    @Test
    void processesTheSampleApplicationsPendingTheUnknownDSLogonIdUntilResubmitted() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.mail.outbox", mail.toString())) {
            JdbcTemplate jdbc = load(context, "samples/voa/mvi.sql", "samples/voa/applications.sql");

            voa(context, "voa-process", "1", "samples/voa/applicant.xml");
            Map<String, Object> app = jdbc.queryForMap("SELECT * FROM VOA_APPLICATION WHERE VOA_APPLICATION_ID = 1");
            assertEquals("PROC", app.get("STATUS"));
            // Kept so the resubmission below can be checked to land on this same person.
            BigDecimal personId = (BigDecimal) app.get("PERSON_ID");
            Person person = context.getBean("personService", PersonService.class).getPerson(new PersonIdEntityKeyImpl(personId));
            assertEquals("WILSON", person.getLegalName().getFamilyName());
            assertEquals("PENDUV", person.getEnrollmentDetermination().getEnrollmentStatus().getCode());
            assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM VOA_FILE_ATTACHMENT WHERE PERSON_ID = ?", Integer.class, personId));
            // MVI now holds both the 200M and 200ESR correlations for the applicant's SSN; LISTAGG
            // sorted by station gives 200ESR,200M.
            assertEquals("200ESR,200M", jdbc.queryForObject("SELECT LISTAGG(STATION_NUMBER) WITHIN GROUP (ORDER BY STATION_NUMBER) "
                    + "FROM MVI_CORRELATION C JOIN MVI_IDENTITY I ON C.ICN = I.ICN WHERE SSN = '666123456'", String.class));
            assertTrue(mails().contains("To: james.wilson@example.com\nSubject: ESR bulletin: Initial_Submission_Confirmation"));

            // Application 2 is the DS Logon one: its id is not yet in MVI, so it stays PEND, its
            // submitted XML is saved for resubmission and a person-not-found bulletin is mailed.
            voa(context, "voa-process", "2", "samples/voa/applicant.xml");
            assertEquals("PEND", jdbc.queryForObject("SELECT STATUS FROM VOA_APPLICATION WHERE VOA_APPLICATION_ID = 2", String.class));
            assertTrue(jdbc.queryForObject("SELECT APPLICATION_DATA FROM VOA_RESUBMISSION_DATA WHERE VOA_APPLICATION_ID = 2",
                    String.class).contains("<familyName>WILSON</familyName>"));
            assertTrue(mails().contains("Subject: ESR bulletin: Person_Not_Found_for_Veteran_submitted_in_VOA\n"));
            // The pending listing shows the fully qualified id as id^type^station^authority, here
            // the DS Logon id at 200DOD; the regex needs the carets escaped.
            assertTrue(voa(context, "voa-pending").matches("application 2 PEND created 2025-02-03 14:05:00.0 fqid 1012345678\\^NI\\^200DOD\\^USDOD\n"));

            // Once MVI knows the DS Logon id, resubmitting application 2 processes it onto the
            // same person and leaves nothing pending.
            load(context, "samples/voa/mvi-dslogon.sql");
            assertEquals("application 2 PROC person " + personId + "\n", voa(context, "voa-resubmit", "2"));
            assertEquals("", voa(context, "voa-pending"));
        }
    }

    @Test
    void anApplicantKnownToEsrUpdatesTheChangedAddressAndPhoneInMvi() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.mail.outbox", mail.toString())) {
            JdbcTemplate jdbc = load(context, "samples/persons.sql", "samples/voa/mvi.sql", "samples/voa/applications.sql");
            Person applicant = context.getBean("personService", PersonService.class).getPerson(new PersonIdEntityKeyImpl(new BigDecimal(1001)));
            // Clearing the ESR identifier and VPID makes the applicant look like a fresh
            // submission; the assertion below still expects it tied to person 1001.
            applicant.setIdentifier(null);
            applicant.setVPIDValue(null);
            applicant.getPermanentAddress().setLine1("5 NEW RD");
            Phone phone = new Phone();
            phone.setType("H");
            phone.setPhoneNumber("(303)555-0199");
            applicant.addPhone(phone);

            context.getBean("voaApplicationService", VOAApplicationService.class).forwardVOAApplication(BigDecimal.ONE, applicant);

            assertEquals(Map.of("STATUS", "PROC", "PERSON_ID", new BigDecimal(1001)),
                    jdbc.queryForMap("SELECT STATUS, PERSON_ID FROM VOA_APPLICATION WHERE VOA_APPLICATION_ID = 1"));
            // The changed address line and the added home phone must appear in MVI's profile row
            // for the person's ICN.
            assertEquals(Map.of("ADDRESS_LINE1", "5 NEW RD", "HOME_PHONE", "(303)555-0199"),
                    jdbc.queryForMap("SELECT ADDRESS_LINE1, HOME_PHONE FROM MVI_IDENTITY WHERE ICN = '1000000001V123456'"));
        }
    }

    /** JOHN SMITH on file with facility 575 assigned long ago; MVI knows him at 554. */
    @Test
    void aKnownApplicantsChosenFacilityStationIsAddedToMviUnlessAlreadyCorrelated() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.mail.outbox", mail.toString())) {
            JdbcTemplate jdbc = load(context, "samples/persons.sql", "samples/voa/mvi.sql", "samples/voa/applications.sql");
            // A second application, 3, lets the same person apply twice with different facilities.
            jdbc.update("INSERT INTO VOA_APPLICATION (VOA_APPLICATION_ID, AUTHENTICATION_LEVEL, FORM_TYPE) VALUES (3, 'ANON', '1010EZ')");
            Person onFile = applicant(context, "575");
            onFile.setIdentifier(new BigDecimal(1001));
            // The long VPID is the ICN 1000000001V123456 between a six-character prefix and
            // suffix.
            onFile.setVPIDValue("0000001000000001V123456000000");
            ((PreferredFacility) onFile.getPreferredFacilities().iterator().next()).setAssignmentDate(new Date(0));
            context.getBean("personService", PersonService.class).save(onFile);
            VOAApplicationService service = context.getBean("voaApplicationService", VOAApplicationService.class);

            service.forwardVOAApplication(BigDecimal.ONE, applicant(context, "554"));
            service.forwardVOAApplication(new BigDecimal(3), applicant(context, "442"));

            assertEquals("PROC,PROC", jdbc.queryForObject("SELECT LISTAGG(STATUS) FROM VOA_APPLICATION WHERE PERSON_ID = 1001", String.class));
            // Trace: 554 was already correlated with identity 10011, so choosing it leaves that
            // row as it was. 442 was new, so it gains identity 1001, the person id. 575, held only
            // on the ESR record, does not appear. 200ESR carries the VPID saved above.
            assertEquals("200ESR=0000001000000001V123456000000,200M=1000000001V123456,442=1001,554=10011", jdbc.queryForObject(
                    "SELECT LISTAGG(STATION_NUMBER || '=' || IDENTITY) WITHIN GROUP (ORDER BY STATION_NUMBER) "
                    + "FROM MVI_CORRELATION WHERE ICN = '1000000001V123456'", String.class));
        }
    }

    @Test
    void anApplicationTheRulesFailOnWithARuntimeErrorIsFailed() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.mail.outbox", mail.toString())) {
            load(context, "samples/voa/applications.sql");
            // Swapping in a messaging service that throws makes the rules step fail at runtime for
            // application 1.
            context.getBean("voaApplicationService", VOAApplicationServiceImpl.class).setMessagingService(
                    (incoming, facility, info, anonymous, correlations) -> { throw new IllegalStateException("rules down"); });

            String outcome = voa(context, "voa-process", "1", "samples/voa/applicant.xml");
            // The outcome line must report FAIL with the person id and the error text; outcome is
            // passed as the assertion message so a mismatch shows what was printed.
            assertTrue(outcome.startsWith("application 1 FAIL person 5000: Throwable exception"), outcome);
        }
    }

    /** JOHN SMITH as he applies, choosing the facility with the code. */
    private static Person applicant(ClassPathXmlApplicationContext context, String facilityCode) throws Exception {
        Person applicant = context.getBean("personService", PersonService.class).getPerson(new PersonIdEntityKeyImpl(new BigDecimal(1001)));
        applicant.setIdentifier(null);
        applicant.setVPIDValue(null);
        // Emptying the preferred facilities leaves the one chosen by code as the applicant's only
        // preferred facility.
        applicant.getPreferredFacilities().clear();
        PreferredFacility facility = new PreferredFacility();
        facility.setFacility(context.getBean("lookupService", LookupService.class).getVaFacilityByCode(facilityCode));
        applicant.addPreferredFacility(facility);
        return applicant;
    }

    @Test
    void aDSLogonIdMviKnowsButEsrDoesNotGetsAPersonStubAndTheCorrelations() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.mail.outbox", mail.toString())) {
            JdbcTemplate jdbc = load(context, "samples/voa/applications.sql");
            // MVI has an identity carrying application 2's DS Logon id, 1012345678 at 200DOD, that
            // ESR has no person for.
            jdbc.update("INSERT INTO MVI_IDENTITY (ICN, FAMILY_NAME, SSN, BIRTH_DATE) VALUES ('1000000777V000777', 'WILSON', '666123456', '19720809')");
            jdbc.update("INSERT INTO MVI_CORRELATION VALUES ('1000000777V000777', '200M', '1000000777V000777', 'A'), "
                    + "('1000000777V000777', '200DOD', '1012345678', 'A')");

            voa(context, "voa-process", "2", "samples/voa/applicant.xml");

            Map<String, Object> app = jdbc.queryForMap("SELECT STATUS, PERSON_ID FROM VOA_APPLICATION WHERE VOA_APPLICATION_ID = 2");
            assertEquals("PROC", app.get("STATUS"));
            // The new person's VPID is the long form of the MVI ICN, with six characters on each
            // side.
            assertEquals("0000001000000777V000777000000", jdbc.queryForObject("SELECT VPID FROM PERSON WHERE PERSON_ID = ?", String.class, app.get("PERSON_ID")));
            // Besides the seeded 200DOD and 200M rows, processing must leave 200ESR and 554
            // correlations on the identity.
            assertEquals("200DOD,200ESR,200M,554", jdbc.queryForObject("SELECT LISTAGG(STATION_NUMBER) WITHIN GROUP "
                    + "(ORDER BY STATION_NUMBER) FROM MVI_CORRELATION WHERE ICN = '1000000777V000777'", String.class));
        }
    }

    private static JdbcTemplate load(ClassPathXmlApplicationContext context, String... scripts) {
        JdbcTemplate jdbc = TestSupport.jdbc(context);
        for (String script : scripts) {
            // Each script runs through RUNSCRIPT in the order given, so later scripts may rely on
            // rows from earlier ones.
            jdbc.execute("RUNSCRIPT FROM '" + script + "'");
        }
        return jdbc;
    }

    private static String voa(ClassPathXmlApplicationContext context, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PrintStream flushes as lines are written, so everything voa printed is in the buffer
        // when it returns.
        Launcher.voa(context, args, new PrintStream(out, true));
        return out.toString();
    }

    private String mails() throws IOException {
        StringBuilder all = new StringBuilder();
        // Every file in the temp outbox is read and concatenated, with a newline after each, so
        // headers can be checked by substring.
        for (File file : mail.toFile().listFiles()) {
            all.append(Files.readString(file.toPath())).append('\n');
        }
        return all.toString();
    }
}
