package gov.va.med.esr.common.model.person;

import java.io.Serializable;

/**
 * Base of a person's relatives (spouse, dependents).
 */
public class Relation implements Serializable {

    /**
     * Holds no fields; Spouse adds the marriage date.
     */
    private static final long serialVersionUID = 1L;
}
