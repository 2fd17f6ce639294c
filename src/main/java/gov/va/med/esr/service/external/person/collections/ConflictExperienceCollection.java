/*
 * Serializable collection type for conflict experiences; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of conflict experiences.
 */
public class ConflictExperienceCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
