/*
 * Holds one ranking row as strings; toString joins them with spaces, giving "1 Name 42".
 */
package com.lorneno.my8pool.my8pool;

import java.io.Serializable;

public class Ranking implements Serializable {
    public String Rank;
    public String Libelle;
    public String Points;

    @Override
    public String toString(){
        return  Rank + ' ' + Libelle + ' ' + Points;
    }
}
