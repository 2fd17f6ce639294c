package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 * The Class SensitivityInfo.
 */
public class SensitivityInfo extends ExternalComponent
{

	
	/** The sensity flag. */
	private Boolean sensityFlag;
	
	/** The sensitivity change date. */
	private Date sensitivityChangeDate = null;
	
	/** The sensitivity change source. */
	private String sensitivityChangeSource = null;
	
	/** The sensitivity change site. */
	private String sensitivityChangeSite = null;
	
	/**
	 * Gets the sensitivity change date.
	 *
	 * @return the sensitivity change date
	 */
	public Date getSensitivityChangeDate()
	{
		// Returns the stored Date itself, not a copy, so changes through it alter this record.
		return sensitivityChangeDate;
	}
	
	/**
	 * Sets the sensitivity change date.
	 *
	 * @param sensitivityChangeDate the new sensitivity change date
	 */
	public void setSensitivityChangeDate(Date sensitivityChangeDate)
	{
		this.sensitivityChangeDate = sensitivityChangeDate;
	}
	
	/**
	 * Gets the sensitivity change site.
	 *
	 * @return the sensitivity change site
	 */
	public String getSensitivityChangeSite()
	{
		return sensitivityChangeSite;
	}
	
	/**
	 * Sets the sensitivity change site.
	 *
	 * @param sensitivityChangeSite the new sensitivity change site
	 */
	public void setSensitivityChangeSite(String sensitivityChangeSite)
	{
		this.sensitivityChangeSite = sensitivityChangeSite;
	}
	
	/**
	 * Gets the sensitivity change source.
	 *
	 * @return the sensitivity change source
	 */
	public String getSensitivityChangeSource()
	{
		return sensitivityChangeSource;
	}
	
	/**
	 * Sets the sensitivity change source.
	 *
	 * @param sensitivityChangeSource the new sensitivity change source
	 */
	public void setSensitivityChangeSource(String sensitivityChangeSource)
	{
		this.sensitivityChangeSource = sensitivityChangeSource;
	}

	/**
	 * Gets the sensity flag.
	 *
	 * @return the sensity flag
	 */
	public Boolean getSensityFlag()
	{
		// The flag has three states: TRUE, FALSE, or null when no value was set. Unboxing null
		// throws NullPointerException.
		return sensityFlag;
	}
	
	/**
	 * Sets the sensity flag.
	 *
	 * @param sensityFlag the new sensity flag
	 */
	public void setSensityFlag(Boolean sensityFlag)
	{
		// This setter does not touch the change date, source or site, so callers must update those
		// separately.
		this.sensityFlag = sensityFlag;
	}
}
