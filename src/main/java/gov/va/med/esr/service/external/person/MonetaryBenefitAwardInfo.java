package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.MonetaryBenefitCollection;

import java.math.BigDecimal;

/**
 * The Class MonetaryBenefitAwardInfo.
 */
public class MonetaryBenefitAwardInfo extends ExternalComponent {

	
	private static final long serialVersionUID = -8831220873596871546L;
	
	/** The check amount. */
	private BigDecimal checkAmount = null;
	
	/** The monetary benefits. */
	private MonetaryBenefitCollection monetaryBenefits = null;
	
	/**
	 * Instantiates a new monetary benefit award info.
	 */
	public MonetaryBenefitAwardInfo() {

		super();
	}

	/**
	 * Gets the check amount.
	 *
	 * @return the checkAmount
	 */
	public BigDecimal getCheckAmount() {
		// Null means no check amount was set. BigDecimal.equals counts scale, so 10.0 and 10.00
		// are not equal; compare amounts with compareTo instead.
		return checkAmount;
	}

	/**
	 * Sets the check amount.
	 *
	 * @param checkAmount the checkAmount to set
	 */
	public void setCheckAmount(BigDecimal checkAmount) {
		this.checkAmount = checkAmount;
	}

	/**
	 * Gets the monetary benefits.
	 *
	 * @return the monetaryBenefits
	 */
	public MonetaryBenefitCollection getMonetaryBenefits() {
		// Returns the stored collection, shared rather than copied, or null when none was set.
		return monetaryBenefits;
	}

	/**
	 * Sets the monetary benefits.
	 *
	 * @param monetaryBenefits the monetaryBenefits to set
	 */
	public void setMonetaryBenefits(MonetaryBenefitCollection monetaryBenefits) {
		this.monetaryBenefits = monetaryBenefits;
	}
	
  
}
