/*
 * Holds one agenda entry's date, description and id; toString returns only the description.
 */
package com.lorneno.my8pool.my8pool;

public class Agenda {
    public String DateEvent;
    public String Description;
    public int Id;

    @Override
    public String toString() {
        return Description;
    }
}
