// Stand-in for the VA Person Service (PSIM) model class of the same name (not on Maven Central).
package gov.va.med.ps.model;

import java.io.Serializable;

/**
 * A person's identifier at one station (a correlation): the identity value, its state and the station.
 */
public class PatientIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;

    private String idState;

    private String stationNumber;

    public PatientIdentifier(String identity, String idState, String stationNumber) {
        this.identity = identity;
        this.idState = idState;
        this.stationNumber = stationNumber;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdState() {
        return idState;
    }

    public String getStationNumber() {
        return stationNumber;
    }
}
