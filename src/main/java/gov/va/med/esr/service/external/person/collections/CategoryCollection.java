/*
 * Serializable collection type for categories; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of categories.
 */
public class CategoryCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
