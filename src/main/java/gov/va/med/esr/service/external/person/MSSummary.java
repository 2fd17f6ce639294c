package gov.va.med.esr.service.external.person;

/**
 * The Class MSSummary.
 */
public class MSSummary extends ExternalPerson {
     
	/**
	 * A fixed serialVersionUID keeps serialized summaries readable across rebuilds as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = 2343423862396118196L;
	
	/** The POW status indicated. */
	private Boolean POWStatusIndicated;  
	 
     /** The period of service code. */
     /* veteran period of service  */
     private String periodOfServiceCode;  
	 
	 /** The last service branch code. */
	 private String lastServiceBranchCode; /* veteran military service branch  */
	 
	 /** The last service number. */
	 private String lastServiceNumber;  /* veteran service number */
	 
	 /** The last service entry date. */
	 private String lastServiceEntryDate;  /* vetran service entry date  */
	 
	 /** The last service separation date. */
	 private String lastServiceSeparationDate; /* veteran military service separation date  */
	  

	/**
	 * Instantiates a new MS summary.
	 */
	public MSSummary() {
		super();
	}

	/**
	 * Gets the POW status indicated.
	 *
	 * @return the POWStatusIndicated
	 */
	public Boolean getPOWStatusIndicated() {
		// Null means the POW status was not reported, which is different from FALSE. Unboxing it
		// directly throws NullPointerException.
		return POWStatusIndicated;
	}

	/**
	 * Sets the POW status indicated.
	 *
	 * @param statusIndicated the POWStatusIndicated to set
	 */
	public void setPOWStatusIndicated(Boolean statusIndicated) {
		// The parameter name differs from the field name, so the assignment needs no this
		// qualifier.
		POWStatusIndicated = statusIndicated;
	}

	/**
	 * Gets the period of service code.
	 *
	 * @return the periodOfServiceCode
	 */
	public String getPeriodOfServiceCode() {
		// Codes are stored as received. Nothing here checks them against any code list.
		return periodOfServiceCode;
	}

	/**
	 * Sets the period of service code.
	 *
	 * @param periodOfServiceCode the periodOfServiceCode to set
	 */
	public void setPeriodOfServiceCode(String periodOfServiceCode) {
		this.periodOfServiceCode = periodOfServiceCode;
	}

	/**
	 * Gets the last service branch code.
	 *
	 * @return the lastServiceBranchCode
	 */
	public String getLastServiceBranchCode() {
		return lastServiceBranchCode;
	}

	/**
	 * Sets the last service branch code.
	 *
	 * @param lastServiceBranchCode the lastServiceBranchCode to set
	 */
	public void setLastServiceBranchCode(String lastServiceBranchCode) {
		this.lastServiceBranchCode = lastServiceBranchCode;
	}

	/**
	 * Gets the last service number.
	 *
	 * @return the lastServiceNumber
	 */
	public String getLastServiceNumber() {
		return lastServiceNumber;
	}

	/**
	 * Sets the last service number.
	 *
	 * @param lastServiceNumber the lastServiceNumber to set
	 */
	public void setLastServiceNumber(String lastServiceNumber) {
		this.lastServiceNumber = lastServiceNumber;
	}

	/**
	 * Gets the last service entry date.
	 *
	 * @return the lastServiceEntryDate
	 */
	public String getLastServiceEntryDate() {
		// Entry and separation dates are plain strings. Nothing parses them or checks that entry
		// comes before separation.
		return lastServiceEntryDate;
	}

	/**
	 * Sets the last service entry date.
	 *
	 * @param lastServiceEntryDate the lastServiceEntryDate to set
	 */
	public void setLastServiceEntryDate(String lastServiceEntryDate) {
		this.lastServiceEntryDate = lastServiceEntryDate;
	}

	/**
	 * Gets the last service separation date.
	 *
	 * @return the lastServiceSeparationDate
	 */
	public String getLastServiceSeparationDate() {
		return lastServiceSeparationDate;
	}

	/**
	 * Sets the last service separation date.
	 *
	 * @param lastServiceSeparationDate the lastServiceSeparationDate to set
	 */
	public void setLastServiceSeparationDate(String lastServiceSeparationDate) {
		this.lastServiceSeparationDate = lastServiceSeparationDate;
	}
}
