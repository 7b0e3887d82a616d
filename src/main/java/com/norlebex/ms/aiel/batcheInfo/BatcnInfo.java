/*
 * Lists the new batches the server sends and lets IeltsNewBAdapter show them. onCreate binds the
 * adapter to the batches list, then posts OP=NewBatch to Meghraj.app; the JSON array in the reply
 * is turned into BatchData rows that replace the list, and the adapter is told to redraw. Nothing
 * is stored, so the list is empty until the reply arrives.
 */
package com.norlebex.ms.aiel.batcheInfo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.ielts.BatchData;
import com.norlebex.ms.aiel.ielts.ieltsNewB.IeltsNewBAdapter;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The batches starting in new subjects, as the server lists them; a tap applies for one.
 */
public class BatcnInfo extends AppCompatActivity {
    private final ArrayList<BatchData> batches = new ArrayList<>();
    private IeltsNewBAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_info);
        adapter = new IeltsNewBAdapter(this, batches);
        ((ListView) findViewById(R.id.lvNewBatches)).setAdapter(adapter);

        MyCommand command = new MyCommand(this);
        command.add(new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    batches.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Each object needs all six keys; a missing key throws JSONException,
                        // which ends the loop, so notifyDataSetChanged is skipped.
                        batches.add(new BatchData(o.getString("id"), o.getString("batch"), o.getString("startdate"),
                                o.getString("enddate"), o.getString("timing"), o.getString("byuser")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, timeout included, gives this toast; the list stays empty.
                Toast.makeText(BatcnInfo.this, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The OP value tells the shared app address which list to return; IELTS sends
                // other OP values to the same address.
                Map<String, String> param = new HashMap<>();
                param.put("OP", "NewBatch");
                return param;
            }
        });
        command.execute();
    }
}
