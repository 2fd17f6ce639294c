/*
 * Serializable collection type for monetary benefits; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of monetary benefits.
 */
public class MonetaryBenefitCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
