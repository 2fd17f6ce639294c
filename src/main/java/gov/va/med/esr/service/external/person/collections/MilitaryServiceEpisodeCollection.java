package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * Collection of military service episodes.
 */
public class MilitaryServiceEpisodeCollection implements Serializable {

    /**
     * Fixed UID; a computed one would shift whenever members are added.
     */
    private static final long serialVersionUID = 1L;
}
