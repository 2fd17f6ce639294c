/*
 * Checks the remote demographics bean end to end against the test database. A person V1 is saved
 * in ESR, and MVI is seeded with an identity correlated to V1. A traits-change notification for V1
 * must then copy MVI's middle name, SSN and gender into PERSON_TRAITS and into the person's legal
 * name. A notification for a VPID with no person must fail with an ESRException.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.esr.TestSupport;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeEvent;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.external.demographics.DemographicsChangeType;
import gov.va.med.esr.service.external.person.VPIDEntityKey;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class RemoteDemographicsServiceTest {

    @Test
    void notificationRefreshesTheTraitsFromMviAndAnUnknownVpidIsAnESRException() throws Exception {
        // The bean's ejbCreate opens its own context from the system properties: it is pointed at this database.
        try (ClassPathXmlApplicationContext context = TestSupport.open()) {
            // Must be set before create() below, since the bean reads it while building its
            // context; the finally block clears it so later tests do not inherit this database.
            System.setProperty("esr.db.url", context.getEnvironment().getProperty("esr.db.url"));
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            TestSupport.savePerson(context, 1, "V1", "ONE", "VER");
            jdbc.update("INSERT INTO MVI_IDENTITY (ICN, FAMILY_NAME, GIVEN_NAME, MIDDLE_NAME, SSN, BIRTH_DATE, GENDER) "
                    + "VALUES ('1V1', 'ONE', 'PAT', 'Q', '999000001', '19600102', 'F')");
            // Correlates MVI's identity 1V1 with ESR's VPID V1 at station 200ESR; the assertions
            // below expect these MVI traits after the notification.
            jdbc.update("INSERT INTO MVI_CORRELATION (ICN, STATION_NUMBER, IDENTITY, ID_STATE) VALUES "
                    + "('1V1', '200ESR', 'V1', 'A')");
            RemoteDemographicsService service = new DemographicsServiceBean_hphw4g_HomeImpl().create();

            service.notifyOfDemographicsChange(summary("V1"));

            Map<String, Object> traits = jdbc.queryForMap("SELECT MIDDLE_NAME, SSN, GENDER FROM PERSON_TRAITS WHERE VPID = 'V1'");
            assertEquals(Map.of("MIDDLE_NAME", "Q", "SSN", "999000001", "GENDER", "F"), traits);
            assertEquals("Q", context.getBean("personService", PersonService.class)
                    .getPerson(CommonEntityKeyFactory.createVPIDEntityKey("V1")).getLegalName().getMiddleName());
            ESRException unknown = assertThrows(ESRException.class, () -> service.notifyOfDemographicsChange(summary("V9")));
            assertEquals("No person with VPID V9", unknown.getMessage());
        } finally {
            System.clearProperty("esr.db.url");
        }
    }

    private static DemographicsChangeSummary summary(String vpid) {
        DemographicsChangeSummary summary = new DemographicsChangeSummary();
        // The VPIDEntityKey is given as a lambda returning the VPID, so the single IDENTITY_TRAITS
        // event in each summary carries only that key.
        summary.addChangeEvent(new DemographicsChangeEvent(DemographicsChangeType.IDENTITY_TRAITS, (VPIDEntityKey) () -> vpid));
        return summary;
    }
}
