/*
 * Adds to the paging settings inherited from SearchQueryInfo a raw list of application ids to
 * search for.
 */
package gov.va.med.esr.service;

import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteria of a search of VOA applications.
 */
public class VOASearchCriteria extends SearchQueryInfo {

    /**
     * Starts empty rather than null, but the setter stores whatever it is given, including null.
     */
    private List applicationIds = new ArrayList();

    public List getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(List applicationIds) {
        this.applicationIds = applicationIds;
    }
}
