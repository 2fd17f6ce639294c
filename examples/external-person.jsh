// The external person API as another system uses it: link, move and primary-view notifications
// built through PersonServiceUtil, and one of them sent over the wire (serialised and read back).
// Run from the repo root: jshell --class-path "target/esr.jar:target/lib/*" examples/external-person.jsh
import java.io.*;
import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.*;

// The caller makes its own VPID keys (VPIDEntityKeyImpl cannot be created outside its package).
class CallerVpid extends ExternalComponent implements VPIDEntityKey {
    private final String vpid;
    CallerVpid(String vpid) { this.vpid = vpid; }
    public String getVPID() { return vpid; }
}

VPIDEntityKey john = new CallerVpid("0000001000000001V123456000000");
VPIDEntityKey mary = new CallerVpid("0000001000000002V654321000000");

PersonLinkInfo link = PersonServiceUtil.createLinkInfo(mary, john);
PersonMoveInfo move = PersonServiceUtil.createMoveInfo("7171", "500", mary, john);
PersonPrimaryViewInfo view = PersonServiceUtil.createPrimaryViewInfo(john);
System.out.println("service:      " + new PersonServiceInfo().getSignature());
System.out.println("link:         deprecated " + link.getDeprecatedVPID().getVPID() + ", surviving " + link.getSurvivingVPID().getVPID());
System.out.println("move:         DFN " + move.getDfn() + " at station " + move.getStationNumber() + " from " + move.getFromVpid().getVPID() + " to " + move.getToVpid().getVPID());
System.out.println("primary view: " + view.getVpid().getVPID());

ByteArrayOutputStream bytes = new ByteArrayOutputStream();
try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(link); }
PersonLinkInfo received;
try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) { received = (PersonLinkInfo) in.readObject(); }
System.out.println("link read back from " + bytes.size() + " bytes: deprecated " + received.getDeprecatedVPID().getVPID() + ", surviving " + received.getSurvivingVPID().getVPID());
/exit
