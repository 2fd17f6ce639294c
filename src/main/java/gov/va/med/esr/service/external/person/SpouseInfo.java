package gov.va.med.esr.service.external.person;

/**
 * The Class SpouseInfo.
 */
public class SpouseInfo extends RelationInfo
{

	private static final long serialVersionUID = 7571942780187720910L;
	
	/** The maiden name. */
	private String maidenName = null;
	/**
	 * Despite the plural name, this holds a single EmploymentInfo, not a collection.
	 */
	private EmploymentInfo employments = null;
	private AddressInfo address = null;

	
	
	/**
	 * Sets the maiden name.
	 *
	 * @param maidenName the new maiden name
	 */
	public void setMaidenName(String maidenName)
	{
		this.maidenName = maidenName;
	}
	
	/**
	 * Gets the maiden name.
	 *
	 * @return the maiden name
	 */
	public String getMaidenName()
	{
		return maidenName;
	}

    public EmploymentInfo getEmployments() {
        return employments;
    }

    public void setEmployments(EmploymentInfo employments) {
        this.employments = employments;
    }

    public AddressInfo getAddress() {
		return address;
	}

	public void setAddress(AddressInfo address) {
		// Stores the caller's AddressInfo reference, so later edits to it show up here.
		this.address = address;
	}
}
