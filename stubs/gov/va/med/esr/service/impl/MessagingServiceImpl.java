// Stand-in for ESR's rules engine behind MessagingService.processVOA (the eligibility and enrollment
// rules a VOA submission runs through): it stores the incoming person under its id, a preferred facility
// just chosen (without an assignment date) assigned today, and gives it the enrollment determination
// of a new application, pending with its eligibility unverified.
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.Date;
import java.util.List;

public class MessagingServiceImpl implements MessagingService {

    /** EnrollmentStatus has no Code constant for it: a code carrying just the value stands in. */
    private static final AbstractLookup.AbstractCode PENDING_ELIGIBILITY_UNVERIFIED =
            new AbstractLookup.AbstractCode("PENDUV") {};

    private final PersonService personService;

    private final LookupService lookupService;

    public MessagingServiceImpl(PersonService personService, LookupService lookupService) {
        this.personService = personService;
        this.lookupService = lookupService;
    }

    public Person processVOA(Person incoming, VAFacility sendingFacility, VerificationInfo info,
            boolean isAnonymousLOA1, List<PatientIdentifier> correlations) throws ServiceException {
        EnrollmentStatus status = (EnrollmentStatus) lookupService.getByCode(EnrollmentStatus.class,
                PENDING_ELIGIBILITY_UNVERIFIED);
        EnrollmentDetermination determination = new EnrollmentDetermination();
        determination.setEnrollmentStatus(status);
        incoming.setEnrollmentDetermination(determination);
        for (Object facility : incoming.getPreferredFacilities()) {
            if (((PreferredFacility) facility).getAssignmentDate() == null) {
                ((PreferredFacility) facility).setAssignmentDate(new Date());
            }
        }
        personService.save(incoming);
        return incoming;
    }
}
