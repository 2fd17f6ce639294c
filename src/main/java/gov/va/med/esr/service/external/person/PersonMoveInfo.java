/*
 * Records one patient record, identified by DFN and station number, moving from one VPID to
 * another. The constructor sets all four values and only getters follow, so an instance keeps the
 * values it was built with. Nothing is checked, so null arguments pass straight through to the
 * getters.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * A patient record (DFN at a station) moved from one VPID to another.
 */
public class PersonMoveInfo extends ExternalComponent {

    private static final long serialVersionUID = 1L;

    private String dfn;

    private String stationNumber;

    private VPIDEntityKey fromVpid;

    private VPIDEntityKey toVpid;

    public PersonMoveInfo(String dfn, String stationNumber, VPIDEntityKey fromVpid, VPIDEntityKey toVpid) {
        this.dfn = dfn;
        this.stationNumber = stationNumber;
        this.fromVpid = fromVpid;
        this.toVpid = toVpid;
    }

    public String getDfn() {
        return dfn;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public VPIDEntityKey getFromVpid() {
        return fromVpid;
    }

    public VPIDEntityKey getToVpid() {
        return toVpid;
    }
}
