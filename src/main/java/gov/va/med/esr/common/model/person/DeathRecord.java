/*
 * Death data of a person: two ImpreciseDate fields, deathDate and lazarusDate, a plain report
 * Date, a data source lookup and the receiving facility. Person holds it directly, not in its
 * identity traits.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeathRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private ImpreciseDate deathDate;

    private Date deathReportDate;

    private ImpreciseDate lazarusDate;

    private DeathDataSource dataSource;

    private VAFacility facilityReceived;
}
