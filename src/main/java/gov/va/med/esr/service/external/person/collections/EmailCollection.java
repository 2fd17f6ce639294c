/*
 * Serializable collection type for e-mail addresses; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of e-mail addresses.
 */
public class EmailCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
