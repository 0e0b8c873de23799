// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by the registry): only what the app calls.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;

    /** The body of the answer: its first element, or a SoapFault. */
    public Object bodyIn;

    /**
     * The version is ignored in this stub, unlike ksoap2, which keeps it.
     */
    public SoapEnvelope(int version) {
    }
}
