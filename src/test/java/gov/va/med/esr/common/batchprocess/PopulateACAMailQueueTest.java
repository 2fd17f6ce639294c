/*
 * Runs PopulateACAMailQueue for a year argument over three persons and checks the CORRESPONDENCE
 * rows it writes. The covered person gets a pending 800, the deprecated one gets a rejection, and
 * the person whose coverage ended before the year gets nothing; a rerun for the following year
 * follows.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class PopulateACAMailQueueTest {

    @Test
    void queuesOnePendingForm800PerCoveredPersonAndRejectsTheDeprecatedOne() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open()) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            TestSupport.savePerson(context, 1, "V1", "ONE", "VER");
            TestSupport.savePerson(context, 2, "V2", "TWO", "VER");
            TestSupport.savePerson(context, 3, "V3", "THREE", "VER");
            // Person 1 has an open period, person 2's period runs into the year, and person 3's
            // ends the year before.
            jdbc.update("INSERT INTO MEC_PERIOD (PERSON_ID, START_DATE, END_DATE) VALUES "
                    + "(1, DATE '2020-01-01', NULL), (2, DATE '2023-05-01', DATE '2024-03-31'), "
                    + "(3, DATE '2020-01-01', DATE '2023-06-30')");
            // Person 2 is deprecated, so its covered year yields a REJ row and an error instead of
            // a form.
            jdbc.update("INSERT INTO PERSON_MERGE (DEPRECATED_PERSON_ID, SURVIVING_PERSON_ID) VALUES (2, 1)");

            ProcessStatistics statistics = Launcher.run(context, "PopulateACAMailQueue", "2024");

            assertEquals(1, statistics.getNumberOfSuccessfulRecords());
            assertEquals(1, statistics.getNumberOfErrorRecords());
            List<Map<String, Object>> rows = jdbc.queryForList("SELECT PERSON_ID, FORM_NUMBER, STATUS, STATUS_TEXT, "
                    + "CAST(EFFECTIVE_DATE AS VARCHAR) EFFECTIVE, CREATED_BY FROM CORRESPONDENCE ORDER BY PERSON_ID");
            // Person 3 gets no row and is not counted at all.
            assertEquals(2, rows.size());
            assertEquals("800", rows.get(0).get("FORM_NUMBER"));
            assertEquals("PEND", rows.get(0).get("STATUS"));
            // The effective date is the first day of the year argument.
            assertEquals("2024-01-01", rows.get(0).get("EFFECTIVE"));
            assertEquals("Job-PopulateACAMailQueue", rows.get(0).get("CREATED_BY"));
            assertEquals("REJ", rows.get(1).get("STATUS"));
            assertEquals("Deprecated Person or Pending Merge", rows.get(1).get("STATUS_TEXT"));

            // a second run of the same bean starts again at the first person
            assertEquals("successes=1, errors=0", Launcher.run(context, "PopulateACAMailQueue", "2025").toString());
        }
    }
}
