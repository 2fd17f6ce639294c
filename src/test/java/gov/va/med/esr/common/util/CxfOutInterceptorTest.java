/*
 * Passes a CXF message carrying two IRS header objects and an in-memory output stream through
 * CxfOutInterceptor, then writes a body to the message's content stream. The test checks that
 * cxf.intercept.txt holds the marshalled headers followed by the body, while the wire stream gets
 * only the body. A second message without headers must leave the file with just its own text.
 */
package gov.va.med.esr.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.cxf.headers.Header;
import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageImpl;
import org.junit.jupiter.api.Test;

import us.gov.treasury.irs.ext.aca.air._7.ACABulkBusinessHeaderRequestType;
import us.gov.treasury.irs.ext.aca.air._7.ACATrnsmtManifestReqDtlType;

class CxfOutInterceptorTest {

    @Test
    void writesEachMessagesIrsHeadersAndBodyToItsFile() throws Exception {
        // The path is relative, so the file lives in the working directory. It is deleted before
        // and in the finally block so no earlier run's text is read.
        Path file = Path.of("cxf.intercept.txt");
        Files.deleteIfExists(file);
        ACATrnsmtManifestReqDtlType manifest = new ACATrnsmtManifestReqDtlType();
        manifest.setPaymentYr("2024");
        ACABulkBusinessHeaderRequestType business = new ACABulkBusinessHeaderRequestType();
        business.setUniqueTransmissionId("T-1");
        Message message = new MessageImpl();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        message.setContent(OutputStream.class, wire);
        // Each header is named by its type's simple name.
        message.put(Header.HEADER_LIST, List.of(
                new Header(new QName(ACATrnsmtManifestReqDtlType.class.getSimpleName()), manifest),
                new Header(new QName(ACABulkBusinessHeaderRequestType.class.getSimpleName()), business)));

        try {
            CxfOutInterceptor interceptor = new CxfOutInterceptor();
            interceptor.handleMessage(message);
            // The stream is taken after handleMessage, so the write goes through whatever the
            // interceptor set as content. The try block closes it before the file is read.
            try (OutputStream body = message.getContent(OutputStream.class)) {
                body.write("<Body>1095-B</Body>".getBytes(StandardCharsets.UTF_8));
            }

            String logged = Files.readString(file);
            // (?s) lets . cross line breaks; the manifest must precede the business header, and
            // the body must end the file.
            assertTrue(logged.matches("(?s).*<ACATrnsmtManifestReqDtlType.*<ns2:PaymentYr>2024</ns2:PaymentYr>.*"
                    + "<ACABulkBusinessHeaderRequestType.*<ns2:UniqueTransmissionId>T-1</ns2:UniqueTransmissionId>.*"
                    + "<Body>1095-B</Body>$"), logged);
            assertEquals("<Body>1095-B</Body>", wire.toString(StandardCharsets.UTF_8));

            // the next message through the same interceptor is logged alone
            Message next = new MessageImpl();
            next.setContent(OutputStream.class, new ByteArrayOutputStream());
            interceptor.handleMessage(next);
            try (OutputStream body = next.getContent(OutputStream.class)) {
                body.write("<Body>next</Body>".getBytes(StandardCharsets.UTF_8));
            }
            // With no HEADER_LIST the file gets the HEADERS ARE NULL marker, and the earlier
            // message's text is gone.
            assertEquals("HEADERS ARE NULL<Body>next</Body>", Files.readString(file));
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
