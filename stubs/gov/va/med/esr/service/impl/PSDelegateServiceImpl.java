// Stand-in for PSIM, the VA person service, as ESR's PSDelegateService reaches it: the sites of a
// person are read from the MVI registry stand-in (IdmWebServiceDelegateImpl), one a correlation
// whose station is a VA facility, in the order of the station numbers.
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.LinkedHashSet;
import java.util.Set;

public class PSDelegateServiceImpl implements PSDelegateService {

    private final IdmWebServiceDelegate mvi;

    private final LookupService lookupService;

    public PSDelegateServiceImpl(IdmWebServiceDelegate mvi, LookupService lookupService) {
        this.mvi = mvi;
        this.lookupService = lookupService;
    }

    public Set getSites(VPIDEntityKey vpid) throws ServiceException {
        Set<SiteIdentity> sites = new LinkedHashSet<>();
        for (PatientIdentifier correlation : mvi.getCorrelationsByVPID(vpid.getKeyValueAsString())) {
            VAFacility facility = lookupService.getVaFacilityByStationNumber(correlation.getStationNumber());
            if (facility != null) {
                SiteIdentity site = new SiteIdentity();
                site.setVaFacility(facility);
                sites.add(site);
            }
        }
        return sites;
    }
}
