/*
 * Submits batches of 1095-B records through the injected endpoint, then logs each batch.
 * sendSubmit first fills in missing person ids by VPID lookup, then sends the batch. Only after
 * the endpoint returns a receipt id does it write the header row, and then one detail row per
 * record. If the submit throws, nothing is logged. getMostRecentTransmissionForYear reads back
 * only the newest detail row, while combineAllPeriods works from MEC_PERIOD rows alone.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

import com.thoughtworks.xstream.XStream;

/**
 * Transmits 1095-B records to the IRS endpoint and keeps the transmission log: a header
 * (IRS_TRANSMISSION_LOG) with the receipt id of each transmission and a detail row
 * (IRS_TRANSMISSION_LOG_DETAIL) per record holding the submitted 1095-B as XStream XML. Also
 * combines a person's MEC periods for a tax year.
 */
public class IRSTransmissionServiceImpl implements IRSTransmissionService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    private final PersonService personService;

    private final IRSEndpoint endpoint;

    /**
     * The same setup is used to write the batch payload and each SUBMITTED_XML, and to read
     * SUBMITTED_XML back, so both sides accept the same types.
     */
    private final XStream xstream = PersonServiceImpl.personXStream();

    public IRSTransmissionServiceImpl(DataSource dataSource, PersonService personService, IRSEndpoint endpoint) {
        this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.personService = personService;
        this.endpoint = endpoint;
    }

    /**
     * A month counts as covered when any of the person's periods covers at least one day of it;
     * the result carries the person id, the covered months ("1".."12" to true) and whether all
     * twelve are covered.
     */
    public MECPeriod combineAllPeriods(BigDecimal personId, int taxYear) {
        LocalDate yearStart = LocalDate.of(taxYear, 1, 1);
        // Keeps only periods that touch the tax year at all: they start on or before Dec 31 and
        // end on or after Jan 1, and a null END_DATE counts as still open.
        List<LocalDate[]> periods = jdbcTemplate.query("SELECT START_DATE, END_DATE FROM MEC_PERIOD "
                + "WHERE PERSON_ID = :personId AND START_DATE <= :yearEnd AND (END_DATE IS NULL OR END_DATE >= :yearStart)",
                new MapSqlParameterSource().addValue("personId", personId).addValue("yearStart", yearStart)
                        .addValue("yearEnd", yearStart.plusYears(1).minusDays(1)),
                (rs, row) -> new LocalDate[] { rs.getObject(1, LocalDate.class), rs.getObject(2, LocalDate.class) });
        MECPeriod combined = new MECPeriod();
        combined.setPersonId(personId);
        for (int month = 1; month <= 12; month++) {
            LocalDate monthStart = LocalDate.of(taxYear, month, 1);
            // plusMonths(1).minusDays(1) gives the real last day, e.g. Feb 29 in 2024 and Feb 28
            // in 2023.
            LocalDate monthEnd = monthStart.plusMonths(1).minusDays(1);
            for (LocalDate[] period : periods) {
                // A period 2021-03-15 to 2021-05-02 passes for months 3, 4 and 5. For June it
                // fails because the end, May 2, is before June 1.
                if (!period[0].isAfter(monthEnd) && (period[1] == null || !period[1].isBefore(monthStart))) {
                    // Several overlapping periods put the same key again. This loop only adds true
                    // entries, and a month that no period touches gets no entry here.
                    combined.getCoverageMonths().put(String.valueOf(month), Boolean.TRUE);
                }
            }
        }
        // If the map held only this loop's keys, twelve entries means every month was covered.
        combined.setCoveredAll12Months(combined.getCoverageMonths().size() == 12);
        return combined;
    }

    // withSubmittedData: true also reads back the submitted 1095-B (whose coverage a correction repeats)
    public IrsTransmissionLogDetailEntry getMostRecentTransmissionForYear(PersonEntityKey key, String taxYear,
            boolean withSubmittedData) throws ServiceException {
        try {
            // DETAIL_ID DESC with FETCH FIRST 1 ROW ONLY returns just the newest detail row for
            // the person and year, so the latest transmission wins.
            List<IrsTransmissionLogDetailEntry> entries = jdbcTemplate.query("SELECT SUBMITTED_XML "
                    + "FROM IRS_TRANSMISSION_LOG_DETAIL WHERE PERSON_ID = :personId AND TAX_YEAR = :taxYear "
                    + "ORDER BY DETAIL_ID DESC FETCH FIRST 1 ROW ONLY",
                    new MapSqlParameterSource().addValue("personId", key.getKeyValue()).addValue("taxYear", taxYear),
                    (rs, row) -> {
                        IrsTransmissionLogDetailEntry entry = new IrsTransmissionLogDetailEntry();
                        // Without withSubmittedData the entry comes back empty. Only the fact that
                        // it is non-null shows that a transmission exists.
                        if (withSubmittedData) {
                            entry.setSubmittedData((IRS1095B) xstream.fromXML(rs.getString("SUBMITTED_XML")));
                        }
                        return entry;
                    });
            // No row for the person and year gives null, not an exception.
            return entries.isEmpty() ? null : entries.get(0);
        } catch (DataAccessException ex) {
            throw new ServiceException("Failed to read the IRS transmission log of person " + key.getKeyValueAsString(), ex);
        }
    }

    /**
     * Sends the records as one transmission and logs it. A record without a person id gets the
     * one of its VPID (records read from a CPE file carry the VPID in IEN).
     */
    public void sendSubmit(List<IRS1095B> records, String batchType, String correctionInd, String taxYear)
            throws ServiceException {
        try {
            for (IRS1095B record : records) {
                // Ids are resolved before the submit so that each detail row written below can
                // carry PERSON_ID.
                if (record.getPersonId() == null) {
                    // The VPID field is used when set, and IEN otherwise.
                    String vpid = record.getVpid() != null ? record.getVpid() : record.getIEN();
                    PersonIdEntityKey id = personService.getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(vpid));
                    // An unknown VPID leaves the person id null. The record is still sent, and its
                    // detail row gets a null PERSON_ID.
                    if (id != null) {
                        record.setPersonId((BigDecimal) id.getKeyValue());
                    }
                }
            }
            // The whole list goes out as one XML document. Copying it into an ArrayList makes the
            // serialized list type the same whatever List the caller passed.
            String receiptId = endpoint.submit(batchType, correctionInd, taxYear, records.size(),
                    xstream.toXML(new ArrayList<>(records)));
            // The header's generated id links the detail rows written next.
            BigDecimal transmissionId = logHeader(receiptId, batchType, correctionInd, taxYear, records.size());
            for (IRS1095B record : records) {
                // Each record is serialized on its own, apart from the batch XML, so a single
                // record can later be read back from its row.
                jdbcTemplate.update("INSERT INTO IRS_TRANSMISSION_LOG_DETAIL (TRANSMISSION_ID, PERSON_ID, TAX_YEAR, "
                        + "SUBMITTED_XML) VALUES (:transmissionId, :personId, :taxYear, :xml)", new MapSqlParameterSource()
                        .addValue("transmissionId", transmissionId).addValue("personId", record.getPersonId())
                        .addValue("taxYear", taxYear).addValue("xml", xstream.toXML(record)));
            }
        } catch (IOException | DataAccessException ex) {
            // IOException from the endpoint and database errors both surface as a
            // ServiceException.
            throw new ServiceException("Failed to transmit " + records.size() + " 1095-B records for " + taxYear, ex);
        }
    }

    public void submitCustomFile(String content, String correctionInd) throws IOException {
        // Sends caller-built content as is, with no batch type, tax year or count. It logs a
        // header only, with no detail rows, so getMostRecentTransmissionForYear does not find
        // these sends.
        logHeader(endpoint.submit(null, correctionInd, null, null, content), null, correctionInd, null, null);
    }

    private BigDecimal logHeader(String receiptId, String batchType, String correctionInd, String taxYear,
            Integer recordCount) {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbcTemplate.update("INSERT INTO IRS_TRANSMISSION_LOG (RECEIPT_ID, BATCH_TYPE, CORRECTION_IND, TAX_YEAR, "
                + "RECORD_COUNT, TRANSMISSION_DATE) VALUES (:receiptId, :batchType, :correctionInd, :taxYear, :count, "
                + "CURRENT_TIMESTAMP)", new MapSqlParameterSource().addValue("receiptId", receiptId)
                .addValue("batchType", batchType).addValue("correctionInd", correctionInd).addValue("taxYear", taxYear)
                .addValue("count", recordCount), key, new String[] { "TRANSMISSION_ID" });
        // getKey returns a Number whose concrete type depends on the driver. Going through
        // toString builds a BigDecimal from any of them.
        return new BigDecimal(key.getKey().toString());
    }
}
