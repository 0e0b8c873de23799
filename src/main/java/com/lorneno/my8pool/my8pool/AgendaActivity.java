/*
 * Shows the current player's agenda as a two-line list. onCreate reads the player id from the
 * Properties singleton and starts TheTask. Its doInBackground sends a SOAP getAgendaById request,
 * then readResponse splits each returned string into an Agenda and appends it to AgendaList. Back
 * on the UI thread, onPostExecute turns AgendaList into date/title maps for a SimpleAdapter bound
 * to the ListView. Each options menu choice opens another screen and finishes this one, so this
 * screen is not kept behind it.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AgendaActivity extends AppCompatActivity
{

    /**
     * Replaced by a new Agenda for every parsed entry in readResponse; the instance made in
     * onCreate is never added to the list.
     */
    private Agenda agenda = null;
    Properties prop;
    SimpleAdapter sa;
    private String PlayerId = null;
    private TheTask mAuthTask = null;
    private static final int REQUEST_READ_CONTACTS = 0;
    private static final String NAMESPACE = "http://scores.example/";
    private static final String URL = "http://scores.example/PoolService.asmx";
    private static final String SOAP_ACTION = "http://scores.example/getAgendaById";
    private static final String METHOD_NAME = "getAgendaById";
    /**
     * Written on the background thread by readResponse and read on the UI thread in onPostExecute;
     * AsyncTask runs onPostExecute only after doInBackground returns, so the two never overlap.
     */
    public List<Agenda> AgendaList=new ArrayList<>();
    /**
     * Row maps built in onPostExecute; their keys "date" and "title" must match the from-array
     * passed to the SimpleAdapter.
     */
    private ArrayList<Map<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        prop = Properties.getInstance();
        PlayerId = prop.getPlayerId();
        agenda = new Agenda();
        // The web service call runs in the background; onPostExecute shows its result
        mAuthTask = new TheTask(PlayerId);
        mAuthTask.execute((Void) null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_agenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each screen choice starts its activity and then finishes this one; the dashboard item
        // only finishes, which returns to the screen that started this one.
        switch(id){
            case R.id.menurkind:
                Intent intent= new Intent(this, RankIndActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.menurktm:
                Intent intentrktm= new Intent(this, RankTeamActivity.class);
                startActivity(intentrktm);
                finish();
                break;
            case R.id.menuteam:
                Intent intentTInfo= new Intent(this, TeamInfoActivity.class);
                startActivity(intentTInfo);
                finish();
                break;
            case R.id.menunews:
                Intent intentNews= new Intent(this, NewsActivity.class);
                startActivity(intentNews);
                finish();
                break;
            case R.id.dashboard:finish(); break;

        }

        // Reached for every item, handled or not, so the superclass still gets the selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the SOAP call off the UI thread; yields true when the call completes and null when
     * building or sending the request throws.
     */
    public class TheTask extends AsyncTask<Void, Void, Boolean> {

        private final String LicenceId;
        private SoapSerializationEnvelope envelope;

        TheTask(String PlayerId) {
            LicenceId = PlayerId;
        }

        public void readResponse() {

            try {

                // On a SOAP fault no entries are added, so the list shown is empty.
                if (envelope.bodyIn instanceof SoapFault)
                {
                    String str=((SoapFault)envelope.bodyIn).faultstring;

                }
                else
                {

                    SoapObject result = (SoapObject) envelope.bodyIn;

                    if (result != null) {

                        // getResponse gives the result element; each of its child properties is
                        // one agenda entry.
                        SoapObject  soapObject = (SoapObject) envelope.getResponse();

                        // Each entry is formatted as "date%%description"
                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                            agenda= new Agenda();
                            String strSplit = soapObject.getProperty(i).toString();
                            // For "a%%b", DateEvent is "a" and Description "b"; an entry without
                            // "%%" makes s[1] throw, and the catch below keeps only the entries
                            // added before it.
                            String[] s = strSplit.split("%%");
                            agenda.DateEvent = s[0];
                            agenda.Description = s[1];
                            AgendaList.add(agenda);

                        }



                    }
                }

            }catch (Exception e) {

            }
        }



        @Override
        protected Boolean doInBackground(Void... params)
        {

            try {

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // The request sends the player id that onCreate read from Properties.
                request.addProperty("playerId",PlayerId);


                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 format the request in the style an ASP.NET service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                // Blocks until the reply is parsed into the envelope; network or parse errors
                // throw here and the task ends with null.
                httpTransport.call(SOAP_ACTION, envelope);


                // readResponse catches its own exceptions, so a malformed reply still ends with
                // true.
                readResponse();
            } catch (Exception e) {

                return null;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the handle once the task has finished.
            mAuthTask = null;

            // A null result leaves the ListView without an adapter.
            if (success != null && success) {
                list = new ArrayList<Map<String, String>>();
                Iterator<Agenda> iterator = AgendaList.iterator();
                while(iterator.hasNext())
                {
                    Agenda item = iterator.next();
                    HashMap<String, String> it = new HashMap<String, String>();
                    it.put("date", item.DateEvent);
                    it.put("title", item.Description);
                    list.add(it);
                }

                // Each row of custommeetlayout shows "date" in Text1 and "title" in Text2.
                sa = new SimpleAdapter(AgendaActivity.this, list,
                        R.layout.custommeetlayout,
                        new String[] { "date","title" },
                        new int[] {R.id.Text1, R.id.Text2 });

                ListView myAgendalist = findViewById(R.id.ListView01);
                myAgendalist.setAdapter(sa);
                myAgendalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        }


    }
}
