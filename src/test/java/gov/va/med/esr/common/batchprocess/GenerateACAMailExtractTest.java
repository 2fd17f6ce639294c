/*
 * Builds six persons with pending 800 forms, runs GenerateACAMailExtract, and checks the original
 * and correction extract files under ToCMS, the statuses written back to CORRESPONDENCE and the
 * mail outbox. Person 3 lacks an address, person 4 has two pending forms, persons 5 and 6 have
 * death records from different sources, and person 2 already has a submission for the year. A run
 * with the "online" argument and an interrupted run follow in the same context, so later checks
 * depend on the rows earlier runs left.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class GenerateACAMailExtractTest {

    /**
     * The previous calendar year: pending forms are dated in it, person 2's prior submission uses
     * it, and the extract file name prefixes end with it.
     */
    private static final int YEAR = Year.now().getValue() - 1;

    /**
     * Expected status text on both of person 5's forms; person 6, whose death source is DC, is
     * sent instead.
     */
    private static final String SUPPRESSED = "Mail Correspondence Suppressed (Presumed Deceased)";

    @Test
    void writesOriginalAndCorrectionLinesAndRejectsMissingAddressDuplicateAndPresumedDead(@TempDir Path out, @TempDir Path mail,
            @TempDir Path irs) throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.aca.extract.output", out + File.separator,
                "esr.mail.outbox", mail.toString(), "esr.irs.outbox", irs.toString())) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            for (int id = 1; id <= 6; id++) {
                Person person = TestSupport.savePerson(context, id, "V" + id, "P" + id, "VER");
                if (id == 3) {
                    person.removeAddress(person.getPermanentAddress());
                } else if (id >= 5) { // a death recorded: 5 presumed, 6 with the death certificate on file
                    person.setDeathRecord(new DeathRecord());
                    person.getDeathRecord().setDeathDate(new ImpreciseDate("20240610"));
                    person.getDeathRecord().setDataSource(new DeathDataSource());
                    person.getDeathRecord().getDataSource().setCode(id == 5 ? "OTHER" : "DC");
                }
                context.getBean(PersonService.class).save(person);
            }
            jdbc.update("UPDATE PERSON_TRAITS SET FAMILY_NAME = 'TRAITS' WHERE PERSON_ID = 1");
            jdbc.update("INSERT INTO MEC_PERIOD (PERSON_ID, START_DATE) VALUES (1, DATE '2020-01-01'), (4, DATE '2020-01-01'), (6, DATE '2020-01-01')");
            // Parameters are person id, seconds added to STATUS_DATE and the effective date; the
            // seconds make person 4's two forms differ in STATUS_DATE.
            String pending = "INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE, EFFECTIVE_DATE, "
                    + "CREATED_BY) VALUES (?, '800', 'PEND', DATEADD(SECOND, ?, CURRENT_TIMESTAMP), ?, 'Job-PopulateACAMailQueue')";
            // Each entry is person id, seconds offset and the month-day appended to YEAR.
            for (Object[] form : new Object[][] { { 1, 0, "-01-01" }, { 2, 0, "-07-01" }, { 3, 0, "-01-01" },
                    { 4, 0, "-01-01" }, { 4, 5, "-01-01" } }) {
                jdbc.update(pending, form[0], form[1], java.sql.Date.valueOf(YEAR + (String) form[2]));
            }
            // forms a user queued, for the two dead persons
            for (int id = 5; id <= 6; id++) {
                jdbc.update(pending.replace("'Job-PopulateACAMailQueue'", "'CLERK'"), id, 0, java.sql.Date.valueOf(YEAR + "-01-01"));
            }
            // A prior submission for person 2 in YEAR with only coverage key "2" set; the run is
            // expected to put person 2 in the correction file.
            IRS1095B sent = new IRS1095B();
            sent.setPersonId(new BigDecimal(2));
            sent.setMecPeriod(new MECPeriod());
            sent.getMecPeriod().getCoverageMonths().put("2", true);
            context.getBean(IRSTransmissionService.class).sendSubmit(List.of(sent), "V", "O", String.valueOf(YEAR));

            // Successes are persons 1, 2 and 6 and person 4's later form; errors are person 3 (no
            // address), person 4's earlier form (duplicate) and person 5 (presumed dead).
            assertEquals("successes=4, errors=3", Launcher.run(context, "GenerateACAMailExtract", null).toString());

            Path toCms = out.resolve("ToCMS");
            assertEquals(List.of("ToCMS"), List.of(out.toFile().list()));
            List<String> original = Files.readAllLines(only(toCms, "MEC_DataExtract_O_" + YEAR));
            // Persons 1, 4 and 6; person 2 goes to the correction file, and persons 3 and 5 are
            // rejected.
            assertEquals(3, original.size());
            // Person 1's line takes A01 from PERSON_TRAITS, not the saved name, and has an
            // eight-digit mail date.
            assertTrue(original.get(0).matches("FORM=742-800A\\^\\d{8}\\^A00=\\^A01=TRAITS\\^A02=PAT\\^A03=\\^A04=\\^A05=M"
                    + "\\^A15=V1\\^A16=10001\\^N03=19600102\\^B01=1 MAIN ST\\^B02=\\^B03=\\^B04=DENVER\\^B05=CO\\^B06=USA"
                    + "\\^B07=80202\\^B08=\\^B09=\\^B10=\\^H01=Y\\^H02=\\^H03=\\^H04=\\^H05=\\^H06=\\^H07=\\^H08=\\^H09="
                    + "\\^H10=\\^H11=\\^H12=\\^H13="), original.get(0));
            List<String> correction = Files.readAllLines(only(toCms, "MEC_DataExtract_C_" + YEAR));
            assertEquals(1, correction.size());
            assertTrue(correction.get(0).contains("^A15=V2^") && correction.get(0).endsWith("^H01=^H02=^H03=Y^H04=^H05="
                    + "^H06=^H07=^H08=^H09=^H10=^H11=^H12=^H13="), correction.get(0));
            // The first seven rows are the queued forms, updated in place in insert order, with
            // person 4's earlier form as the duplicate. One letter record per person follows, 800A
            // for living persons and 800D for 5 and 6, carrying that person's sent or rejected
            // status.
            assertEquals(List.of("1 800 SENT -", "2 800 SENT -", "3 800 REJ Letter Address is Invalid or Missing",
                    "4 800 REJ Duplicate Mailing Request", "4 800 SENT -", "5 800 REJ " + SUPPRESSED, "6 800 SENT -",
                    "1 800A SENT -", "2 800A SENT -", "3 800A REJ Letter Address is Invalid or Missing", "4 800A SENT -",
                    "5 800D REJ " + SUPPRESSED, "6 800D SENT -"), correspondence(jdbc));
            assertEquals(2, mail.toFile().list().length);

            // with an argument the identity traits come from the full person
            Files.delete(only(toCms, "MEC_DataExtract_O_"));
            // Deleting the first original file lets only() find the single file this run writes
            // for the newly queued form.
            jdbc.update(pending, 1, 0, java.sql.Date.valueOf(YEAR + "-01-01"));
            assertEquals("successes=1, errors=0", Launcher.run(context, "GenerateACAMailExtract", "online").toString());
            assertTrue(Files.readString(only(toCms, "MEC_DataExtract_O_")).contains("^A01=P1^"));

            // an interrupted run stops before its first record
            jdbc.update(pending, 1, 0, java.sql.Date.valueOf(YEAR + "-01-01"));
            int mails = mail.toFile().list().length;
            // The job is executed directly rather than through Launcher, so the interrupted flag
            // can be set on its context before execute.
            GenerateACAMailExtract job = context.getBean("GenerateACAMailExtract", GenerateACAMailExtract.class);
            DataProcessExecutionContext interrupted = job.createExecutionContext();
            interrupted.setInterrupted(true);
            job.execute(interrupted);
            assertEquals("successes=0, errors=0", interrupted.getProcessStatistics().toString());
            // Thirteen rows after the first run, plus the online run's form and the one record it
            // adds, make fifteen. So index 15 is the form just queued, and it must still be PEND.
            assertEquals("1 800 PEND -", correspondence(jdbc).get(15));
            assertEquals(mails, mail.toFile().list().length);
        }
    }

    /**
     * Asserts that exactly one file in the folder starts with prefix, listing the matches on
     * failure, and returns it; try-with-resources closes the directory stream.
     */
    private static Path only(Path folder, String prefix) throws Exception {
        try (var files = Files.list(folder)) {
            List<Path> matching = files.filter(f -> f.getFileName().toString().startsWith(prefix)).toList();
            assertEquals(1, matching.size(), matching.toString());
            return matching.get(0);
        }
    }

    /**
     * One line per record as person, form, status and text, with "-" for a null text, in
     * CORRESPONDENCE_ID order.
     */
    private static List<String> correspondence(JdbcTemplate jdbc) {
        return jdbc.queryForList("SELECT PERSON_ID || ' ' || FORM_NUMBER || ' ' || STATUS || ' ' || "
                + "COALESCE(STATUS_TEXT, '-') FROM CORRESPONDENCE ORDER BY CORRESPONDENCE_ID", String.class);
    }
}
