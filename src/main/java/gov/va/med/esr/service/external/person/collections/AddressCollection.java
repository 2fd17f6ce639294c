/*
 * Serializable collection type for addresses; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of addresses.
 */
public class AddressCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
