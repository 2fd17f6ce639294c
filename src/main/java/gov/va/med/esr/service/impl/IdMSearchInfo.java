package gov.va.med.esr.service.impl;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Options of an MVI (identity management) search and the token it returns.
 */
@Getter
@Setter
public class IdMSearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean extendedSearch;

    private String dataEntererExtension;

    private String dataEntererFamilyName;

    private String dataEntererGivenName;

    /**
     * PersonServiceImpl.addPersonExplicit needs here the token of a search that found no match.
     */
    private String searchToken;

    private boolean addPersonExplicit;
}
