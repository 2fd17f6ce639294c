/*
 * Runs ACAMailingResponseUSPSFileProcess through ACAResponseJobRun on returned-mail rows and
 * checks the RET records, the CPE file and the counts. The rerun test expects the second run to
 * count only its own rows.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACAMailingResponseUSPSFileProcessTest {

    @Test
    void marksLetterAndFormReturnedAndCreatesBothWhenNoFormWasSent(@TempDir Path in, @TempDir Path out)
            throws Exception {
        ACAResponseJobRun run = ACAResponseJobRun.run("ACAMailingResponseUSPSFileProcess", "esr.aca.usps.input",
                in, out, "742-800A^V1^PAT ONE^1 MAIN ST^^DENVER^CO^80202^2025-01-10^2025-01-24",
                "742-800D^V2^PAT TWO^2 MAIN ST^^DENVER^CO^80202^2025-01-10^2025-01-27",
                "742-801^V9^PAT NINE^9 MAIN ST^APT 2^DENVER^CO^80202^2025-01-10^2025-01-24",
                "742-800A^^PAT ONE^1 MAIN ST^^DENVER^CO^80202^2025-01-10^2025-01-24");

        // The V1, V2 and V9 rows succeed; the row with an empty VPID is the one error.
        assertEquals("successes=3, errors=1", run.statistics().toString());
        // Person 1's sent 800A and 800 become RET, dated by the row's last field. Person 2 had
        // nothing sent, so a RET record is added for the row's 800D and another for 800.
        assertEquals(List.of("1 800A RET Returned by Post Office on 2025-01-24",
                "1 800 RET Returned by Post Office on 2025-01-24", "2 800D RET Returned by Post Office on 2025-01-27",
                "2 800 RET Returned by Post Office on 2025-01-27"), run.correspondence());
        assertEquals(List.of("742-801^V9^PAT NINE^9 MAIN ST^APT 2^DENVER^CO^80202^2025-01-10^2025-01-24"), run.cpe());
    }

    @Test
    void aSecondRunOfTheJobCountsItsOwnInvalidRows(@TempDir Path in, @TempDir Path out) throws Exception {
        assertEquals("successes=0, errors=1", ACAResponseJobRun.rerun("ACAMailingResponseUSPSFileProcess",
                "esr.aca.usps.input", in, out, "742-800A^^PAT ONE^1 MAIN ST^^DENVER^CO^80202^2025-01-10^2025-01-24").toString());
    }
}
