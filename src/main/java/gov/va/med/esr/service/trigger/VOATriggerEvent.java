package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.person.Person;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Event that asks for a submitted VOA application to be processed with its applicant.
 */
public class VOATriggerEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final and stored as passed in; neither is checked for null.
     */
    private final BigDecimal applicationId;

    private final Person person;

    public VOATriggerEvent(BigDecimal applicationId, Person person) {
        this.applicationId = applicationId;
        this.person = person;
    }

    public BigDecimal getApplicationId() {
        return applicationId;
    }

    public Person getPerson() {
        return person;
    }
}
