package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.ee.IRS1095B;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** One person's 1095-B as sent to the IRS in a transmission for a tax year. */
@Getter
@Setter
public class IrsTransmissionLogDetailEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stores the given 1095-B object itself; the Lombok setter makes no copy.
     */
    private IRS1095B submittedData;
}
