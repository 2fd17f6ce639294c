/*
 * Insurance policy whose subscriber details are kept in a separate InsuranceSubscriber bean.
 */
package gov.va.med.esr.common.model.insurance;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PrivateInsurance extends InsurancePolicy {

    private static final long serialVersionUID = 1L;

    private InsuranceSubscriber subscriber;
}
