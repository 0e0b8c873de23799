/*
 * Process-wide store for values shared between screens: the chosen player id, the parallel
 * federation and licence lists, the team lists and names, and a meet id. Every field is static, so
 * the instance from getInstance and any other instance see the same values. Setters store the
 * given reference as it is.
 */
package com.lorneno.my8pool.my8pool;

import java.util.ArrayList;

public class Properties {

    private static Properties mInstance= null;
    static String PlayerId;
    static ArrayList<String> FederationsList;
    static ArrayList<String> LicencesList;
    static ArrayList<String> ListTeam1;
    static ArrayList<String> ListTeam2;
    static String TeamName1;
    static String TeamName2;
    static String MeetId;
    protected Properties(){}

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Properties getInstance(){
        if(null == mInstance){
            mInstance = new Properties();
        }
        return mInstance;
    }

    public void setPlayerId(String s)
    {
        PlayerId=s;
    }

    /**
     * setLicencesList and setadapterLicences write the same field, as do setFederationsList and
     * setadapterFederation.
     */
    public void setLicencesList(ArrayList<String> s) { LicencesList=s; }

    public void setFederationsList(ArrayList<String> s){ FederationsList=s; }

    public String getPlayerId()
    {
        return PlayerId;
    }

    public void setMeetId(String s){ MeetId=s; }

    public String getMeetId(){
        return MeetId;
    }

    public void setadapterFederation(ArrayList<String> s) {
        FederationsList=s;
    }

    public ArrayList<String> getadapterFederation() {
        return FederationsList;
    }

    public void setadapterLicences(ArrayList<String> s) {
        LicencesList=s;
    }

    public ArrayList<String> getadapterLicences() {
        return LicencesList;
    }

    public void setadapterTeam1(ArrayList<String> s) {
        ListTeam1=s;
    }

    public ArrayList<String> getadapterTeam1() {
        return ListTeam1;
    }

    public void setadapterTeam2(ArrayList<String> s) {
        ListTeam2=s;
    }

    public ArrayList<String> getadapterTeam2() {
        return ListTeam2;
    }

    public void setTeamName1(String s){
        TeamName1=s;
    }

    public String getTeamName1(){
        return TeamName1;
    }

    public void setTeamName2(String s){
        TeamName2=s;
    }

    public String getTeamName2(){
        return TeamName2;
    }
}
