// Stand-in for the SMTP mail server that ESR's bulletins go through: each message is written as a
// text file to the mail outbox folder instead of being sent.
package gov.va.med.fw.mail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class MailServer {

    private final AtomicInteger sequence = new AtomicInteger();

    private final File outbox;

    public MailServer(String outboxFolder) {
        this.outbox = new File(outboxFolder);
    }

    /** Writes the message to a new file in the outbox and gives that file. */
    public File send(String[] to, String subject, String body) throws IOException {
        outbox.mkdirs();
        File message = new File(outbox, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "-"
                + sequence.incrementAndGet() + ".txt");
        Files.write(message.toPath(), ("To: " + String.join(", ", to) + "\nSubject: " + subject + "\n\n" + body)
                .getBytes(StandardCharsets.UTF_8));
        return message;
    }
}
