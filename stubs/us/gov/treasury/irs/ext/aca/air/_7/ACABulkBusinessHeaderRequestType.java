// Stand-in for the IRS ACA Information Returns (AIR) schema class of the same name (not on Maven Central).
package us.gov.treasury.irs.ext.aca.air._7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Business header of a bulk AIR transmission.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ACABulkBusinessHeaderRequestType", propOrder = {"uniqueTransmissionId"})
public class ACABulkBusinessHeaderRequestType {

    @XmlElement(name = "UniqueTransmissionId")
    private String uniqueTransmissionId;

    public void setUniqueTransmissionId(String uniqueTransmissionId) {
        this.uniqueTransmissionId = uniqueTransmissionId;
    }
}
