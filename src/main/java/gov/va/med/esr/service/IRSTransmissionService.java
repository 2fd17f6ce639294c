package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Transmission of 1095-B data to the IRS and its log.
 */
public interface IRSTransmissionService {

    /**
     * The tax year is text here and in sendSubmit, but an int in combineAllPeriods.
     */
    IrsTransmissionLogDetailEntry getMostRecentTransmissionForYear(PersonEntityKey key, String taxYear, boolean withSubmittedData)
            throws ServiceException;

    /**
     * @return one MEC period covering all of the person's periods in the tax year
     */
    MECPeriod combineAllPeriods(BigDecimal personId, int taxYear);

    /**
     * Failures arrive as ServiceException, while submitCustomFile throws IOException.
     */
    void sendSubmit(List<IRS1095B> records, String batchType, String correctionInd, String taxYear)
            throws ServiceException;

    /**
     * Submits a transmission whose content is given as is.
     */
    void submitCustomFile(String content, String correctionInd) throws IOException;
}
