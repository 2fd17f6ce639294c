package gov.va.med.fw.model;

/**
 * Identifies a stored entity by its key value.
 */
public interface EntityKey {

    Object getKeyValue();

    /**
     * The key value in String form.
     */
    String getKeyValueAsString();
}
