/*
 * Serializable collection type for assets; it declares no fields or elements.
 */
package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of assets.
 */
public class AssetCollection implements Serializable {

    private static final long serialVersionUID = 1L;
}
