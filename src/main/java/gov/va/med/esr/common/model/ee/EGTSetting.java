/*
 * Serializable type with no state beyond its serialVersionUID.
 */
package gov.va.med.esr.common.model.ee;

import java.io.Serializable;

public class EGTSetting implements Serializable {

    private static final long serialVersionUID = 1L;
}
