// Stand-in for the IRS AIR submission endpoint (the ACA bulk request transmitter web service) that
// ESR sends its 1095-B transmissions to: each transmission is written as a file to the IRS outbox
// folder, opening with its manifest line, and a receipt id is returned.
package gov.va.med.esr.service.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class IRSEndpoint {

    private final AtomicInteger sequence = new AtomicInteger();

    private final File outbox;

    public IRSEndpoint(String outboxFolder) {
        this.outbox = new File(outboxFolder);
    }

    /**
     * Writes the transmission to "<receiptId>.txt" in the outbox: the manifest line (batch type,
     * correction indicator, tax year, record count; unknown ones empty), then the content.
     */
    public String submit(String batchType, String correctionInd, String taxYear, Integer recordCount, String content)
            throws IOException {
        outbox.mkdirs();
        String receiptId = "1095B-" + new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date()) + "-"
                + sequence.incrementAndGet();
        String manifest = "batchType=" + value(batchType) + "^correctionInd=" + value(correctionInd) + "^taxYear="
                + value(taxYear) + "^recordCount=" + value(recordCount);
        Files.write(new File(outbox, receiptId + ".txt").toPath(),
                (manifest + "\n" + content).getBytes(StandardCharsets.UTF_8));
        return receiptId;
    }

    private static String value(Object value) {
        return value == null ? "" : value.toString();
    }
}
