package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.EntityFinder;
import gov.va.med.esr.service.external.person.collections.CategoryCollection;

/**
 * The Class LNSEntityFinder.
 */
public class LNSEntityFinder extends AbstractEntityFinder implements EntityFinder {

	/**
	 * A fixed serialVersionUID keeps serialized finders compatible as long as the field set stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -3141909763677625712L;
	
	/** The last name initial plus last four of ssn. */
	private String lastNameInitialPlusLastFourOfSsn;

	/**
	 * Instantiates a new LNS entity finder.
	 *
	 * @param lastNameInitialPlusLastFourOfSsn the last name initial plus last four of ssn
	 */
	LNSEntityFinder(String lastNameInitialPlusLastFourOfSsn) {
		// Leaves the account name and request name null for lookups made by the combined key
		// alone.
		super(null, null);
		this.lastNameInitialPlusLastFourOfSsn = lastNameInitialPlusLastFourOfSsn;
	}
	
	/**
	 * Instantiates a new LNS entity finder.
	 *
	 * @param lastNameInitialPlusLastFourOfSsn            the last name initial plus last four of ssn
	 * @param accountName the account name
	 * @param requestName            the request name
	 * @param Categories the categories
	 */
	LNSEntityFinder(String lastNameInitialPlusLastFourOfSsn, String accountName, String requestName, CategoryCollection Categories) {
		super(accountName, requestName, Categories);
		this.lastNameInitialPlusLastFourOfSsn = lastNameInitialPlusLastFourOfSsn;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.external.person.AbstractEntityFinder#getFinderData()
	 */
	public String getFinderData() {
		// The finder data is the combined key string exactly as supplied. No format or length
		// check is made here.
		return getLastNameInitialPlusLastFourOfSsn();
	}

	/**
	 * Gets the last name initial plus last four of ssn.
	 *
	 * @return the lastNameInitialPlusLastFourOfSsn
	 */
	public String getLastNameInitialPlusLastFourOfSsn() {
		return lastNameInitialPlusLastFourOfSsn;
	}

	/**
	 * Sets the last name initial plus last four of ssn.
	 *
	 * @param lastNameInitialPlusLastFourOfSsn            the lastNameInitialPlusLastFourOfSsn to set
	 */
	public void setLastNameInitialPlusLastFourOfSsn(String lastNameInitialPlusLastFourOfSsn) {
		this.lastNameInitialPlusLastFourOfSsn = lastNameInitialPlusLastFourOfSsn;
	}
}
