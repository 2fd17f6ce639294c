/*
 * Loads persons from a sample SQL script and adds persons 4, 5 and 6 in code, then queues a
 * pending 400H for 3001. It runs PreferredFacilityCleanupProcess and checks each person's
 * preferred facility code and which persons have a pending 400H afterwards.
 */
package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.va.med.esr.Launcher;
import gov.va.med.esr.TestSupport;
import gov.va.med.esr.common.model.financials.PatientVisitSummary;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class PreferredFacilityCleanupProcessTest {

    @Test
    void assignsTheSingleTreatingTheLastVisitedOrTheNearestFacilityAndRequestsTheHandbookUnlessPending() throws Exception {
        try (ClassPathXmlApplicationContext context = TestSupport.open()) {
            JdbcTemplate jdbc = TestSupport.jdbc(context);
            // Persons 3001 to 3003 checked below are not saved in this test, so they come from
            // this script.
            jdbc.execute("RUNSCRIPT FROM 'samples/facility/persons.sql'");
            PersonService personService = context.getBean("personService", PersonService.class);
            Person assigned = TestSupport.savePerson(context, 4, "V4", "FOUR", "VER");
            PreferredFacility facility = new PreferredFacility();
            // Person 4 already has facility 442 and keeps it, and gets no 400H.
            facility.setFacility(context.getBean("lookupService", LookupService.class).getVaFacilityByCode("442"));
            assigned.addPreferredFacility(facility);
            personService.save(assigned);
            // Person 5 has no facility and no visit data, and ends with none.
            TestSupport.savePerson(context, 5, "V5", "FIVE", "VER");
            // 6 has a visit summary without a last visit date, which is no visit
            Person undated = TestSupport.savePerson(context, 6, "V6", "SIX", "VER");
            undated.getPatientVisitSummaries().put("442", new PatientVisitSummary());
            personService.save(undated);
            // 3001's handbook request is pending already: it gets no second one
            jdbc.update("INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE) VALUES (3001, '400H', 'PEND', CURRENT_TIMESTAMP)");

            ProcessStatistics statistics = Launcher.run(context, "PreferredFacilityCleanupProcess", null);

            assertEquals(4, statistics.getNumberOfSuccessfulRecords());
            assertEquals(2, statistics.getNumberOfErrorRecords());
            // Pairs of person id and expected facility code, with "null" where none is set.
            String[] expected = { "3001:575", "3002:442", "3003:554", "4:442", "5:null", "6:null" };
            for (String pair : expected) {
                Person person = personService.getPerson(new PersonIdEntityKeyImpl(new BigDecimal(pair.split(":")[0])));
                // String concatenation turns a null code into "null", matching the expected pairs.
                assertEquals(pair, person.getIdentifier() + ":"
                        + (person.getPreferredFacility() == null ? null : person.getPreferredFacility().getCode()));
            }
            // Exactly one pending 400H each for 3001 to 3003. 3001 would appear twice in the list
            // if a second request had been added to its pre-existing one, and persons 4 to 6 get
            // none.
            assertEquals("3001,3002,3003", jdbc.queryForObject("SELECT LISTAGG(PERSON_ID) WITHIN GROUP (ORDER BY PERSON_ID) "
                    + "FROM CORRESPONDENCE WHERE FORM_NUMBER = '400H' AND STATUS = 'PEND'", String.class));
        }
    }
}
