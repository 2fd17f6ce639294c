/*
 * Death data source lookup with one named code; the private Code constructor means codes can be
 * created only inside this class.
 */
package gov.va.med.esr.common.model.lookup;

public class DeathDataSource extends AbstractLookup {

    private static final long serialVersionUID = 1L;

    public static final Code CODE_DEATH_CERT_ON_FILE = new Code("DC");

    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 1L;

        private Code(String code) {
            super(code);
        }
    }
}
