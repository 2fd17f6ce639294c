/*
 * Collects the change events of one demographics notification in the order they are added;
 * getChangeEvents hands out the live list, so edits made through it change the summary.
 */
package gov.va.med.esr.service.external.demographics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The demographics changes of one notification.
 */
public class DemographicsChangeSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Final and created here, so the list is never null; an empty summary simply yields no events.
     */
    private final List<DemographicsChangeEvent> changeEvents = new ArrayList<>();

    public List<DemographicsChangeEvent> getChangeEvents() {
        return changeEvents;
    }

    public void addChangeEvent(DemographicsChangeEvent changeEvent) {
        changeEvents.add(changeEvent);
    }
}
