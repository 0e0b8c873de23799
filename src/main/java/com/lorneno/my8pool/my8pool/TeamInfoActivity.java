/*
 * Lists team contact details. onCreate reads the player id from Properties and starts a TheTask.
 * The task calls the getTeamInfo SOAP operation in the background. readResponse descends the
 * response to the level that has a Mobile_Team_info entry and reads one Team per child into
 * TeamListin. onPostExecute copies those teams into TeamList maps and binds them to ListView01
 * with the customteamlayout rows. The menu opens the other screens and finishes this one.
 */
package com.lorneno.my8pool.my8pool;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TeamInfoActivity extends AppCompatActivity {



    /**
     * Filled by readResponse on the worker thread and read in onPostExecute once doInBackground is
     * done.
     */
    private ArrayList<Team> TeamListin = new ArrayList<>();
    private final static String NAMESPACE = "http://service.example/";
    private static final String URL = "http://service.example/PoolService.asmx"; // Url
    /**
     * Same endpoint as the ranking screens; the operation is getTeamInfo.
     */
    private final static String SOAP_ACTION = "http://service.example/getTeamInfo";
    private final static String METHOD_NAME = "getTeamInfo";
    Properties prop;
    private String PlayerId = null;
    private TheTask mAuthTask = null;
    /**
     * Created once per activity; onPostExecute appends one map per Team, and the adapter shows
     * this same list.
     */
    ArrayList<HashMap<String, String>> TeamList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the individual-ranking layout; only its ListView01 is used, filled with
        // customteamlayout rows.
        setContentView(R.layout.activity_rank_ind);

        //get the prop
        prop = Properties.getInstance();
        // Sent as the playerId parameter of the request.
        PlayerId = prop.getPlayerId();


        // The web service call runs in the background; onPostExecute shows its result
        mAuthTask = new TheTask(PlayerId);
        mAuthTask.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_team, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // There is no menuteam case here, so that id, like any other unhandled one, only reaches
        // the superclass.
        switch(id)
        {
            // The ranking entry opens the team ranking; each target is started and this screen
            // finished.
            case R.id.menurktm : {
                Intent intent = new Intent(this, RankTeamActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.menuagenda : {
                Intent intent = new Intent(this, AgendaActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.menunews : {
                Intent intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.dashboard:{
                finish();
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public class TheTask extends AsyncTask<Void, Void, Boolean> {

        private final String LicenceId;
        private SoapSerializationEnvelope envelope;

        TheTask(String PlayerId) {
            LicenceId = PlayerId;
        }

        /**
         * Runs on the worker thread after the call. The response is nested, so the team records
         * are first located and then each record's named fields are copied into a Team. Any
         * exception ends parsing silently; teams added before it stay, and doInBackground still
         * reports success.
         */
        public void readResponse()
        {
            try {

                // A fault adds no teams.
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result != null) {

                        SoapObject soapObject = (SoapObject) envelope.getResponse();

                        // descend until the level holding the team entries
                        while(!soapObject.hasProperty("Mobile_Team_info"))
                        {
                            soapObject = (SoapObject) soapObject.getProperty(0);
                        }


                        // Each child at that level is taken as one team record.
                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                            SoapObject ic = (SoapObject) soapObject.getProperty(i);
                            final Team t = new Team();
                            // A record without one of these named properties throws here, which
                            // stops parsing at that record.
                            t.Nom = ic.getProperty("Nom").toString();
                            t.Adresse = ic.getProperty("Adresse").toString();
                            // The address, zip code and city are joined with spaces: "A", "Z" and
                            // "V" give "A Z V".
                            t.Adresse += " " + ic.getProperty("ZipCode").toString();
                            t.Adresse += " " + ic.getProperty("Ville").toString();
                            t.Telephone = ic.getProperty("Telephone").toString();
                            TeamListin.add(t);
                        }
                    }
                }
            }
            catch(Exception ex)
            {
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean Ret = null;
            try {

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("playerId",PlayerId);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                // Blocks until the service answers; any failure skips readResponse and goes to the
                // catch.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                readResponse();

                // True once the call returns, because readResponse never throws.
                Ret = true;
                return Ret;

            } catch (Exception ex){
                // A null result means the call failed; onPostExecute then shows nothing.
                Ret = null;
            }

            return Ret;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The finished task is no longer referenced.
            mAuthTask = null;
            // Only a TRUE result fills the list; null counts as failure.
            if (Boolean.TRUE.equals(success)) {
                for (Team item : TeamListin) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The keys Nom, Adresse and Telephone must match the from-array given to the
                    // adapter.
                    map.put("Nom", "" + item.Nom);
                    map.put("Adresse", item.Adresse);
                    map.put("Telephone", "" + item.Telephone);
                    TeamList.add(map);
                }

                ListView myRankList = findViewById(R.id.ListView01);
                // Nom, Adresse and Telephone go to TeamName, TeamAddres and TeamPhone in each
                // customteamlayout row.
                SimpleAdapter sa = new SimpleAdapter(TeamInfoActivity.this, TeamList, R.layout.customteamlayout,
                        new String[] {"Nom", "Adresse", "Telephone"}, new int[] {R.id.TeamName, R.id.TeamAddres, R.id.TeamPhone});
                myRankList.setAdapter(sa);

                //add a click listener to the list
                myRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Tapping a team row does nothing.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }

        }

    }

}
