package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;

/**
 * The Class POWEpisodeInfo.
 */
public class POWEpisodeInfo extends ExternalComponent {

	private static final long serialVersionUID = 6676716204529042734L;
	
	/** The document type. */
	private String documentType = null;
	
	/** The data source. */
	private String dataSource = null;
	
	
	/** The capture date. */
	private String captureDate = null;
	
	/** The release date. */
	private String releaseDate = null;
	
	
	/**
	 * Instantiates a new pOW episode info.
	 */
	public POWEpisodeInfo() {
		// All four fields start null, so an episode built here has no document type, source or
		// dates until they are set.
		super();
	}


	/**
	 * Gets the capture date.
	 *
	 * @return the captureDate
	 */
	public String getCaptureDate() {
		// Capture and release dates are strings kept as given. Nothing parses them or checks that
		// release follows capture.
		return captureDate;
	}


	/**
	 * Sets the capture date.
	 *
	 * @param captureDate the captureDate to set
	 */
	public void setCaptureDate(String captureDate) {
		this.captureDate = captureDate;
	}


	/**
	 * Gets the data source.
	 *
	 * @return the dataSource
	 */
	public String getDataSource() {
		// dataSource and documentType are free strings with no validation here.
		return dataSource;
	}


	/**
	 * Sets the data source.
	 *
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}


	/**
	 * Gets the document type.
	 *
	 * @return the documentType
	 */
	public String getDocumentType() {
		return documentType;
	}


	/**
	 * Sets the document type.
	 *
	 * @param documentType the documentType to set
	 */
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}


	/**
	 * Gets the release date.
	 *
	 * @return the releaseDate
	 */
	public String getReleaseDate() {
		return releaseDate;
	}


	/**
	 * Sets the release date.
	 *
	 * @param releaseDate the releaseDate to set
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	
	
	


}
