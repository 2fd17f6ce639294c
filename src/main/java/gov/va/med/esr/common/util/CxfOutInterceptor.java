/*
 * Logs each outgoing CXF message to a file. handleMessage swaps the message's output stream for a
 * caching one, fills a per-message buffer with the matched SOAP headers and the attachments, and
 * registers a LoggingCallback. When the stream closes, the callback adds the cached body after
 * them and writes the whole buffer to cxf.intercept.txt. getHeader and getAttach only fill the
 * buffer and always return null, while buildXmlDocument turns a header object into indented XML
 * through JAXB.
 */
package gov.va.med.esr.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.io.CacheAndWriteOutputStream;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.io.CachedOutputStreamCallback;
import org.apache.cxf.message.Attachment;
import org.apache.cxf.message.Message;

import us.gov.treasury.irs.ext.aca.air._7.ACABulkBusinessHeaderRequestType;
import us.gov.treasury.irs.ext.aca.air._7.ACATrnsmtManifestReqDtlType;

import weblogic.xml.security.wsse.Security;

public class CxfOutInterceptor extends LoggingOutInterceptor {

	/**
	 * Running in the pre-stream phase lets handleMessage replace the output stream before the body
	 * is written to it.
	 */
	public CxfOutInterceptor() {
		//use the constructor that allows us to set the phase to pre-stream
    	super("pre-stream");
	}
	
	String soapXml = "";

	public void handleMessage(Message message) throws Fault {

		this.setPrettyLogging(true);
		this.setShowBinaryContent(true);
        this.setShowMultipartContent(true);
		
        //now, prepare the OutputStream to log the body of the request
        final OutputStream out = message.getContent(OutputStream.class);
        // The caching stream still writes through to the original stream, so the message is sent
        // unchanged while a copy is kept for onClose.
        final CacheAndWriteOutputStream newOut = new CacheAndWriteOutputStream(out);
        message.setContent(OutputStream.class, newOut);
        
        // Each message gets its own buffer, so its log holds only this message.
        final StringBuilder builder = new StringBuilder();
        getHeader(message, builder);
        getAttach(message, builder);
        // Headers and attachments must already be in the buffer here, since onClose appends the
        // body after them, giving the order headers, attachments, body.
        newOut.registerCallback(new LoggingCallback(builder));
	}
	
	public class LoggingCallback implements CachedOutputStreamCallback {

        private final StringBuilder builder;

        public LoggingCallback(StringBuilder builder) {
            this.builder = builder;
        }

        /**
         * Nothing is logged on flush, so logging waits for close, when the whole body is in the
         * cache.
         */
        public void onFlush(CachedOutputStream cos) {

        }
        
        public void onClose(CachedOutputStream cos) {
            try {

                // limit comes from the inherited logging settings and caps how much of the cached
                // body is copied into the buffer.
                cos.writeCacheTo(builder, limit);
                
                String soapXml = builder.toString();

                //Create a new file instance
                FileWriter f = null;
                
			try {

                    // FileWriter without the append flag truncates the file, so it holds only the
                    // most recently closed message, in the process's working directory.
                    f = new FileWriter(new File("cxf.intercept.txt"));
                    
                    // Failures opening or writing the file are caught and dropped, so sending the
                    // message goes on regardless.
                    f.append(soapXml);
                    
                } catch (Exception ex) {

                } finally {

                    if (f != null) {
                        IOUtils.closeQuietly(f);
                    }

                }

            } catch (Exception e) {

            }
        }
    }
	
	protected String getHeader(Message message, StringBuilder builder)
    {
		final List<Header> headers = (List<Header>) message.get(Header.HEADER_LIST);
		//Traverse the list and append the matching headers as XML.
		if(null != headers) {
			for(Header header: headers) {
				// Header local names are compared case-insensitively with the simple class names,
				// and a header matching none of the three is left out of the log.
				if (header.getName().getLocalPart().equalsIgnoreCase(ACATrnsmtManifestReqDtlType.class.getSimpleName())) {
					// If marshalling fails, buildXmlDocument returns null and StringBuilder.append
					// writes the text "null" at this spot.
					final String m = buildXmlDocument(new JAXBElement<ACATrnsmtManifestReqDtlType>(new QName(ACATrnsmtManifestReqDtlType.class.getSimpleName()),
																						  ACATrnsmtManifestReqDtlType.class,
																						  (ACATrnsmtManifestReqDtlType)header.getObject()));
					builder.append(m);
				}
				if(header.getName().getLocalPart().equalsIgnoreCase(ACABulkBusinessHeaderRequestType.class.getSimpleName())) {
					final String m = buildXmlDocument(new JAXBElement<ACABulkBusinessHeaderRequestType>(new QName(ACABulkBusinessHeaderRequestType.class.getSimpleName()),
																							  ACABulkBusinessHeaderRequestType.class,
																							  (ACABulkBusinessHeaderRequestType)header.getObject()));
					builder.append(m);
				}
				if (header.getName().getLocalPart().equalsIgnoreCase(Security.class.getSimpleName())) {
					// The security header carries credentials: only its presence is logged.
				      builder.append("<" + Security.class.getSimpleName() + "/>");
				}
			}
		} else {
			// This marker takes the place of the headers, so the log still shows they were absent.
			builder.append("HEADERS ARE NULL");
		}
			
		return null;
    }
	
	protected String getAttach(Message message, StringBuilder builder)
    {
		try  {
			// Each attachment is logged through its toString, and an exception while reading them
			// is dropped, keeping whatever was appended before it.
			final Collection<Attachment> att = message.getAttachments();
			if(att != null) {
				final Iterator it = att.iterator();
				while(it.hasNext()) {
				    Object o = it.next();
				    builder.append(o.toString());
				}
			}
		}
		catch(Exception ex){
			//fall through
		}
		return null;
    }
	
/**
     * @param document
     * 
     * @return String representation of the given jaxb element.  Can return null.
     */
    private String buildXmlDocument(JAXBElement document) {
        final Class clazz = document.getValue().getClass();
        try {
            // The context is built from the package of the value's runtime class, so that package
            // needs a JAXB ObjectFactory or jaxb.index, and a new context is created on every
            // call.
            final JAXBContext context = JAXBContext.newInstance(clazz.getPackage().getName());
            final Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            final StringWriter sw = new StringWriter();
            m.marshal(document, sw);
            return sw.toString();
        } 
        catch(JAXBException e) {
            return null;
        }
    }

}
