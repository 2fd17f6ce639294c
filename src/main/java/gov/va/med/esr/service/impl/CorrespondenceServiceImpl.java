/*
 * Stores Correspondence objects in the CORRESPONDENCE table through Spring's
 * NamedParameterJdbcTemplate and reads them back by person, form and status.
 * updateACACorrespondence is the one write path. The trigger and associate methods set the letter
 * type and creator, then call it with a status. It inserts when the id is null and updates
 * otherwise. The three readers share find, which builds the query and maps each row with
 * toCorrespondence.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.comms.CorrespondenceDocument;
import gov.va.med.esr.common.model.lookup.AbstractLookup;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.fw.security.CurrentUser;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

import com.sun.security.auth.UserPrincipal;

/**
 * Stores a person's letters and forms (CORRESPONDENCE rows) and their status.
 */
public class CorrespondenceServiceImpl implements CorrespondenceService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public CorrespondenceServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    /** Stores a new correspondence of the form, pending and created by the current user. */
    public void triggerNewCMSCorrespondence(Correspondence corr, ComLetterTemplateType.Code formNumber)
            throws ServiceException {
        // Always overwrites the creator with the current user, unlike associateACALetterType,
        // which keeps a creator that is already set.
        corr.setLetterType(formNumber);
        corr.setCreatedBy(CurrentUser.get());
        updateACACorrespondence(corr, CorrespondenceStatus.PENDING, null);
    }

    public void associateACALetterType(Correspondence corr, ComLetterTemplateType.Code formNumber)
            throws ServiceException {
        corr.setLetterType(formNumber);
        if (corr.getCreatedBy() == null) {
            corr.setCreatedBy(CurrentUser.get());
        }
        updateACACorrespondence(corr, CorrespondenceStatus.SENT_TO_CMS, null);
    }

    /** Stores the correspondence; a status given sets status and status date, a text the status text. */
    public void updateACACorrespondence(Correspondence corr, CorrespondenceStatus.Code status, String statusText)
            throws ServiceException {
        // A null status leaves both status and status date untouched; a given one stamps the date
        // with the current time.
        if (status != null) {
            corr.setStatus(status);
            corr.setStatusDate(new Date());
        }
        // A null text keeps the current text, so this method cannot clear the status text.
        if (statusText != null) {
            corr.setStatusText(statusText);
        }
        // The document is optional; without one both file columns are bound as null, which on
        // update clears any file stored before.
        CorrespondenceDocument document = corr.getCorrespondenceDocument();
        // Lookups and the creator are reduced to their code or name strings, null when absent; the
        // id is bound too, though only the UPDATE uses it.
        MapSqlParameterSource params = new MapSqlParameterSource()
                .addValue("id", corr.getId())
                .addValue("personId", corr.getPerson().getIdentifier())
                .addValue("form", corr.getLetterType() == null ? null : corr.getLetterType().getCode())
                .addValue("status", corr.getStatus() == null ? null : corr.getStatus().getCode())
                .addValue("statusDate", corr.getStatusDate())
                .addValue("statusText", corr.getStatusText())
                .addValue("effectiveDate", corr.getEffectiveDate())
                .addValue("addressId", corr.getAddressId())
                .addValue("createdBy", corr.getCreatedBy() == null ? null : corr.getCreatedBy().getName())
                .addValue("fileName", document == null ? null : document.getFileName())
                .addValue("file", document == null ? null : document.getDocumentFile());
        try {
            if (corr.getId() == null) {
                // The key holder collects the database-generated CORRESPONDENCE_ID, since the
                // INSERT leaves the id out.
                GeneratedKeyHolder key = new GeneratedKeyHolder();
                jdbcTemplate.update("INSERT INTO CORRESPONDENCE (PERSON_ID, FORM_NUMBER, STATUS, STATUS_DATE, "
                        + "STATUS_TEXT, EFFECTIVE_DATE, ADDRESS_ID, CREATED_BY, DOCUMENT_FILE_NAME, DOCUMENT_FILE) "
                        + "VALUES (:personId, :form, :status, :statusDate, :statusText, :effectiveDate, :addressId, "
                        + ":createdBy, :fileName, :file)", params, key, new String[] { "CORRESPONDENCE_ID" });
                // Converts the key through its string form, whatever Number type the driver
                // returns, so the object gets its new id and a later call updates instead of
                // inserting again.
                corr.setId(new BigDecimal(key.getKey().toString()));
            } else {
                // Rewrites every column except PERSON_ID, so this path never moves a stored row to
                // another person.
                jdbcTemplate.update("UPDATE CORRESPONDENCE SET FORM_NUMBER = :form, STATUS = :status, "
                        + "STATUS_DATE = :statusDate, STATUS_TEXT = :statusText, EFFECTIVE_DATE = :effectiveDate, "
                        + "ADDRESS_ID = :addressId, CREATED_BY = :createdBy, DOCUMENT_FILE_NAME = :fileName, "
                        + "DOCUMENT_FILE = :file WHERE CORRESPONDENCE_ID = :id", params);
            }
        } catch (DataAccessException ex) {
            // Spring's unchecked DataAccessException becomes the checked ServiceException that
            // callers declare.
            throw new ServiceException("Failed to store correspondence of person " + corr.getPerson().getIdentifier(), ex);
        }
    }

    public ArrayList<Correspondence> getPendingPersonCorrespondence(BigDecimal personId,
            ComLetterTemplateType.Code formNumber) throws ServiceException {
        // Wraps the single form in a list so find serves one form and many forms alike.
        return find(personId, Collections.singletonList(formNumber), CorrespondenceStatus.PENDING);
    }

    public List<Correspondence> getSentPersonCorrespondence(BigDecimal personId, ComLetterTemplateType.Code formNumber)
            throws ServiceException {
        return find(personId, Collections.singletonList(formNumber), CorrespondenceStatus.SENT_TO_CMS);
    }

    public List<Correspondence> getPersonCorrespondence(BigDecimal personId,
            List<ComLetterTemplateType.Code> formNumbers) throws ServiceException {
        // A null status makes find drop the STATUS condition, so rows of every status are
        // returned.
        return find(personId, formNumbers, null);
    }

    private ArrayList<Correspondence> find(BigDecimal personId, List<ComLetterTemplateType.Code> formNumbers,
            CorrespondenceStatus.Code status) throws ServiceException {
        // formNumbers must not be null, because it is streamed here. The template expands the
        // bound list into one placeholder per code, so two forms give IN (?, ?).
        MapSqlParameterSource params = new MapSqlParameterSource()
                .addValue("personId", personId)
                .addValue("forms", formNumbers.stream().map(ComLetterTemplateType.Code::getCode).collect(Collectors.toList()))
                .addValue("status", status == null ? null : status.getCode());
        try {
            // Rows come back in ascending CORRESPONDENCE_ID order and are copied into an ArrayList
            // to match the declared return type.
            return new ArrayList<>(jdbcTemplate.query("SELECT * FROM CORRESPONDENCE WHERE PERSON_ID = :personId "
                    + "AND FORM_NUMBER IN (:forms)" + (status == null ? "" : " AND STATUS = :status") + " ORDER BY CORRESPONDENCE_ID",
                    params, (rs, row) -> toCorrespondence(rs)));
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read correspondence of person " + personId, ex);
        }
    }

    private Correspondence toCorrespondence(ResultSet rs) throws SQLException {
        // Only the identifier is filled in, so the result holds a bare Person rather than one
        // loaded with its data.
        Person person = new Person();
        person.setIdentifier(rs.getBigDecimal("PERSON_ID"));
        Correspondence corr = new Correspondence(person);
        corr.setId(rs.getBigDecimal("CORRESPONDENCE_ID"));
        corr.setLetterType(AbstractLookup.getCodeConstant(ComLetterTemplateType.class, rs.getString("FORM_NUMBER")));
        corr.setStatus(AbstractLookup.getCodeConstant(CorrespondenceStatus.class, rs.getString("STATUS")));
        corr.setStatusDate(rs.getTimestamp("STATUS_DATE"));
        corr.setStatusText(rs.getString("STATUS_TEXT"));
        corr.setEffectiveDate(rs.getDate("EFFECTIVE_DATE"));
        corr.setAddressId(rs.getBigDecimal("ADDRESS_ID"));
        String createdBy = rs.getString("CREATED_BY");
        // The creator comes back as a UserPrincipal holding only the stored name, since only the
        // name was written.
        corr.setCreatedBy(createdBy == null ? null : new UserPrincipal(createdBy));
        // A document is attached only when a file name is stored; a row with file content but no
        // name comes back without a document.
        if (rs.getString("DOCUMENT_FILE_NAME") != null) {
            CorrespondenceDocument document = new CorrespondenceDocument();
            document.setFileName(rs.getString("DOCUMENT_FILE_NAME"));
            document.setDocumentFile(rs.getString("DOCUMENT_FILE"));
            corr.setCorrespondenceDocument(document);
        }
        return corr;
    }

    /** Presumed deceased: a death is recorded whose source is not a death certificate on file. */
    public boolean shouldSuppressMailCorrespondence(Person person) throws ServiceException {
        DeathRecord death = person.getDeathRecord();
        // A death date with no data source, or with a source other than death certificate on file,
        // gives true; no record, no date, or a certificate on file gives false.
        return death != null && death.getDeathDate() != null && (death.getDataSource() == null
                || !DeathDataSource.CODE_DEATH_CERT_ON_FILE.getCode().equals(death.getDataSource().getCode()));
    }
}
