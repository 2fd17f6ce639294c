/*
 * Serializable row of a VOA application search result, with getters and setters for each field
 * generated by Lombok's @Getter and @Setter.
 */
package gov.va.med.esr.service;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of a VOA application search.
 */
@Getter
@Setter
public class VOASearchResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal applicationId;

    private String fullQualifiedId;

    private Date createdOn;

    private String applicationStatus;
}
