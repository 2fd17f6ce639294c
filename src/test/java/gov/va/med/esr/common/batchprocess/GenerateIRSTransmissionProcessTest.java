/*
 * Runs the serial and parallel IRS transmission beans over four persons with coverage periods and
 * a merge. It checks the log row, its detail rows, the outbox file and the coverage months saved
 * for person 2. The second test makes the send fail by giving a regular file as the outbox, then
 * deletes it and reruns without a year.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.IRSTransmissionService;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class GenerateIRSTransmissionProcessTest {

    @ParameterizedTest
    @ValueSource(strings = { "GenerateIRSTransmissionProcess", "GenerateIRSTransmissionParallelProcess" })
    void submitsTheCoveredPersonsInOneTransmissionAndSkipsTheDeprecatedOne(String bean, @TempDir Path irs)
            throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.outbox", irs.toString())) {
            JdbcTemplate jdbc = savePersons(context);

            // The argument gives the year. Persons 1 and 2 succeed, while deprecated person 3 and
            // person 4, whose coverage ended before the year, count as neither success nor error.
            assertEquals("successes=2, errors=0", Launcher.run(context, bean, "traits,2024").toString());

            assertEquals(List.of(Map.of("BATCH_TYPE", "V", "CORRECTION_IND", "O", "TAX_YEAR", "2024", "RECORD_COUNT", 2)),
                    jdbc.queryForList("SELECT BATCH_TYPE, CORRECTION_IND, TAX_YEAR, RECORD_COUNT FROM IRS_TRANSMISSION_LOG"));
            assertEquals(List.of(new BigDecimal(1), new BigDecimal(2)), jdbc.queryForList(
                    "SELECT PERSON_ID FROM IRS_TRANSMISSION_LOG_DETAIL ORDER BY PERSON_ID", BigDecimal.class));
            File[] sent = irs.toFile().listFiles();
            assertEquals(1, sent.length);
            // The outbox file starts with a caret-separated header of the log's fields.
            assertEquals("batchType=V^correctionInd=O^taxYear=2024^recordCount=2", Files.readAllLines(sent[0].toPath()).get(0));
            MECPeriod period = context.getBean(IRSTransmissionService.class).getMostRecentTransmissionForYear(
                    new PersonIdEntityKeyImpl(new BigDecimal(2)), "2024", true).getSubmittedData().getMecPeriod();
            // Person 2's two short periods touch months 3, 4 and 5, and any month with at least
            // one covered day is set.
            assertEquals(Map.of("3", true, "4", true, "5", true), period.getCoverageMonths());
            assertFalse(period.isCoveredAll12Months());
        }
    }

    /** The same bean run again: a page that cannot be sent, then a run without a year. */
    @ParameterizedTest
    @ValueSource(strings = { "GenerateIRSTransmissionProcess", "GenerateIRSTransmissionParallelProcess" })
    void aFailedSendCountsItsRecordsAsErrorsAndTheNextRunReadsFromTheFirstRowForThePreviousYear(String bean,
            @TempDir Path irs) throws Exception {
        // A regular file passed as the outbox folder makes every send fail.
        Path outbox = Files.createFile(irs.resolve("outbox"));
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.outbox", outbox.toString())) {
            JdbcTemplate jdbc = savePersons(context);

            assertEquals("successes=0, errors=2", Launcher.run(context, bean, "traits,2024").toString());

            Files.delete(outbox);
            // After the file is removed, the run without a year uses the previous calendar year.
            // For that year only person 1, whose period has no end, is expected to succeed.
            assertEquals("successes=1, errors=0", Launcher.run(context, bean, "traits").toString());
            // A single log row shows that the failed run left none.
            assertEquals(List.of(String.valueOf(Year.now().getValue() - 1)),
                    jdbc.queryForList("SELECT TAX_YEAR FROM IRS_TRANSMISSION_LOG", String.class));
        }
    }

    /** Persons 1 to 4: 1 covered since 2020, 2 in spring 2024, 3 deprecated, 4 until 2023. */
    private static JdbcTemplate savePersons(ClassPathXmlApplicationContext context) throws Exception {
        JdbcTemplate jdbc = TestSupport.jdbc(context);
        for (int id = 1; id <= 4; id++) {
            TestSupport.savePerson(context, id, "V" + id, "P" + id, "VER");
        }
        // Person 2 has two periods with a gap between them.
        jdbc.update("INSERT INTO MEC_PERIOD (PERSON_ID, START_DATE, END_DATE) VALUES (1, DATE '2020-01-01', NULL), "
                + "(2, DATE '2024-03-15', DATE '2024-04-02'), (2, DATE '2024-04-20', DATE '2024-05-01'), "
                + "(3, DATE '2020-01-01', NULL), (4, DATE '2020-01-01', DATE '2023-12-31')");
        // Marks person 3 as merged into person 1, so the job skips person 3.
        jdbc.update("INSERT INTO PERSON_MERGE (DEPRECATED_PERSON_ID, SURVIVING_PERSON_ID) VALUES (3, 1)");
        return jdbc;
    }
}
