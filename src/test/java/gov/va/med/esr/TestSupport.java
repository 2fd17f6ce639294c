/*
 * Test helper that builds the application's Spring context from applicationContext.xml against a
 * new in-memory H2 database on each call, and stores fully populated test persons through the
 * personService bean. open comes first: jdbc and savePerson both take the context it returns. Each
 * call to open gets its own database name from a static counter, so contexts opened one after
 * another do not share tables.
 */
package gov.va.med.esr;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.PersonService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Opens the program's Spring context on a new in-memory database and stores test persons.
 */
public final class TestSupport {

    /**
     * Counter of opened contexts, incremented before use, so the first database is named test1 and
     * the second test2.
     */
    private static int databases;

    private TestSupport() {
    }

    /**
     * The real context; settings given as key, value pairs override esr.properties for this context
     * only (no system properties are set).
     */
    public static ClassPathXmlApplicationContext open(String... settings) {
        Map<String, Object> properties = new HashMap<>();
        // DB_CLOSE_DELAY=-1 keeps H2 from dropping the in-memory database when its last connection
        // closes.
        properties.put("esr.db.url", "jdbc:h2:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1");
        // Settings are read in key, value pairs, for example open("a", "1", "b", "2") puts a=1 and
        // b=2; an odd count makes settings[i + 1] run past the end and throw. A setting named
        // esr.db.url replaces the generated URL because it is put afterwards.
        for (int i = 0; i < settings.length; i += 2) {
            properties.put(settings[i], settings[i + 1]);
        }
        // The context is created without refreshing (false), so the test property source can be
        // added before any bean is built; refresh then loads the beans.
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(new String[] {"applicationContext.xml"}, false);
        // addFirst puts these values ahead of the environment's other property sources, so a key
        // found here wins when it is resolved through the environment.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", properties));
        context.refresh();
        return context;
    }

    public static JdbcTemplate jdbc(ClassPathXmlApplicationContext context) {
        return new JdbcTemplate(context.getBean("dataSource", javax.sql.DataSource.class));
    }

    /** Saves a person with a legal name, SSN, birth date, gender, enrollment status and permanent address. */
    public static Person savePerson(ClassPathXmlApplicationContext context, long id, String vpid, String familyName,
            String enrollmentStatus) throws Exception {
        Person person = new Person();
        person.setIdentifier(new BigDecimal(id));
        person.setVPIDValue(vpid);
        Name name = new Name();
        name.setGivenName("PAT");
        name.setFamilyName(familyName);
        NameType legal = new NameType();
        legal.setCode(NameType.LEGAL_NAME.getCode());
        name.setType(legal);
        person.getIdentityTraits().addName(name);
        SSN ssn = new SSN();
        ssn.setSsnText("1000" + id);
        person.getIdentityTraits().setSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19600102"));
        person.setBirthRecord(birth);
        Gender gender = new Gender();
        gender.setCode("M");
        person.setGender(gender);
        EnrollmentDetermination determination = new EnrollmentDetermination();
        EnrollmentStatus status = new EnrollmentStatus();
        status.setCode(enrollmentStatus);
        determination.setEnrollmentStatus(status);
        person.setEnrollmentDetermination(determination);
        Address address = new Address();
        address.setType("P");
        address.setLine1(id + " MAIN ST");
        address.setCity("DENVER");
        address.setState("CO");
        address.setZipCode("80202");
        person.addAddress(address);
        // Saved through the personService bean of the given context, so the person lands in that
        // context's own database.
        context.getBean("personService", PersonService.class).save(person);
        return person;
    }
}
