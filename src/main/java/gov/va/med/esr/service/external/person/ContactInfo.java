package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.AddressCollection;
import gov.va.med.esr.service.external.person.collections.EmailCollection;
import gov.va.med.esr.service.external.person.collections.PhoneCollection;

/**
 *  Information about the contact, per se, not the entity
 *  themselves. Entity can have more than one contact.
 *  
 */
public class ContactInfo extends ExternalComponent
{

    /* Default to non-changing serial uid */
    private static final long serialVersionUID = 858769381656428651L;
    
    /**
     * Collections start null, not empty, so check for null before iterating; each contact of an
     * entity holds its own collections.
     */
    private AddressCollection addresses;
    private PhoneCollection phones;
    private EmailCollection emails;
    
    /**
     * @return Returns the addresses.
     */
    public AddressCollection getAddresses() {
        // Returns the stored collection itself, so changes through it affect this contact.
        return addresses;
    }
    /**
     * @param addresses The addresses to set.
     */
    public void setAddresses(AddressCollection addresses) {
        this.addresses = addresses;
    }
    /**
     * @return Returns the emails.
     */
    public EmailCollection getEmails() {
        return emails;
    }
    /**
     * @param emails The emails to set.
     */
    public void setEmails(EmailCollection emails) {
        this.emails = emails;
    }
    /**
     * @return Returns the phones.
     */
    public PhoneCollection getPhones() {
        return phones;
    }
    /**
     * @param phones The phones to set.
     */
    public void setPhones(PhoneCollection phones) {
        this.phones = phones;
    }

}
