/*
 * Relation subtype that adds a marriage date held as an ImpreciseDate.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.infra.ImpreciseDate;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Spouse extends Relation {

    private static final long serialVersionUID = 1L;

    private ImpreciseDate marriageDate;
}
