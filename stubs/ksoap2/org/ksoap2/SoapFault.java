// Stand-in for ksoap2's SoapFault (ksoap2 is not served by the registry): a soap:Fault answer.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /**
     * Only faultstring here; ksoap2's SoapFault also holds faultcode, faultactor and detail.
     */
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
