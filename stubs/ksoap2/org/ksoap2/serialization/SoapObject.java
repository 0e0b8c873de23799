// Stand-in for ksoap2's SoapObject (ksoap2 is not served by the registry): an element with named
// properties, each a SoapObject or, for an element holding only text, that text.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /**
     * Text values come back as String here; ksoap2 gives a SoapPrimitive, whose toString is the
     * text.
     */
    public Object getProperty(int index) {
        return values.get(index);
    }

    public Object getProperty(String name) {
        if (!hasProperty(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(names.indexOf(name));
    }

    public int getPropertyCount() {
        return values.size();
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }
}
