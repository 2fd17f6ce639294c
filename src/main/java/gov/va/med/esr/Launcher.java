package gov.va.med.esr;

import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.esr.service.impl.PersonServiceImpl;
import gov.va.med.fw.batchprocess.AbstractDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.security.CurrentUser;

import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts ESR's batch host: loads the Spring context and runs a batch process the way the
 * scheduler does, or hands VOA applications to the VOA application service the way the
 * application front end and its staff do.
 */
public class Launcher {

    /**
     * Each alternative is checked against the argument counts that main accepts.
     */
    private static final String USAGE = "usage: java -jar esr.jar run <processBeanName> [executionArguments]"
            + " | voa-process <applicationId> <person.xml> | voa-resubmit <applicationId>... | voa-pending";

    private static final String VOA_USER = "VOA";

    public static void main(String[] args) throws Exception {
        String command = args.length == 0 ? "" : args[0];
        // run needs a bean name and may have more arguments. voa-process needs exactly an id and a
        // file. voa-resubmit takes one or more ids, and voa-pending takes nothing more.
        boolean valid = "run".equals(command) && args.length >= 2
                || "voa-process".equals(command) && args.length == 3
                || "voa-resubmit".equals(command) && args.length >= 2
                || "voa-pending".equals(command) && args.length == 1;
        if (!valid) {
            System.err.println(USAGE);
            // Bad usage exits with status 2 before the Spring context is loaded.
            System.exit(2);
        }
        // The try-with-resources closes the context on return, including the early return after a
        // VOA command.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            if (!"run".equals(command)) {
                voa(context, args, System.out);
                return;
            }
            // Only names of AbstractDataProcess beans pass, so the cast in run cannot fail for a
            // name that got past this check.
            if (!Arrays.asList(context.getBeanNamesForType(AbstractDataProcess.class)).contains(args[1])) {
                System.err.println(USAGE);
                System.exit(2);
            }
            // Extra arguments are joined with single spaces: "run job a b" gives "a b". With no
            // extras the arguments are null, not "".
            String arguments = args.length > 2 ? String.join(" ", Arrays.copyOfRange(args, 2, args.length)) : null;
            ProcessStatistics statistics = run(context, args[1], arguments);
            System.out.println(args[1] + ": " + statistics);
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
        // The user is set before execute so that work the process does is attributed to "Job-"
        // plus the bean name.
        CurrentUser.set("Job-" + processBeanName);
        process.execute(executionContext);
        return executionContext.getProcessStatistics();
    }

    /**
     * Runs a VOA command as the user "VOA" and prints its outcome: voa-process forwards the
     * application with its applicant (XStream XML, as resubmission data holds it), voa-resubmit
     * resubmits the applications, and both print each application's status afterwards (with its
     * error text unless processed);
     * voa-pending prints the pending applications.
     */
    public static void voa(ApplicationContext context, String[] args, PrintStream out) throws Exception {
        VOAApplicationService service = context.getBean("voaApplicationService", VOAApplicationService.class);
        CurrentUser.set(VOA_USER);
        List<BigDecimal> ids = new ArrayList<>();
        if ("voa-process".equals(args[0])) {
            // A non-numeric id throws NumberFormatException here, before anything is forwarded.
            ids.add(new BigDecimal(args[1]));
            service.forwardVOAApplication(ids.get(0), readPerson(new File(args[2])));
        } else if ("voa-resubmit".equals(args[0])) {
            for (String id : Arrays.copyOfRange(args, 1, args.length)) {
                ids.add(new BigDecimal(id));
            }
            service.resubmit(ids);
        } else {
            // voa-pending leaves ids empty, so the status loop below prints nothing for it.
            for (Object row : service.searchPendingSubmissions(new VOASearchCriteria())) {
                VOASearchResultBean pending = (VOASearchResultBean) row;
                out.println("application " + pending.getApplicationId() + " " + pending.getApplicationStatus()
                        + " created " + pending.getCreatedOn() + " fqid " + pending.getFullQualifiedId());
            }
        }
        // Each application is read back after the service call, so the printed status is the
        // outcome of that call.
        for (BigDecimal id : ids) {
            VOAApplication app = service.findVoaApplicationByApplicationId(id);
            String status = app == null ? null : app.getApplicationStatus().getCode();
            // Error text is appended only when it is present and the status is not
            // FORM_PROCESSED_SUCCESSFUL.
            out.println(app == null ? "application " + id + " not found" : "application " + id + " " + status
                    + " person " + app.getPersonId() + (app.getErrorText() == null
                    || VOAApplicationStatus.FORM_PROCESSED_SUCCESSFUL.getCode().equals(status) ? ""
                    : ": " + app.getErrorText()));
        }
    }

    private static Person readPerson(File xml) throws Exception {
        // The file is decoded as UTF-8 and must be in the XStream form that
        // PersonServiceImpl.personXStream reads.
        return (Person) PersonServiceImpl.personXStream().fromXML(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
    }
}
