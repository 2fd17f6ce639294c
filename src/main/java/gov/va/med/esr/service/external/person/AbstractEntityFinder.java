package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.CategoryCollection;

/**
 * Base of the finders: who asks (account and request name), for which categories, and the data to find by.
 */
public abstract class AbstractEntityFinder extends ExternalComponent {

    private static final long serialVersionUID = 1L;

    private String accountName;

    private String requestName;

    private CategoryCollection categories;

    /**
     * Account and request name are stored as given, null included.
     */
    protected AbstractEntityFinder(String accountName, String requestName) {
        this.accountName = accountName;
        this.requestName = requestName;
    }

    /**
     * Chains to the two-argument constructor, then sets categories; that constructor leaves them
     * null.
     */
    protected AbstractEntityFinder(String accountName, String requestName, CategoryCollection categories) {
        this(accountName, requestName);
        this.categories = categories;
    }

    /**
     * @return the value the entity is searched by
     */
    public abstract String getFinderData();
}
