package gov.va.med.esr.common.model.comms;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/** A document attached to correspondence; the file content is kept as hex text. */
@Getter
@Setter
public class CorrespondenceDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hex text takes two characters per byte, so a 1,000-byte file is 2,000 characters.
     */
    private String documentFile;

    private String fileName;
}
