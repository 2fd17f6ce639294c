// A client of the remote demographics EJB, as MVI calls it after a person's identity traits changed
// there: it creates the home, calls create() and notifies ESR of the change for JOHN SMITH of the
// README's sample data; ESR refreshes its copy of his identity traits (PERSON_TRAITS) from MVI.
// Run from the repo root after loading samples/persons.sql and samples/voa/mvi.sql into ./data/esr:
//   jshell --class-path "target/esr.jar:target/lib/*" examples/demographics.jsh
import java.sql.*;
import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.demographics.*;
import gov.va.med.esr.service.external.demographics.ejb.*;
import gov.va.med.esr.service.external.person.VPIDEntityKey;

// The client makes its own VPID key (VPIDEntityKeyImpl cannot be created outside its package).
class CallerVpid extends ExternalComponent implements VPIDEntityKey {
    private final String vpid;
    CallerVpid(String vpid) { this.vpid = vpid; }
    public String getVPID() { return vpid; }
}

String vpid = "0000001000000001V123456000000";

void printTraits(String when) throws SQLException {
    try (Connection db = DriverManager.getConnection(System.getProperty("esr.db.url", "jdbc:h2:file:./data/esr"), "sa", "");
            PreparedStatement query = db.prepareStatement("SELECT GIVEN_NAME, MIDDLE_NAME, FAMILY_NAME, SSN, BIRTH_DATE, GENDER FROM PERSON_TRAITS WHERE VPID = ?")) {
        query.setString(1, vpid);
        ResultSet row = query.executeQuery();
        System.out.println(when + (row.next() ? row.getString(1) + " " + row.getString(2) + " " + row.getString(3) + ", SSN " + row.getString(4)
                + ", born " + row.getString(5) + ", gender " + row.getString(6) : "no traits"));
    }
}

printTraits("before: ");
DemographicsServiceHome home = new DemographicsServiceBean_hphw4g_HomeImpl();
RemoteDemographicsService service = home.create();
DemographicsChangeSummary summary = new DemographicsChangeSummary();
summary.addChangeEvent(new DemographicsChangeEvent(DemographicsChangeType.IDENTITY_TRAITS, new CallerVpid(vpid)));
service.notifyOfDemographicsChange(summary);
printTraits("after:  ");
/exit
