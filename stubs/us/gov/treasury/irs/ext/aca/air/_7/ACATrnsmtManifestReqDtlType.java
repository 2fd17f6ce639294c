// Stand-in for the IRS ACA Information Returns (AIR) schema class of the same name (not on Maven Central).
package us.gov.treasury.irs.ext.aca.air._7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Manifest of an AIR transmission.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ACATrnsmtManifestReqDtlType", propOrder = {"paymentYr", "transmissionTypeCd"})
public class ACATrnsmtManifestReqDtlType {

    @XmlElement(name = "PaymentYr")
    private String paymentYr;

    @XmlElement(name = "TransmissionTypeCd")
    private String transmissionTypeCd;

    public void setPaymentYr(String paymentYr) {
        this.paymentYr = paymentYr;
    }

    public void setTransmissionTypeCd(String transmissionTypeCd) {
        this.transmissionTypeCd = transmissionTypeCd;
    }
}
