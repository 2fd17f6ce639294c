// Stand-in for the IRS ACA Information Returns (AIR) schema class of the same name (not on Maven Central).
package us.gov.treasury.irs.ext.aca.air._7;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the AIR header elements.
 */
@XmlRegistry
public class ObjectFactory {

    private static final String NAMESPACE = "urn:us:gov:treasury:irs:ext:aca:air:7.0";

    private static final QName ACA_BULK_BUSINESS_HEADER_REQUEST = new QName(NAMESPACE, "ACABulkBusinessHeaderRequest");

    private static final QName ACA_TRANSMITTER_MANIFEST_REQ_DTL = new QName(NAMESPACE, "ACATransmitterManifestReqDtl");

    /**
     * This stub declares only these two header elements; the xjc-generated AIR factory also has a
     * no-argument create method for each schema type.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "ACABulkBusinessHeaderRequest")
    public JAXBElement<ACABulkBusinessHeaderRequestType> createACABulkBusinessHeaderRequest(
            ACABulkBusinessHeaderRequestType value) {
        return new JAXBElement<>(ACA_BULK_BUSINESS_HEADER_REQUEST, ACABulkBusinessHeaderRequestType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ACATransmitterManifestReqDtl")
    public JAXBElement<ACATrnsmtManifestReqDtlType> createACATransmitterManifestReqDtl(ACATrnsmtManifestReqDtlType value) {
        return new JAXBElement<>(ACA_TRANSMITTER_MANIFEST_REQ_DTL, ACATrnsmtManifestReqDtlType.class, value);
    }
}
