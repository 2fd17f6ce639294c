/*
 * Serializable collection type for expenses; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of expenses.
 */
public class ExpenseCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
