/*
 * Holds one rated disability as plain mutable fields: a description and a code, a percentage, a
 * service-connected flag, an extremity value, two rating dates and a modified date. Getters and
 * setters only store and return values; nothing checks the percentage range or parses the date
 * strings.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 * The Class RatedDisabilityInfo.
 */
public class RatedDisabilityInfo extends ExternalComponent
{

	private static final long serialVersionUID  = 1010839502972616267L;
	
	/** The disability. */
	private String  disability      = null;

	/** The percentage. */
	private Integer percentage      = null;

	/** The service connected. */
	private Boolean serviceConnected = null;

	/** The diagnostic extremity. */
	private String diagnosticExtremity = null;

	/** The original effective rating date. */
	private String originalEffectiveRatingDate;
	
	/** The rating date. */
	private String ratingDate;

	/** The record modified date. */
	private Date recordModifiedDate = null;

    /**
     * Kept apart from disability; setting one does not change the other.
     */
    private String disabilityCode = null;

    public String getDiagnosticExtremity()
	{
		return diagnosticExtremity;
	}

	public void setDiagnosticExtremity(String diagnosticExtremity)
	{
		this.diagnosticExtremity = diagnosticExtremity;
	}

	public String getDisability()
	{
		return disability;
	}

	public void setDisability(String disability)
	{
		this.disability = disability;
	}

	public String getOriginalEffectiveRatingDate()
	{
		return originalEffectiveRatingDate;
	}

	public void setOriginalEffectiveRatingDate(String originalEffectiveRatingDate)
	{
		this.originalEffectiveRatingDate = originalEffectiveRatingDate;
	}

	/**
	 * The Integer stays null until setPercentage is called, so unboxing it to int without a null
	 * check throws.
	 */
	public Integer getPercentage()
	{
		return percentage;
	}

	public void setPercentage(Integer percentage)
	{
		this.percentage = percentage;
	}

	public String getRatingDate()
	{
		return ratingDate;
	}

	public void setRatingDate(String ratingDate)
	{
		this.ratingDate = ratingDate;
	}

	/**
	 * Null until set, which gives three states: true, false or unknown.
	 */
	public Boolean getServiceConnected()
	{
		return serviceConnected;
	}

	public void setServiceConnected(Boolean serviceConnected)
	{
		this.serviceConnected = serviceConnected;
	}

    public String getDisabilityCode() {
        return disabilityCode;
    }

    public void setDisabilityCode(String disabilityCode) {
        this.disabilityCode = disabilityCode;
    }

    /**
     * Unlike the two rating dates, which are held as strings, this is a Date, and the same
     * reference passed to the setter is returned here.
     */
    public Date getRecordModifiedDate() {
        return recordModifiedDate;
    }

    public void setRecordModifiedDate(Date recordModifiedDate) {
        this.recordModifiedDate = recordModifiedDate;
    }
}
