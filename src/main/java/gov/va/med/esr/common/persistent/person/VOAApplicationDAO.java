package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data access of VOA applications.
 */
public interface VOAApplicationDAO {

    /**
     * Inserts the application, or overwrites the row with the same id, and assigns a new id when
     * it has none.
     */
    void saveObject(VOAApplication app) throws DAOException;

    /**
     * Behaves the same as saveObject.
     */
    void update(VOAApplication app) throws DAOException;

    /**
     * Writes pending changes to the database.
     */
    void flush() throws DAOException;

    /**
     * Null when no application has the id.
     */
    VOAApplication getByApplicationId(BigDecimal applicationId) throws DAOException;

    /**
     * @return the VOAApplications with the given fully qualified identifier
     */
    List getByFQID(String fqid) throws DAOException;

    /**
     * @return the VOAApplications the named query finds with its one parameter
     */
    List findByNamedQuery(String queryName, String param) throws DAOException;

    /**
     * The pending applications that have resubmission data.
     */
    List getVOAResubmissionApplications() throws DAOException;

    /**
     * @return VOASearchResultBean rows
     */
    List find(VOASearchCriteria criteria) throws DAOException;
}
