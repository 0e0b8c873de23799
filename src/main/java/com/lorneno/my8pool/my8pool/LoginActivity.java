/*
 * Signs a player in: the screen's two fields are checked on the main thread, then the Login SOAP
 * call runs in TheTask off the main thread, and its answer is split into two lists of the same
 * length, federations and licences, held in this activity's fields. attemptLogin resets those
 * fields before each task starts, doInBackground fills them on the worker thread and onPostExecute
 * reads them back on the main thread. With at least one licence, the lists go to the Properties
 * singleton and FedSelectionActivity replaces this screen; with none, the password field shows the
 * incorrect-password error.
 */
package com.lorneno.my8pool.my8pool;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends AppCompatActivity {

    private EditText mLoginView;
    private EditText mPasswordView;
    /**
     * Parallel lists: entry i of both comes from the same answer string, so a federation and its
     * licence share an index.
     */
    private ArrayList<String> FederationsList;
    private ArrayList<String> LicencesList;
    private static final String NAMESPACE = "http://scores.example/";
    private static final String URL = "http://scores.example/PoolService.asmx";
    /**
     * SOAP_ACTION is NAMESPACE followed by METHOD_NAME; the request element built below is
     * METHOD_NAME in NAMESPACE.
     */
    private static final String SOAP_ACTION = "http://scores.example/Login";
    private static final String METHOD_NAME = "Login";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mLoginView = findViewById(R.id.login);
        mPasswordView = findViewById(R.id.password);
        Button mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * The login is checked first, so with both fields empty only the login field gets the error;
     * either error returns before any list is made or any call starts.
     */
    private void attemptLogin() {
        String login = mLoginView.getText().toString();
        String password = mPasswordView.getText().toString();
        // Only an empty string is refused; a value of spaces alone passes and is sent as typed.
        if (login.isEmpty()) {
            mLoginView.setError(getString(R.string.error_field_required));
            return;
        }
        if (password.isEmpty()) {
            mPasswordView.setError(getString(R.string.error_field_required));
            return;
        }

        // Fresh lists for each attempt, so one answer never adds to the entries of an earlier one.
        FederationsList = new ArrayList<>();
        LicencesList = new ArrayList<>();
        // The web service call runs in the background; onPostExecute signs in with its result
        new TheTask(login, password).execute((Void) null);
    }

    /**
     * Runs the blocking SOAP call on a worker thread, because Android refuses network access on
     * the main thread; onPostExecute then runs back on the main thread.
     */
    public class TheTask extends AsyncTask<Void, Void, Boolean> {

        private final String Login;
        private final String Password;

        TheTask(String login, String password) {
            Login = login;
            Password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("login", Login);
                request.addProperty("password", Password);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Set for a .NET asmx service, which the URL's PoolService.asmx endpoint is.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.call(SOAP_ACTION, envelope);

                // Each entry is formatted as "federation%%licence"
                SoapObject soapObject = (SoapObject) envelope.getResponse();
                // For example "FBB%%FBB-1001" adds "FBB" to FederationsList and "FBB-1001" to
                // LicencesList at the same index; text after a second "%%" is dropped, and an
                // entry with no "%%" makes s[1] throw.
                for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                    String[] s = soapObject.getProperty(i).toString().split("%%");
                    FederationsList.add(s[0]);
                    LicencesList.add(s[1]);
                }
            } catch (Exception e) {
                // Any failure ends here: the network, a SOAP fault, a response that is not a
                // SoapObject, or an entry too short to split. Entries added before the failure
                // stay in the lists.
                return null;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // No licence for an unknown login or a wrong password
            if (LicencesList.isEmpty()) {
                // A network failure or a fault before any entry also leaves the list empty, and so
                // shows this same error.
                mPasswordView.setError(getString(R.string.error_incorrect_password));
                return;
            }
            // FedSelectionActivity reads both lists from this singleton, so they must be set
            // before it starts.
            Properties prop = Properties.getInstance();
            prop.setFederationsList(FederationsList);
            prop.setLicencesList(LicencesList);
            startActivity(new Intent(LoginActivity.this, FedSelectionActivity.class));
            // Finishing takes the login screen off the back stack, so Back from the federation
            // list doesn't return here.
            finish();
        }
    }
}
