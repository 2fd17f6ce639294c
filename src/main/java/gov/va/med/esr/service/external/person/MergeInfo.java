package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

import java.util.Date;

/**
 * The Class MergeInfo.
 */
public class MergeInfo extends ExternalComponent {

	/**
	 * A fixed serialVersionUID keeps serialized merge records compatible while the four fields
	 * stay unchanged.
	 */
	private static final long serialVersionUID = -5967458436081154498L;
	
	/** The primary person vpid. */
	private String primaryPersonVPID;
	
	/** The seconday person vpid. */
	private String secondayPersonVPID;
	
	/** The merge start date. */
	private Date mergeStartDate;
	
	/** The merge end date. */
	private Date mergeEndDate;

}
