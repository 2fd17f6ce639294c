// Stand-in for the IRS ACA Information Returns (AIR) schema classes of this package (not on Maven Central).
@XmlSchema(namespace = "urn:us:gov:treasury:irs:ext:aca:air:7.0", elementFormDefault = XmlNsForm.QUALIFIED)
package us.gov.treasury.irs.ext.aca.air._7;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
