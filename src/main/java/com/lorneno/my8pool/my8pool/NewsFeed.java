/*
 * One news item, Serializable so it can be passed as an intent extra; toString returns its title.
 */
package com.lorneno.my8pool.my8pool;

import java.io.Serializable;

public class NewsFeed implements Serializable{

    public int Id;
    public String Title;
    public String Message;
    public int Priority;

    @Override
    public String toString() {
        return Title;
    }
}
