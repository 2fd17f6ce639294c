/*
 * Holds one VPIDEntityKey together with fixed initiator and message type strings for the
 * primary-view notification, in the same form that PersonLinkInfo uses for link events.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * The Class PersonPrimaryViewInfo.
 */
public class PersonPrimaryViewInfo extends ExternalComponent
{
	private static final long serialVersionUID = -694119818299786550L;
	public static final String DEFAULT_MESSAGE_INITIATER = "PSIM primaryview event";
	public static final String DEFAULT_MESSAGE_TYPE = "crossApplication.notification.personPrimaryview";

	/**
	 * Set by the constructor or by setVpid, with no null check, so it can be null.
	 */
	private VPIDEntityKey vpid;

	/**
	 * Instantiates a new person primary view info.
	 * 
	 * @param vpid the vpid
	 */
	public PersonPrimaryViewInfo(VPIDEntityKey vpid)
	{
		this.vpid = vpid;
	}	

	
	public VPIDEntityKey getVpid() {
		return vpid;
	}

	public void setVpid(VPIDEntityKey vpid) {
		this.vpid = vpid;
	}
}
