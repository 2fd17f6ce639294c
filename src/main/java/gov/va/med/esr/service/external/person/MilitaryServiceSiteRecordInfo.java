package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.ConflictExperienceCollection;
import gov.va.med.esr.service.external.person.collections.MilitaryServiceEpisodeCollection;

/**
 * The Class MilitaryServiceSiteRecordInfo.
 */
public class MilitaryServiceSiteRecordInfo extends ExternalComponent {

	
	private static final long serialVersionUID = -3835466719407577091L;
	
	/** The site. */
	private String site;
	
	/** The service period. */
	private String servicePeriod = null;
	
	/** The military service episodes. */
	private MilitaryServiceEpisodeCollection militaryServiceEpisodes;
	
	/** The conflict experiences. */
	private ConflictExperienceCollection conflictExperiences;
	
	/**
	 * Instantiates a new military service site record info.
	 */
	public MilitaryServiceSiteRecordInfo() {

		// Both collections start null, not empty, so callers must check before iterating.
		super();
	}

	/**
	 * Gets the conflict experiences.
	 *
	 * @return the conflictExperiences
	 */
	public ConflictExperienceCollection getConflictExperiences() {
		// Returns the stored collection itself. Adding to it or removing from it changes this site
		// record.
		return conflictExperiences;
	}

	/**
	 * Sets the conflict experiences.
	 *
	 * @param conflictExperiences the conflictExperiences to set
	 */
	public void setConflictExperiences(
			ConflictExperienceCollection conflictExperiences) {
		this.conflictExperiences = conflictExperiences;
	}

	/**
	 * Gets the military service episodes.
	 *
	 * @return the militaryServiceEpisodes
	 */
	public MilitaryServiceEpisodeCollection getMilitaryServiceEpisodes() {
		return militaryServiceEpisodes;
	}

	/**
	 * Sets the military service episodes.
	 *
	 * @param militaryServiceEpisodes the militaryServiceEpisodes to set
	 */
	public void setMilitaryServiceEpisodes(
			MilitaryServiceEpisodeCollection militaryServiceEpisodes) {
		// Replaces the whole collection reference rather than merging, so earlier episodes are
		// dropped.
		this.militaryServiceEpisodes = militaryServiceEpisodes;
	}

	/**
	 * Gets the service period.
	 *
	 * @return the servicePeriod
	 */
	public String getServicePeriod() {
		// servicePeriod stays null when no period was set.
		return servicePeriod;
	}

	/**
	 * Sets the service period.
	 *
	 * @param servicePeriod the servicePeriod to set
	 */
	public void setServicePeriod(String servicePeriod) {
		this.servicePeriod = servicePeriod;
	}

	/**
	 * Gets the site.
	 *
	 * @return the site
	 */
	public String getSite() {
		return site;
	}

	/**
	 * Sets the site.
	 *
	 * @param site the site to set
	 */
	public void setSite(String site) {
		this.site = site;
	}
}
