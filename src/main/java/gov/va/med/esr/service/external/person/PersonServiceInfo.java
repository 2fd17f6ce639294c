package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalServiceInfo;

/**
 * ExternalServiceInfo subclass for the PersonService interface.
 */
public class PersonServiceInfo extends ExternalServiceInfo
{

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.external.ExternalServiceInfo#getSignature()
	 */
	@Override
	public String getSignature()
	{
		// The signature is the fully qualified interface name, so moving or renaming PersonService
		// changes it.
		return PersonService.class.getName();
	}
}
