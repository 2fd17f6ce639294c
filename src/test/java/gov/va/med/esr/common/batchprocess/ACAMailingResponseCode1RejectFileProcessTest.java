/*
 * Tests for the code 1 reject file job, whose rows have three caret-separated fields and run
 * through ACAResponseJobRun like the address job.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACAMailingResponseCode1RejectFileProcessTest {

    @Test
    void rejectsSentLetterAndFormWithReasonDescription(@TempDir Path in, @TempDir Path out) throws Exception {
        // The third row, with an empty second field, is the expected error; both correspondence
        // entries for person 1 carry RADDR and its description, and the 801 row is expected only
        // in cpe.
        ACAResponseJobRun run = ACAResponseJobRun.run("ACAMailingResponseCode1RejectFileProcess",
                "esr.aca.code1.input", in, out, "742-800A^V1^02", "742-801^V9^01", "742-800A^^01");

        assertEquals("successes=2, errors=1", run.statistics().toString());
        assertEquals(List.of("1 800A RADDR Address is undeliverable", "1 800 RADDR Address is undeliverable"),
                run.correspondence());
        assertEquals(List.of("742-801^V9^01"), run.cpe());
    }

    @Test
    void aSecondRunOfTheJobCountsItsOwnInvalidRows(@TempDir Path in, @TempDir Path out) throws Exception {
        assertEquals("successes=0, errors=1", ACAResponseJobRun.rerun("ACAMailingResponseCode1RejectFileProcess",
                "esr.aca.code1.input", in, out, "742-800A^^01").toString());
    }
}
