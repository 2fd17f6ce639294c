package gov.va.med.fw.batchprocess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import lombok.Getter;
import lombok.Setter;

/**
 * Completion handler that appends a run's exception data and failed rows, one entry a line, to
 * "<name>.exceptions" and "<name>.failed" in the output folder, where name is the current input
 * file's name (or the process name when there is none). A written list is cleared.
 */
public class FailedRecordWriterProcessCompletedHandler {

    protected Log logger = LogFactory.getLog(getClass());

    @Getter
    @Setter
    private String outputFileLocation;

    public void dataProcessingComplete(DataProcessExecutionContext context) {
        if (context instanceof DataFileProcessExecutionContext) {
            writeExceptionData((DataFileProcessExecutionContext) context);
            writeFailedData((DataFileProcessExecutionContext) context);
        } else {
            // Other contexts have no file or failed rows, so only exception data is written, named
            // after the process.
            write(context.getExceptionData(), context.getProcessName() + ".exceptions");
        }
    }

    public void writeExceptionData(DataFileProcessExecutionContext context) {
        write(context.getExceptionData(), baseName(context) + ".exceptions");
    }

    public void writeFailedData(DataFileProcessExecutionContext context) {
        write(context.getFailedData(), baseName(context) + ".failed");
    }

    private String baseName(DataFileProcessExecutionContext context) {
        // Without a current file the process name is used, e.g. "MyProcess.failed".
        return context.getCurrentFile() != null ? context.getCurrentFile().getName() : context.getProcessName();
    }

    private void write(List data, String fileName) {
        // An empty list creates neither a file nor the folder.
        if (data.isEmpty()) {
            return;
        }
        File folder = new File(outputFileLocation);
        // The result of mkdirs is not checked; an unusable folder surfaces as the IOException
        // below.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // Opened in append mode, so a later run or a file with the same name adds to the existing
        // output.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, StandardCharsets.UTF_8, true))) {
            for (Object entry : data) {
                writer.write(String.valueOf(entry));
                writer.newLine();
            }
            // Cleared only after every entry is written. If an IOException occurs, the entries
            // stay in the list.
            data.clear();
        } catch (IOException e) {
            logger.error("Unable to write " + file, e);
        }
    }
}
