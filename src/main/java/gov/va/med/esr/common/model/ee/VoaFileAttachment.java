/*
 * Bean for one attachment's metadata: it links the file name and message control id to the person
 * and the VOA application by their numeric ids.
 */
package gov.va.med.esr.common.model.ee;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

/** A file attached to a VOA application. */
@Getter
@Setter
public class VoaFileAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal id;

    private BigDecimal personId;

    private BigDecimal voaApplicationId;

    private String fileName;

    private String msgControlId;
}
