/*
 * Serializable collection type for phone numbers; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of phone numbers.
 */
public class PhoneCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
