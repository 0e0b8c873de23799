/*
 * Shows the player's individual ranking as a list. onCreate reads the player id from the shared
 * Properties instance and starts a TheTask. The task calls the IndivRanking SOAP operation on a
 * background thread and parses each returned row into a Ranking in RankListin. onPostExecute then
 * runs on the UI thread and turns those rows into maps bound to the ListView01 rows. The options
 * menu opens the other screens and finishes this one each time.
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
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RankIndActivity extends AppCompatActivity  {

    /**
     * Filled by readResponse on the background thread and read only in onPostExecute, which
     * AsyncTask runs after doInBackground has returned, so the list is complete when it is read.
     */
    public List<Ranking> RankListin = new ArrayList<>();
    /**
     * Working reference: readResponse gives it a new Ranking for every row before adding that row
     * to RankListin.
     */
    private Ranking ranking = null;
    /**
     * The request element is METHOD_NAME in NAMESPACE, and SOAP_ACTION is that namespace followed
     * by the same method name.
     */
    private final static String NAMESPACE = "http://service.example/";
    private static final String URL = "http://service.example/PoolService.asmx"; // Url
    private final static String SOAP_ACTION = "http://service.example/IndivRanking";
    private final static String METHOD_NAME = "IndivRanking";
    Properties prop;
    private String PlayerId = null;
    private TheTask mAuthTask = null;
    private static final int REQUEST_READ_CONTACTS = 0;
    /**
     * Rows handed to the SimpleAdapter, one map per Ranking, built in onPostExecute.
     */
    private ArrayList<HashMap<String, String>> RankList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_ind);

        //get the prop
        prop = Properties.getInstance();
        // Read before the task starts so that the task can send it as the playerId parameter.
        PlayerId = prop.getPlayerId();

        // The web service call runs in the background; onPostExecute shows its result
        mAuthTask = new TheTask(PlayerId);
        mAuthTask.execute();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rankind, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id)
        {
            // Each navigation case starts its target and finishes this activity so it does not
            // stay on the back stack; this item opens the team ranking.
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
            case R.id.menuteam : {
                Intent intent = new Intent(this, TeamInfoActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            // Only finishes, which returns to the screen below this one.
            case R.id.dashboard:{
                finish();
                break;
            }
            default:
                break;
        }

        // Every case still ends here, so handled items are also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }




    public class TheTask extends AsyncTask<Void, Void, Boolean> {

        private final String LicenceId;
        private SoapSerializationEnvelope envelope;

        TheTask(String PlayerId) {
            LicenceId = PlayerId;
        }

        /**
         * Called only from doInBackground after the call returns, so it fills RankListin off the
         * UI thread. Each response property is a string of three fields joined by "%%". For
         * example, "3%%Name%%120" gives Rank "3", Libelle "Name" and Points "120". Exceptions are
         * swallowed: a row with fewer than three fields throws on the index and ends parsing, and
         * the rows already added are kept.
         */
        public void readResponse()
        {
            try {
                // A fault adds no rows, yet doInBackground still reports success, so an empty list
                // is shown.
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    // A null body also adds no rows.
                    if (result != null) {
                        SoapObject soapObject = (SoapObject) envelope.getResponse();
                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                            ranking = new Ranking();
                            String message = soapObject.getProperty(i).toString();
                            //char split
                            String tab[] = message.split("%%");
                            ranking.Rank = tab[0];
                            ranking.Libelle = tab[1];
                            ranking.Points = tab[2];

                            RankListin.add(ranking);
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
                // Sends the player id read in onCreate.
                request.addProperty("playerId",PlayerId);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Turns on ksoap2's .NET compatibility mode to match the ASMX endpoint.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                // Blocks until the HTTP round trip ends; a network or parse failure throws here
                // and skips readResponse.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                readResponse();

                // True whenever the call returns, because readResponse never throws; null only
                // when the call itself failed.
                Ret = true;
                return Ret;

            } catch (Exception ex){
                Ret = null;
            }

            return Ret;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
            // Boolean.TRUE.equals treats the null failure result as false, so a failed call leaves
            // the list unset.
            if (Boolean.TRUE.equals(success)) {
                RankList = new ArrayList<HashMap<String, String>>();
                    for (Ranking item : RankListin) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("rank", "" + item.Rank);
                    map.put("libelle", item.Libelle);
                    map.put("pt", "" + item.Points);
                    RankList.add(map);
                }

                ListView myRankList = findViewById(R.id.ListView01);
                // The keys rank, libelle and pt map in order onto the three TextViews of each
                // view_items row.
                SimpleAdapter sa = new SimpleAdapter(RankIndActivity.this, RankList, R.layout.view_items,
                        new String[] {"rank", "libelle", "pt"},
                        new int[] {R.id.textViewRank, R.id.textViewName,R.id.textViewPoints});
                myRankList.setAdapter(sa);

                //add a click listener to the list
                myRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Empty handler: tapping a row does nothing.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }

        }

    }
}
