package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One run of an ACA mailing-response job on a file of the given rows, with person 1 (VPID V1)
 * whose letter 800A and form 800 were sent to CMS and person 2 (V2) with nothing sent; gives the
 * statistics, the correspondence as "person form status text" and the CPE file's lines.
 */
record ACAResponseJobRun(ProcessStatistics statistics, List<String> correspondence, List<String> cpe) {

    /**
     * The CPE file is read under the input's own name, response.txt, in the output folder.
     */
    static ACAResponseJobRun run(String bean, String inputKey, Path in, Path out, String... rows) throws Exception {
        Files.write(in.resolve("response.txt"), Arrays.asList(rows));
        try (ClassPathXmlApplicationContext context = TestSupport.open(inputKey, in.toString(),
                "esr.aca.cpe.output", out + File.separator)) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            TestSupport.savePerson(context, 1, "V1", "ONE", "VER");
            TestSupport.savePerson(context, 2, "V2", "TWO", "DEC");
            // Only person 1 has sent correspondence, so any row for person 2 must come from the
            // job.
            jdbc.update("INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE) VALUES "
                    + "(1, '800A', 'SENT', CURRENT_TIMESTAMP), (1, '800', 'SENT', CURRENT_TIMESTAMP)");
            ProcessStatistics statistics = Launcher.run(context, bean, null);
            List<String> correspondence = jdbc.queryForList("SELECT PERSON_ID || ' ' || FORM_NUMBER || ' ' || STATUS "
                    + "|| ' ' || COALESCE(STATUS_TEXT, '-') FROM CORRESPONDENCE ORDER BY CORRESPONDENCE_ID", String.class);
            Path cpe = out.resolve("response.txt");
            // No CPE file means no unmatched rows, given as an empty list.
            return new ACAResponseJobRun(statistics, correspondence, Files.exists(cpe) ? Files.readAllLines(cpe) : List.of());
        }
    }

    /** Runs the job twice in one context on a file of the given rows; gives the second run's statistics. */
    static ProcessStatistics rerun(String bean, String inputKey, Path in, Path out, String... rows) throws Exception {
        Files.write(in.resolve("response.txt"), Arrays.asList(rows));
        try (ClassPathXmlApplicationContext context = TestSupport.open(inputKey, in.toString(),
                "esr.aca.cpe.output", out + File.separator)) {
            // The first run's result is dropped. The second run reports one error, not two, so
            // counters start again on each run in the same context.
            Launcher.run(context, bean, null);
            return Launcher.run(context, bean, null);
        }
    }
}
