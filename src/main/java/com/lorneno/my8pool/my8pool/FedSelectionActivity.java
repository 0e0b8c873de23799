/*
 * Lets the user pick a federation before the dashboard opens. The federation names and licence ids
 * come from the Properties singleton as two parallel lists. Tapping row n stores licence n as the
 * player id, passes it to DashboardActivity as the "Retval" extra, and finishes this screen so
 * that back does not return here.
 */
package com.lorneno.my8pool.my8pool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FedSelectionActivity extends AppCompatActivity
{

    Properties prop;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fed_selection);

        prop = Properties.getInstance();
        // Must be stored in Properties before this screen starts, in the same order as the licence
        // list read on click.
        ArrayList<String> FederationArray=prop.getadapterFederation();
        ListView myFedList;
        myFedList=findViewById(R.id.ListView01);
        final ArrayAdapter<String> myarrayAdapter =
                new ArrayAdapter<>(this,
                        android.R.layout.simple_expandable_list_item_1,
                        FederationArray);

        myFedList.setAdapter(myarrayAdapter);

        myFedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The licence at the same position belongs to the selected federation
                prop.setPlayerId(prop.getadapterLicences().get(position));
                Intent intObj = new Intent(FedSelectionActivity.this,DashboardActivity.class);
                intObj.putExtra("Retval", prop.getPlayerId());
                startActivity(intObj);
                finish();
            }
        });

    }


}
