package gov.va.med.fw.batchprocess;

import gov.va.med.fw.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.io.FileSystemResource;

import lombok.Getter;
import lombok.Setter;

/**
 * A process that reads the files of its input folder (sorted by name, subfolders skipped). Each
 * non-blank line is split on the delimiter and its fields set, in the order of fieldNames, on a
 * new bean of fileClass; the rows are handed to processDataRecords one at a time, with the current
 * file and raw line set on the context. Each file is completed (handleDataProcessCompleted) before
 * the next one is read.
 */
@Getter
@Setter
public abstract class AbstractDataFileSingleRowIncrementProcess extends AbstractDataProcess {

    /**
     * Normally a folder, and only its direct files are read. When the execution arguments are
     * non-empty, this location itself is opened as the single input file.
     */
    private String inputFileLocation;
    private Class fileClass;
    private String[] fieldNames;
    /**
     * Matched literally (see Pattern.quote below), so "^" or "|" need no escaping.
     */
    private String delimiter;
    private boolean keepProcessedData;

    /** Raw lines of the file last read by doAcquireData, by row index. */
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private List<String> rawLines = new ArrayList<>();

    protected AbstractDataFileSingleRowIncrementProcess() {
    }

    @Override
    public DataFileProcessExecutionContext createExecutionContext() {
        return new DataFileProcessExecutionContext();
    }

    @Override
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
        for (Object file : acquireData(context)) {
            fileContext.setCurrentFile((File) file);
            // Reset for each file so that index i in processData matches line i of this file only.
            // Without the reset, lines from earlier files would shift the raw data.
            rawLines = new ArrayList<>();
            processData(context, doAcquireData(context, new FileSystemResource((File) file)));
            // Runs after each file while currentFile still names it, so the handler's output is
            // named per file. Statistics keep adding up across the files of one run.
            handleDataProcessCompleted(context);
        }
    }

    /**
     * The files of the input folder, sorted by name. A run given execution arguments (a file the
     * caller names) gets the folder itself instead, so doAcquireData runs once.
     */
    @Override
    protected List acquireData(DataProcessExecutionContext context) {
        // Only emptiness is checked and the value itself is not used. Arguments must be a String
        // or null, since any other type fails the cast.
        if (!StringUtils.isEmpty((String) context.getExecutionArguments())) {
            return new ArrayList<>(Collections.singletonList(new File(inputFileLocation)));
        }
        // listFiles returns null when the location is not a readable directory. File::isFile keeps
        // subfolders out.
        File[] files = new File(inputFileLocation).listFiles(File::isFile);
        if (files == null) {
            throw new IllegalStateException("Input folder cannot be read: " + inputFileLocation);
        }
        // Name order makes the processing order repeatable, e.g. a-first.txt is read before b.txt.
        Arrays.sort(files, Comparator.comparing(File::getName));
        return new ArrayList<>(Arrays.asList(files));
    }

    /** Reads one file: a bean of fileClass per non-blank line. */
    protected List doAcquireData(DataProcessExecutionContext context, FileSystemResource fileSystemResource)
            throws Exception {
        List rows = new ArrayList();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(fileSystemResource.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank and whitespace-only lines are skipped before both lists are filled, so
                // rows and rawLines stay the same length.
                if (line.trim().isEmpty()) {
                    continue;
                }
                rawLines.add(line);
                rows.add(toBean(line));
            }
        }
        return rows;
    }

    private Object toBean(String line) {
        Object bean = BeanUtils.instantiateClass(fileClass);
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        // A limit of -1 keeps trailing empty fields: "A^^" gives three values, not one.
        String[] values = line.split(Pattern.quote(delimiter), -1);
        // Values beyond fieldNames are ignored, and missing values leave those properties unset.
        // The BeanWrapper converts each string to the property's type.
        for (int i = 0; i < fieldNames.length && i < values.length; i++) {
            wrapper.setPropertyValue(fieldNames[i], values[i]);
        }
        return bean;
    }

    /** Hands the rows of the current file to processDataRecords one at a time. */
    @Override
    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
        for (int i = 0; i < acquiredData.size(); i++) {
            // The guard returns null instead of throwing when a row has no raw line.
            fileContext.setCurrentRowRawData(i < rawLines.size() ? rawLines.get(i) : null);
            // Each call gets a one-element list, so a subclass sees each row alone with its raw
            // line on the context.
            processDataRecords(fileContext, Collections.singletonList(acquiredData.get(i)));
        }
    }

    public abstract void processDataRecords(DataFileProcessExecutionContext context, List acquiredData);

    protected abstract boolean processDataRecord(DataFileProcessExecutionContext context, Object bean);
}
