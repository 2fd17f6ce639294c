/*
 * Serializable data object for a person's employment; it declares no fields.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * Employment of a person.
 */
public class EmploymentInfo extends ExternalComponent {

    private static final long serialVersionUID = 1L;
}
