/*
 * Holds one team's name, full address line and phone number.
 */
package com.lorneno.my8pool.my8pool;

import java.io.Serializable;

public class Team implements Serializable{
    public String Nom;
    public String Adresse;
    public String Telephone;

    public Team()
    {
    }
}
