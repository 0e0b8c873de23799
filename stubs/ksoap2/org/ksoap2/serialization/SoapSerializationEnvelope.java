// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by the registry): writes the
// request's SoapObject as a SOAP 1.1 envelope and reads the answer into SoapObjects and texts.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET services want the parameters in the method's namespace. */
    public boolean dotNet;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer's body. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // An answer body without properties throws IndexOutOfBoundsException here, unlike ksoap2,
        // which returns null.
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public byte[] write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body>")
                .append(dotNet ? "<" + bodyOut.name + " xmlns=\"" : "<n0:" + bodyOut.name + " xmlns:n0=\"")
                .append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.names.get(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(bodyOut.values.get(i))))
                    .append("</").append(name).append('>');
        }
        xml.append(dotNet ? "</" : "</n0:").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Every parse failure comes as an IOException here; ksoap2's parse throws
     * XmlPullParserException for malformed XML.
     */
    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            Element answer = firstElement(body);
            if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
                bodyIn = new SoapFault(answer.getElementsByTagName("faultstring").item(0).getTextContent());
            } else {
                bodyIn = read(answer);
            }
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer", e);
        }
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                object.addProperty(child.getLocalName(), read((Element) child));
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        Node child = parent.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
