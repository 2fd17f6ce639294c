package gov.va.med.esr;

import gov.va.med.fw.batchprocess.AbstractDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.security.CurrentUser;

import java.util.Arrays;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts ESR's batch host: loads the Spring context and runs a batch process the way the
 * scheduler does.
 */
public class Launcher {

    private static final String USAGE = "usage: java -jar esr.jar run <processBeanName> [executionArguments]";

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !"run".equals(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            if (!context.containsBean(args[1]) || !(context.getBean(args[1]) instanceof AbstractDataProcess)) {
                System.err.println(USAGE);
                System.exit(2);
            }
            String arguments = args.length > 2 ? String.join(" ", Arrays.copyOfRange(args, 2, args.length)) : null;
            ProcessStatistics statistics = run(context, args[1], arguments);
            System.out.println(args[1] + ": successes=" + statistics.getNumberOfSuccessfulRecords() + ", errors="
                    + statistics.getNumberOfErrorRecords());
        }
    }

    /**
     * Runs the process bean with a new execution context carrying the arguments, as the user
     * "Job-" and the bean name, and gives its statistics.
     */
    public static ProcessStatistics run(ApplicationContext context, String processBeanName, String arguments)
            throws Exception {
        AbstractDataProcess process = (AbstractDataProcess) context.getBean(processBeanName);
        DataProcessExecutionContext executionContext = process.createExecutionContext();
        executionContext.setExecutionArguments(arguments);
        executionContext.setProcessName(processBeanName);
        executionContext.setUserName("Job-" + processBeanName);
        CurrentUser.set(executionContext.getUserName());
        process.execute(executionContext);
        return executionContext.getProcessStatistics();
    }
}
