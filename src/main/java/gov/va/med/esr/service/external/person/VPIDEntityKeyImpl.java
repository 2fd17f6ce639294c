/*
 * Implements VPIDEntityKey as a VPID string paired with a deprecated flag; the package-private
 * constructors limit creation to this package.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * The Class VPIDEntityKeyImpl.
 */
public class VPIDEntityKeyImpl extends ExternalComponent implements VPIDEntityKey
{
	private static final long serialVersionUID = -7186207053214758223L;
	
	private String vpid;
	private boolean isDeprecated = false;

	VPIDEntityKeyImpl(String vpid, boolean isDeprecated)
	{
		this.vpid = vpid;
		this.isDeprecated = isDeprecated;
	}

	/**
	 * Leaves isDeprecated at its default of false, so isDeprecated() returns false until
	 * setDeprecated is called.
	 */
	VPIDEntityKeyImpl(String vpid)
	{
		this.vpid = vpid;
	}

	/**
	 * @return the deprecated
	 */
	public boolean isDeprecated()
	{
		return isDeprecated;
	}

	/**
	 * @return the vpid
	 */
	public String getVPID()
	{
		return vpid;
	}

	/**
	 * @param isDeprecated the deprecated to set
	 */
	public void setDeprecated(boolean isDeprecated)
	{
		this.isDeprecated = isDeprecated;
	}

}
