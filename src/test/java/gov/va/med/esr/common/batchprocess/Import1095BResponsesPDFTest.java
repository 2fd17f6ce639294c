/*
 * Writes three PDF files into the input folder, runs Import1095BResponsesPDF, and checks two
 * outcomes for six-part names: one attaches to person 1's sent 800A and the other creates a MAIL
 * 800 for person 2. The three-part name is an error and stays in the folder.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class Import1095BResponsesPDFTest {

    @Test
    void attachesToTheOpenCorrespondenceOrCreatesOneAndCountsABadName(@TempDir Path in) throws Exception {
        // The second underscore part is the VPID, and the fifth part plus .pdf becomes the stored
        // file name.
        Files.writeString(in.resolve("LTR_V1_x_y_LTR_2024.pdf"), "%PDF");
        Files.writeString(in.resolve("1095B_V2_x_y_1095B_2024.pdf"), "%PDF");
        Files.writeString(in.resolve("LTR_V1_2024.pdf"), "%PDF");
        try (ClassPathXmlApplicationContext context = TestSupport.open("esr.irs.pdf.input", in.toString())) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            TestSupport.savePerson(context, 1, "V1", "P1", "VER");
            TestSupport.savePerson(context, 2, "V2", "P2", "VER");
            jdbc.update("INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE) VALUES "
                    + "(1, '800A', 'SENT', CURRENT_TIMESTAMP)");

            assertEquals("successes=2, errors=1", Launcher.run(context, "Import1095BResponsesPDF", null).toString());

            // Person 1's existing record keeps SENT and its null effective date. Person 2's new
            // record takes the first day of the year in the name's last part as its effective
            // date.
            assertEquals(List.of("1 800A SENT null LTR.pdf 25504446", "2 800 MAIL 2024-01-01 1095B.pdf 25504446"),
                    jdbc.queryForList("SELECT PERSON_ID || ' ' || FORM_NUMBER || ' ' || STATUS || ' ' || "
                            + "COALESCE(CAST(EFFECTIVE_DATE AS VARCHAR), 'null') || ' ' || DOCUMENT_FILE_NAME || ' ' || "
                            + "DOCUMENT_FILE FROM CORRESPONDENCE ORDER BY CORRESPONDENCE_ID", String.class));
            // handled files are deleted; the badly named one stays
            assertArrayEquals(new String[] {"LTR_V1_2024.pdf"}, in.toFile().list());
        }
    }
}
