/*
 * Serializable collection type for confidential address categories; it declares no fields or
 * elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of confidential address categories.
 */
public class ConfidentialAddressCategoryCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
