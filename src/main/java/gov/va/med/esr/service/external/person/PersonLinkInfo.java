package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * The Class PersonLinkInfo.
 */
public class PersonLinkInfo extends ExternalComponent {

	private static final long serialVersionUID = 9154856160860859465L;
	
	/**
	 * These are defaults for callers building a link notification. This class does not read them
	 * itself.
	 */
	public static final String DEFAULT_MESSAGE_INITIATER = "PSIM link event"; 
	public static final String DEFAULT_MESSAGE_TYPE = "crossApplication.notification.personLink";

	private VPIDEntityKey deprecatedVPID;
	private VPIDEntityKey survivingVPID;

	/**
	 * Argument order matters. Both are VPIDEntityKey, so swapping deprecated and surviving still
	 * compiles and reverses the link. Neither argument is checked for null.
	 */
	public PersonLinkInfo(VPIDEntityKey deprecatedVPID, VPIDEntityKey survivingVPID) {
		this.deprecatedVPID = deprecatedVPID;
		this.survivingVPID = survivingVPID;
	}

	/**
	 * The deprecated VPID, where prior information about this entity has now
	 * been attached to the surviving VPID.
	 * 
	 * @return the deprecatedVPID
	 */
	public VPIDEntityKey getDeprecatedVPID() {
		return deprecatedVPID;
	}

	/**
	 * @param deprecatedVPID the deprecatedVPID to set
	 */
	public void setDeprecatedVPID(VPIDEntityKey deprecatedVPID) {
		this.deprecatedVPID = deprecatedVPID;
	}

	/**
	 * The surviving VPID, representing the entity that now exists.
	 * 
	 * @return the survivingVPID
	 */
	public VPIDEntityKey getSurvivingVPID() {
		return survivingVPID;
	}

	/**
	 * @param survivingVPID the survivingVPID to set
	 */
	public void setSurvivingVPID(VPIDEntityKey survivingVPID) {
		this.survivingVPID = survivingVPID;
	}

}
