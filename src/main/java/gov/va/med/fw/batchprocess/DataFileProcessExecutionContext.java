package gov.va.med.fw.batchprocess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Execution context of a data file process: the file and row being read, and the rows kept.
 */
@Getter
public class DataFileProcessExecutionContext extends DataProcessExecutionContext {

    @Setter
    private File currentFile;
    @Setter
    private String currentRowRawData;
    private final List processedData = new ArrayList();
    /**
     * Emptied by the completion handler once written, so each file's output holds only its own
     * rows.
     */
    private final List failedData = new ArrayList();
}
