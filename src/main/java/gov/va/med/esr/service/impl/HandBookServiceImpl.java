package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the veteran handbook: each is a pending correspondence of the trigger's letter form.
 */
public class HandBookServiceImpl implements HandBookService {

    private final PersonService personService;

    private final CorrespondenceService correspondenceService;

    public HandBookServiceImpl(PersonService personService, CorrespondenceService correspondenceService) {
        this.personService = personService;
        this.correspondenceService = correspondenceService;
    }

    /**
     * Records the request unless the person is presumed dead (mail suppressed) or a request of the
     * form is pending already.
     * @return the conditions that stopped the request; empty when it was recorded
     */
    public List requestHandBook(String personId, LetterTriggerIdentity identity) throws ServiceException {
        // The trigger type's code must also be a ComLetterTemplateType code, since the form is
        // looked up by it.
        ComLetterTemplateType.Code form = AbstractLookup.getCodeConstant(ComLetterTemplateType.class,
                identity.getType().getCode());
        // personId must parse as a decimal number, or NumberFormatException is thrown.
        Person person = personService.getPerson(new PersonIdEntityKeyImpl(new BigDecimal(personId)));
        List<String> conditions = new ArrayList<>();
        // Both checks run, so every stopping condition is reported, not only the first.
        if (correspondenceService.shouldSuppressMailCorrespondence(person)) {
            conditions.add("Mail is suppressed for person " + personId + " (presumed deceased)");
        }
        // Only a pending request blocks; one already sent to CMS does not.
        if (!correspondenceService.getPendingPersonCorrespondence(person.getIdentifier(), form).isEmpty()) {
            conditions.add("A request of form " + form.getCode() + " is pending for person " + personId);
        }
        if (conditions.isEmpty()) {
            correspondenceService.triggerNewCMSCorrespondence(new Correspondence(person), form);
        }
        return conditions;
    }
}
