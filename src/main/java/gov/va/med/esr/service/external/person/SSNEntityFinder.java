package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.EntityFinder;
import gov.va.med.esr.service.external.person.collections.CategoryCollection;

/**
 * The Class SSNEntityFinder.
 */
public class SSNEntityFinder extends AbstractEntityFinder implements EntityFinder 
{

	private static final long serialVersionUID = 67216038735499145L;
	
	/** The ssn. */
	private String ssn;

	/**
	 * Instantiates a new sSN entity finder.
	 *
	 * @param ssn the ssn
	 * @param accountName the account name
	 * @param requestName the request name
	 * @param categories the categories
	 */
	SSNEntityFinder(String ssn, String accountName, String requestName, CategoryCollection categories)
	{
		// Only this constructor passes categories on. The three-argument form uses the
		// two-argument parent constructor.
		super(accountName, requestName, categories);
		this.ssn = ssn;
	}
	
	/**
	 * Instantiates a new sSN entity finder.
	 *
	 * @param ssn the ssn
	 * @param accountName the account name
	 * @param requestName the request name
	 */
	SSNEntityFinder(String ssn, String accountName, String requestName)
	{
		super(accountName, requestName);
		this.ssn = ssn;
	}
	
	/**
	 * Gets the ssn.
	 *
	 * @return the ssn
	 */
	public String getSsn()
	{
		return ssn;
	}

	/**
	 * Sets the ssn.
	 *
	 * @param ssn the new ssn
	 */
	public void setSsn(String ssn)
	{
		this.ssn = ssn;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.external.person.AbstractEntityFinder#getFinderData()
	 */
	@Override
	public String getFinderData()
	{
		// The SSN is returned exactly as stored, so "123-45-6789" and "123456789" count as
		// different finder data.
		return getSsn();
	}
}
