// The CXF interceptor on an outgoing IRS AIR message: it records the IRS headers and the body
// written after it to cxf.intercept.txt in the working directory.
// Run from the repo root: jshell --class-path "target/esr.jar:target/lib/*" examples/cxf-interceptor.jsh
import java.io.*;
import java.nio.file.*;
import java.util.*;
import javax.xml.namespace.QName;
import org.apache.cxf.headers.Header;
import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageImpl;
import gov.va.med.esr.common.util.CxfOutInterceptor;
import us.gov.treasury.irs.ext.aca.air._7.ACATrnsmtManifestReqDtlType;

ACATrnsmtManifestReqDtlType manifest = new ACATrnsmtManifestReqDtlType();
manifest.setPaymentYr("2024");
manifest.setTransmissionTypeCd("O");
// The interceptor picks a header by its local name, which it compares with the IRS type's simple class name.
List<Header> headers = new ArrayList<>();
headers.add(new Header(new QName("urn:us:gov:treasury:irs:ext:aca:air:7.0", ACATrnsmtManifestReqDtlType.class.getSimpleName()), manifest));

Message message = new MessageImpl();
ByteArrayOutputStream wire = new ByteArrayOutputStream();
message.setContent(OutputStream.class, wire);
message.put(Header.HEADER_LIST, headers);
new CxfOutInterceptor().handleMessage(message);

// The next interceptors write the body to the stream the interceptor put in place; closing it writes the file.
try (OutputStream body = message.getContent(OutputStream.class)) {
    body.write("<Form1095BUpstreamDetail><RecordId>1</RecordId></Form1095BUpstreamDetail>".getBytes("UTF-8"));
}
System.out.println("sent on the wire: " + wire.toString("UTF-8"));
System.out.println("cxf.intercept.txt:");
System.out.println(Files.readString(Path.of("cxf.intercept.txt")));
/exit
