/*
 * Static factories that pass their arguments straight to the PersonLinkInfo, PersonMoveInfo and
 * PersonPrimaryViewInfo constructors, with no checks, so null keys or strings reach the new object
 * unchanged.
 */
package gov.va.med.esr.service.external.person;

/**
 * The Class PersonServiceUtil.
 */
public class PersonServiceUtil
{

	public static PersonLinkInfo createLinkInfo(VPIDEntityKey deprecatedVPID, VPIDEntityKey survivingVPID)
	{	
		return new PersonLinkInfo(deprecatedVPID, survivingVPID);
	}
	
	public static PersonMoveInfo createMoveInfo(String dfn, String stationNumber, VPIDEntityKey fromVpid, VPIDEntityKey toVpid)
	{	
		return new PersonMoveInfo(dfn, stationNumber, fromVpid, toVpid);
	}
	
	public static PersonPrimaryViewInfo createPrimaryViewInfo(VPIDEntityKey vpid)
	{	
		return new PersonPrimaryViewInfo(vpid);
	}
}
