/*
 * Pairs a letter template type with a letter category; both fields are final and set only by the
 * constructor, which accepts null for either.
 */
package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;

import java.io.Serializable;

/**
 * Identifies a letter: its template type and category.
 */
public class LetterTriggerIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ComLetterTemplateType type;

    private final LetterTrigger.CategoryType category;

    public LetterTriggerIdentity(ComLetterTemplateType type, LetterTrigger.CategoryType category) {
        this.type = type;
        this.category = category;
    }

    public ComLetterTemplateType getType() {
        return type;
    }

    public LetterTrigger.CategoryType getCategory() {
        return category;
    }
}
