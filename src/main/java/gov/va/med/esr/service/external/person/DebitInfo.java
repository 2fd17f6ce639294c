/*
 * Serializable data object for a person's debts; it declares no fields.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Debts of a person.
 */
public class DebitInfo extends ExternalComponent {

    private static final long serialVersionUID = 1L;
}
