package gov.va.med.esr.common.persistent.person;

/**
 * Data access of the minimum essential coverage (MEC) periods of persons.
 */
public interface MECPeriodDAO {
}
