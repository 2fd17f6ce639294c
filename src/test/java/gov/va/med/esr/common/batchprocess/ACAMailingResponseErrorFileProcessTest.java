/*
 * Runs ACAMailingResponseErrorFileProcess through ACAResponseJobRun on three rows. The V1 row
 * marks both of person 1's sent forms ERR with the row's third field. The 801 row for the unsaved
 * V9 is copied to the CPE file and still succeeds. The row with no VPID is the one error.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACAMailingResponseErrorFileProcessTest {

    @Test
    void marksSentLetterAndFormInErrorWithTheElement(@TempDir Path in, @TempDir Path out) throws Exception {
        ACAResponseJobRun run = ACAResponseJobRun.run("ACAMailingResponseErrorFileProcess", "esr.aca.error.input",
                in, out, "742-800A^V1^ZIP", "742-801^V9^STATE", "742-800A^^ZIP");

        assertEquals("successes=2, errors=1", run.statistics().toString());
        assertEquals(List.of("1 800A ERR Invalid Field:ZIP", "1 800 ERR Invalid Field:ZIP"), run.correspondence());
        assertEquals(List.of("742-801^V9^STATE"), run.cpe());
    }

    @Test
    void aSecondRunOfTheJobCountsItsOwnInvalidRows(@TempDir Path in, @TempDir Path out) throws Exception {
        // Only the second run's own counts are expected, so there is one error and not two.
        assertEquals("successes=0, errors=1", ACAResponseJobRun.rerun("ACAMailingResponseErrorFileProcess",
                "esr.aca.error.input", in, out, "742-800A^^STATE").toString());
    }
}
