/*
 * Main screen opened after federation selection, showing the player's average, frame counts,
 * points, ranking, next meeting and the first two news lines. onCreate takes the player id from
 * the Properties singleton and starts TheTask. Its doInBackground sends the GeTDashboard SOAP
 * request, readResponse fills a new Dashboard from the Mobile_DashBoard element, and onPostExecute
 * copies the fields into TextViews. Menu choices open the other screens without finishing this
 * one, so each of them returns here when it finishes.
 */
package com.lorneno.my8pool.my8pool;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DashboardActivity extends AppCompatActivity {

    /**
     * readResponse replaces this with a fresh Dashboard; onPostExecute reads whichever instance
     * was set last.
     */
    private Dashboard dash = null;
    Properties prop;
    private String PlayerId = null;
    private TheTask mAuthTask = null;
    private static final int REQUEST_READ_CONTACTS = 0;
    private static final String NAMESPACE = "http://scores.example/";
    private static final String URL = "http://scores.example/PoolService.asmx";
    private static final String SOAP_ACTION = "http://scores.example/GeTDashboard";
    private static final String METHOD_NAME = "GeTDashboard";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Properties prop = Properties.getInstance();
        PlayerId = prop.getPlayerId();
        dash = new Dashboard();
        // The web service call runs in the background; onPostExecute shows its result
        mAuthTask = new TheTask(PlayerId);
        mAuthTask.execute((Void) null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No case calls finish, so this activity stays under each screen it opens and shows again
        // when that screen finishes.
        switch(id){
            case R.id.menurkind:
                Intent intent= new Intent(this, RankIndActivity.class);
                startActivity(intent);
                break;
            case R.id.menurktm:
                Intent intentrktm= new Intent(this, RankTeamActivity.class);
                startActivity(intentrktm);
                break;
            case R.id.menuagenda:
                Intent intentagd= new Intent(this, AgendaActivity.class);
                startActivity(intentagd);
                break;
            case R.id.menuteam:
                Intent intentTInfo= new Intent(this, TeamInfoActivity.class);
                startActivity(intentTInfo);
                break;
            case R.id.menunews:
                Intent intentNews= new Intent(this, NewsActivity.class);
                startActivity(intentNews);
                break;

        }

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

                // On a SOAP fault dash is not replaced, so the Dashboard made in onCreate, with
                // all fields null, is what gets shown.
                if (envelope.bodyIn instanceof SoapFault)
                {
                    String str=((SoapFault)envelope.bodyIn).faultstring;

                }
                else
                {

                    SoapObject result = (SoapObject) envelope.bodyIn;

                    if (result != null) {

                        SoapObject  soapObject = (SoapObject) envelope.getResponse();
                        // The fresh Dashboard is made before the Mobile_DashBoard check, so a
                        // reply without that element leaves every field null.
                        dash = new Dashboard();

                        if (soapObject.hasProperty("Mobile_DashBoard")) {
                            SoapObject subSoapObject = (SoapObject) soapObject.getProperty("Mobile_DashBoard");
                            // That exact text is shown as "0.0%"; any other Avg value is shown as
                            // received.
                            if (subSoapObject.getProperty("Avg").toString().equals("Non Numérique %"))
                            {
                                dash.Avg ="0.0%";

                            }
                            else
                            {
                                dash.Avg =subSoapObject.getProperty("Avg").toString();
                            }

                            // Points comes from the Rank property, while the ranking line is built
                            // from PositionPlayer and MaxPlayer.
                            dash.Points = subSoapObject.getProperty("Rank").toString();
                            dash.MaxPlayer = subSoapObject.getProperty("MaxPlayer").toString();
                            dash.PositionPlayer = subSoapObject.getProperty("PositionPlayer").toString();
                            dash.DoneFrame= subSoapObject.getProperty("DoneFrame").toString();
                            dash.FrameWin = subSoapObject.getProperty("WinFrame").toString();
                            dash.FrameLost= subSoapObject.getProperty("LostFrame").toString();
                            // Every child of News is appended in order, and onPostExecute shows at
                            // most the first two.
                            SoapObject subSoapObjectNew = (SoapObject) subSoapObject.getProperty("News");
                            dash.News= new ArrayList<String>();
                            for (int i = 0; i < subSoapObjectNew.getPropertyCount(); i++) {
                                dash.News.add(subSoapObjectNew.getProperty(i).toString());

                            }
                            // Formatted as "date%%team"
                            String strSplit = subSoapObject.getProperty("NextMeeting").toString();
                            // For "a%%b", DateMeeting is "a" and NextMeeting "b"; without "%%",
                            // s[1] throws, and the catch keeps the fields set above while
                            // NextMeeting stays null.
                            String[] s = strSplit.split("%%");

                            dash.DateMeeting = s[0];
                            dash.NextMeeting = s[1];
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


                // readResponse catches its own exceptions, so a partly parsed reply still ends
                // with true.
                readResponse();
            } catch (Exception e) {

                return null;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;

            // A null result leaves every TextView with its layout text.
            if (success != null && success) {
                TextView TVAvg = findViewById(R.id.inputAvg);
                TextView TVDoneFrame = findViewById(R.id.inputDoneFrame);
                TextView TVLostFrame = findViewById(R.id.inputLostFrame);
                TextView TVWinFrame = findViewById(R.id.inputWinFrame);
                TextView TVDateMeet = findViewById(R.id.inputDateMeet);
                TextView TVTeamMeet = findViewById(R.id.inputTeamMeet);
                TextView TVPoint = findViewById(R.id.inputPoint);
                TextView TVRanking = findViewById(R.id.inputRanking);
                TextView TVNews1 = findViewById(R.id.inputNews1);
                TextView TVNews2 = findViewById(R.id.inputNews2);

                TVAvg.setText(dash.Avg);
                TVDoneFrame.setText(dash.DoneFrame);
                TVWinFrame.setText(dash.FrameWin);
                TVLostFrame.setText(dash.FrameLost);
                TVPoint.setText(dash.Points);
                // Shown as position over total, e.g. PositionPlayer 3 and MaxPlayer 12 give
                // "3/12".
                TVRanking.setText(dash.PositionPlayer+"/"+dash.MaxPlayer);
                TVTeamMeet.setText(dash.NextMeeting);
                // A missing or empty first news line clears TVNews1, so with a one-item News list
                // TVNews1 gets that item and the check below blanks TVNews2.
                if(dash.News != null && dash.News.size() > 0 && !dash.News.get(0).isEmpty()){TVNews1.setText(dash.News.get(0));
                }
                else {
                    TVNews1.setText("");
                }
                if(dash.News != null && dash.News.size() > 1 && !dash.News.get(1).isEmpty()){TVNews2.setText(dash.News.get(1));
                }
                else {
                    TVNews2.setText("");
                }

                TVDateMeet.setText(dash.DateMeeting);
            }
        }


    }
}
