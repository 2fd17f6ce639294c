package gov.va.med.fw.service.pagination;

import java.io.Serializable;

/**
 * Base of the criteria of a paged search.
 */
public class SearchQueryInfo implements Serializable {

    /**
     * Has no fields; subclasses add the criteria.
     */
    private static final long serialVersionUID = 1L;
}
