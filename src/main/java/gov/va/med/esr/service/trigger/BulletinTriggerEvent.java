/*
 * Carries a bulletin type fixed at construction, a field map that callers fill through addField,
 * and an optional person key. TriggerRouterImpl passes the type and the map to the bulletin
 * service.
 */
package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event that asks for a bulletin of a given type, with its data fields in the order they were added.
 */
public class BulletinTriggerEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BulletinTrigger.DataType dataType;

    /**
     * LinkedHashMap keeps first-insertion order. Adding a name again replaces its value but keeps
     * its first position.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private PersonEntityKey personId;

    public BulletinTriggerEvent(BulletinTrigger.DataType dataType) {
        this.dataType = dataType;
    }

    public void addField(String name, Object value) {
        fields.put(name, value);
    }

    public Map<String, Object> getFields() {
        // Returns the live map, not a copy, so changes made by the receiver show up in the event.
        return fields;
    }

    public BulletinTrigger.DataType getDataType() {
        return dataType;
    }

    public PersonEntityKey getPersonId() {
        return personId;
    }

    public void setPersonId(PersonEntityKey personId) {
        this.personId = personId;
    }
}
