/*
 * Serializable collection type for incomes; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of incomes.
 */
public class IncomeCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
