/*
 * Writes caret-separated extract files, named by correction indicator and year, into the input
 * folder and runs TransmitFileDataToIRSProcess. The tests check the transmission log and its
 * detail rows, the outbox files and the exceptions file for an unreadable row. They also check how
 * failed sends are counted and that the custom-file argument submits a given file as is.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class TransmitFileDataToIRSProcessTest {

    /**
     * Builds one full extract line for person id, with VPID V plus id and family name P plus id.
     */
    private static String row(int id) {
        return "FORM=742-800A^01152025^A00=^A01=P" + id + "^A02=PAT^A03=^A04=^A05=M^A15=V" + id + "^A16=1000" + id
                + "^N03=19600102^B01=1 MAIN ST^B02=^B03=^B04=DENVER^B05=CO^B06=USA^B07=80202^B08=^B09=^B10="
                + "^H01=Y^H02=^H03=^H04=^H05=^H06=^H07=^H08=^H09=^H10=^H11=^H12=^H13=";
    }

    @Test
    void sendsOriginalsInBatchesOfTheTransmissionSizeAndCorrectionsOneATime(@TempDir Path in, @TempDir Path irs,
            @TempDir Path failed) throws Exception {
        Files.write(in.resolve("IRS_CPE_O_2024_ALL_2025011509300000N1CPE.flt"), List.of(row(1), row(2), row(3)));
        Files.write(in.resolve("IRS_CPE_C_2024_ALL_2025011509300000N1CPE.flt"), List.of(row(1), row(2)));
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.cpe.input", in.toString(),
                "esr.irs.outbox", irs.toString(), "esr.irs.cpe.failed", failed.toString())) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            TestSupport.savePerson(context, 1, "V1", "P1", "VER");
            TestSupport.savePerson(context, 2, "V2", "P2", "VER");
            // Caps an original batch at two records.
            jdbc.update("UPDATE SYSTEM_PARAMETER SET PARAM_VALUE = '2' WHERE NAME = 'IRS Transmission Size'");

            // five rows and the remainder sent by the completed handler
            assertEquals("successes=6, errors=0", Launcher.run(context, "TransmitFileDataToIRSProcess", null).toString());

            // Each correction row goes in its own transmission, giving C 1 twice. The three
            // original rows make one batch of two and a remainder of one, logged in that order.
            assertEquals(List.of("C 1", "C 1", "O 2", "O 1"), jdbc.queryForList("SELECT CORRECTION_IND || ' ' || "
                    + "RECORD_COUNT FROM IRS_TRANSMISSION_LOG ORDER BY TRANSMISSION_ID", String.class));
            // Transmissions 3 and 4 hold persons 1 and 2, then row 3. Row 3's VPID V3 is not
            // saved, so its detail row has no person id.
            assertEquals(List.of("1 1", "2 2", "3 1", "3 2", "4 -"), jdbc.queryForList("SELECT TRANSMISSION_ID || ' ' || "
                    + "COALESCE(CAST(PERSON_ID AS VARCHAR), '-') FROM IRS_TRANSMISSION_LOG_DETAIL ORDER BY DETAIL_ID", String.class));
            // One outbox file per transmission.
            assertEquals(4, irs.toFile().list().length);
        }
    }

    @Test
    void sendsEachFilesRemainderWithItsYearAndWritesAFailedRowAsItsText(@TempDir Path in, @TempDir Path irs,
            @TempDir Path failed) throws Exception {
        Files.write(in.resolve("IRS_CPE_O_2024_ALL_2025011509300000N3CPE.flt"), List.of(row(1)));
        Files.write(in.resolve("IRS_CPE_O_2025_ALL_2026011509300000N4CPE.flt"),
                List.of(row(2), "FORM=742-800A^01202026^A00=^A01=BROKEN"));
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.cpe.input", in.toString(),
                "esr.irs.outbox", irs.toString(), "esr.irs.cpe.failed", failed.toString())) {
            TestSupport.savePerson(context, 1, "V1", "P1", "VER");
            TestSupport.savePerson(context, 2, "V2", "P2", "VER");

            // Rows 1 and 2 and each file's remainder succeed; the broken row is the error.
            assertEquals("successes=4, errors=1", Launcher.run(context, "TransmitFileDataToIRSProcess", null).toString());

            // Each remainder is logged with the year from its own file's name, the fourth
            // underscore part.
            assertEquals(List.of("2024 1", "2025 2"), TestSupport.jdbc(context).queryForList("SELECT L.TAX_YEAR || ' ' "
                    + "|| D.PERSON_ID FROM IRS_TRANSMISSION_LOG L JOIN IRS_TRANSMISSION_LOG_DETAIL D ON "
                    + "D.TRANSMISSION_ID = L.TRANSMISSION_ID ORDER BY D.DETAIL_ID", String.class));
            // The unreadable row goes to the failed folder under its file's name plus .exceptions.
            String failedRow = Files.readString(failed.resolve("IRS_CPE_O_2025_ALL_2026011509300000N4CPE.flt.exceptions"));
            // The row is split on carets and each field is kept with its tag, so formNumber holds
            // FORM=742-800A and lastName holds A01=BROKEN.
            assertTrue(failedRow.startsWith("CpeMecFileData(formNumber=FORM=742-800A, mailDate=01202026, "), failedRow);
            assertTrue(failedRow.contains("lastName=A01=BROKEN"), failedRow);
        }
    }

    /** The IRS outbox cannot be written: every transmission fails. */
    @Test
    void aBatchOrRemainderThatFailsToSendIsAnErrorAndIsNotSentAgain(@TempDir Path in, @TempDir Path irs) throws Exception {
        Files.write(in.resolve("IRS_CPE_O_2024_ALL_2025011509300000N5CPE.flt"), List.of(row(1), row(2)));
        Files.write(in.resolve("IRS_CPE_O_2024_ALL_2025011509300000N6CPE.flt"), List.of(row(3)));
        Path outbox = Files.createFile(irs.resolve("outbox"));
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.cpe.input", in.toString(),
                "esr.irs.outbox", outbox.toString(), "esr.irs.cpe.failed", irs.resolve("failed").toString())) {
            // With a size of two, the first file's rows fill a batch and the second file's single
            // row is left as a remainder.
            TestSupport.jdbc(context).update("UPDATE SYSTEM_PARAMETER SET PARAM_VALUE = '2' WHERE NAME = 'IRS Transmission Size'");

            // row 1 queued, row 2 fails with its batch, row 3 queued, its remainder fails
            assertEquals("successes=2, errors=2", Launcher.run(context, "TransmitFileDataToIRSProcess", null).toString());
        }
    }

    @Test
    void customFileArgumentSubmitsThatFile(@TempDir Path in, @TempDir Path irs, @TempDir Path custom) throws Exception {
        Path file = Files.writeString(custom.resolve("custom.xml"), "<transmission/>");
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.cpe.input", in.toString(),
                "esr.irs.outbox", irs.toString())) {
            // The argument is the file path, then a comma and the correction indicator.
            assertEquals("successes=1, errors=0",
                    Launcher.run(context, "TransmitFileDataToIRSProcess", file + ",C").toString());

            File[] sent = irs.toFile().listFiles();
            // Header fields other than correctionInd are empty, and the file's text follows
            // unchanged.
            assertEquals(List.of("batchType=^correctionInd=C^taxYear=^recordCount=", "<transmission/>"),
                    Files.readAllLines(sent[0].toPath()));
            // The log's RECEIPT_ID is the sent file's name without .txt.
            assertEquals(List.of(sent[0].getName().replace(".txt", "") + " C"), TestSupport.jdbc(context).queryForList(
                    "SELECT RECEIPT_ID || ' ' || CORRECTION_IND FROM IRS_TRANSMISSION_LOG", String.class));
        }
    }
}
