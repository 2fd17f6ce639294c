package gov.va.med.esr.service.external.person;

/**
 * The person service ESR offers to other systems.
 */
public interface PersonService {
}
