/*
 * Serializable pair of a name and a value, both strings, with Lombok accessors; either stays null
 * until it is set.
 */
package gov.va.med.esr.common.model.lookup;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** A named system setting. */
@Getter
@Setter
public class SystemParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String value;
}
