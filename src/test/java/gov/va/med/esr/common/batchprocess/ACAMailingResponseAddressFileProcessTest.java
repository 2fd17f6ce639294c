/*
 * Tests for the ACA mailing response address file job. Each test passes the job's bean name, its
 * input-folder setting, two temporary folders and caret-delimited rows to ACAResponseJobRun, then
 * checks the statistics, correspondence entries, cpe rows or output files.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACAMailingResponseAddressFileProcessTest {

    @Test
    void marksSentLetterAndFormMailedAndCopies801Rows(@TempDir Path in, @TempDir Path out) throws Exception {
        // The third row has an empty second field and is expected as the one error; person 1
        // expects both an 800A and an 800 entry, and only the 801 row is expected in cpe.
        ACAResponseJobRun run = ACAResponseJobRun.run("ACAMailingResponseAddressFileProcess", "esr.aca.address.input",
                in, out, "742-800A^V1^PAT ONE^1 MAIN ST^^DENVER^CO^80202^^2025-01-10",
                "742-801^V9^PAT NINE^9 MAIN ST^APT 2^DENVER^CO^80202^p9@example.com^2025-01-10",
                "742-800A^^PAT ONE^1 MAIN ST^^DENVER^CO^80202^^2025-01-10");

        assertEquals("successes=2, errors=1", run.statistics().toString());
        assertEquals(List.of("1 800A MAIL -", "1 800 MAIL -"), run.correspondence());
        assertEquals(List.of("742-801^V9^PAT NINE^9 MAIN ST^APT 2^DENVER^CO^80202^p9@example.com^2025-01-10"), run.cpe());
    }

    @Test
    void copies801RowsOfEachFileToThatFilesCopy(@TempDir Path in, @TempDir Path out) throws Exception {
        // The pre-written file shows that 801 rows are copied per input file: its row must appear
        // in out under the same name, while the row passed to run is checked through cpe.
        Files.write(in.resolve("a-first.txt"), List.of("742-801^V8^PAT EIGHT^8 MAIN ST^^DENVER^CO^80202^^2025-01-10"));
        ACAResponseJobRun run = ACAResponseJobRun.run("ACAMailingResponseAddressFileProcess", "esr.aca.address.input",
                in, out, "742-801^V9^PAT NINE^9 MAIN ST^^DENVER^CO^80202^^2025-01-10");

        assertEquals("successes=2, errors=0", run.statistics().toString());
        assertEquals(List.of("742-801^V8^PAT EIGHT^8 MAIN ST^^DENVER^CO^80202^^2025-01-10"),
                Files.readAllLines(out.resolve("a-first.txt")));
        assertEquals(List.of("742-801^V9^PAT NINE^9 MAIN ST^^DENVER^CO^80202^^2025-01-10"), run.cpe());
    }

    @Test
    void aSecondRunOfTheJobCountsItsOwnInvalidRows(@TempDir Path in, @TempDir Path out) throws Exception {
        // rerun expects the statistics of a repeated run to hold only that run's single invalid
        // row, errors=1, and not a total across runs.
        assertEquals("successes=0, errors=1", ACAResponseJobRun.rerun("ACAMailingResponseAddressFileProcess",
                "esr.aca.address.input", in, out, "742-800A^^PAT ONE^1 MAIN ST^^DENVER^CO^80202^^2025-01-10").toString());
    }
}
