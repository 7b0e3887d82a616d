/*
 * Shows the current and the new IELTS batches in two lists. onCreate first fills both lists from
 * their tables through showBatches, then, if a network is reported, queues two requests to
 * Meghraj.app that differ only in their OP value. Each reply empties the table for its own list,
 * inserts the new rows and calls showBatches again, which rereads both tables. The tables are the
 * only link between the replies and the lists, so stored rows stay on screen when there is no
 * network.
 */
package com.norlebex.ms.aiel.ielts;

import android.database.Cursor;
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
import com.norlebex.ms.aiel.ielts.ieltsCurB.IeltsCurBAdapter;
import com.norlebex.ms.aiel.ielts.ieltsCurB.IeltsCurBDB;
import com.norlebex.ms.aiel.ielts.ieltsNewB.IeltsNewBAdapter;
import com.norlebex.ms.aiel.ielts.ieltsNewB.IeltsNewBDB;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;
import com.norlebex.ms.aiel.util.MyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The current and the new IELTS batches: what the tables hold is shown at once, then, with a
 * network, both lists are fetched, stored in place of the old rows and shown again.
 */
public class IELTS extends AppCompatActivity {
    private IeltsCurBDB curDB;
    private IeltsNewBDB newDB;
    /**
     * Filled only by readBatches, which clears them first; the adapters hold these same lists.
     */
    private final ArrayList<BatchData> curBatches = new ArrayList<>();
    private final ArrayList<BatchData> newBatches = new ArrayList<>();
    private IeltsCurBAdapter curAdapter;
    private IeltsNewBAdapter newAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ielts);
        curDB = new IeltsCurBDB(this);
        newDB = new IeltsNewBDB(this);
        curAdapter = new IeltsCurBAdapter(this, curBatches);
        newAdapter = new IeltsNewBAdapter(this, newBatches);
        ((ListView) findViewById(R.id.lvCurBatch)).setAdapter(curAdapter);
        ((ListView) findViewById(R.id.lvNewBatch)).setAdapter(newAdapter);

        // Stored rows appear at once, before any reply.
        showBatches();
        // With no network nothing is requested, and the stored rows stay on screen.
        if (MyDialog.isNetworkAvailable(this)) {
            MyCommand command = new MyCommand(this);
            // The boolean picks the table the reply writes to; the two replies can come back in
            // either order.
            command.add(batchRequest("IeltsCurBatch", true));
            command.add(batchRequest("IeltsNewBatch", false));
            command.execute();
        }
    }

    private void showBatches() {
        readBatches(curDB.getAllRecords(), curBatches);
        readBatches(newDB.getAllRecords(), newBatches);
        curAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
    }

    // Both tables have the same columns. getAllRecords gives null when the table was missing.
    private static void readBatches(Cursor cursor, ArrayList<BatchData> batches) {
        // Cleared first, so a null cursor leaves an empty list rather than the old rows.
        batches.clear();
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a missing column, and getString then throws, so both
            // tables must keep these column names.
            batches.add(new BatchData(cursor.getString(cursor.getColumnIndex(IeltsCurBDB.ID)),
                    cursor.getString(cursor.getColumnIndex(IeltsCurBDB.BATCH)),
                    cursor.getString(cursor.getColumnIndex(IeltsCurBDB.STARTDATE)),
                    cursor.getString(cursor.getColumnIndex(IeltsCurBDB.ENDDATE)),
                    cursor.getString(cursor.getColumnIndex(IeltsCurBDB.TIMING)),
                    cursor.getString(cursor.getColumnIndex(IeltsCurBDB.BYUSER))));
        }
        // Closed only after the loop; a throw in the loop leaves the cursor open.
        cursor.close();
    }

    private StringRequest batchRequest(final String op, final boolean current) {
        return new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    if (current) {
                        // The old rows are deleted before the insert loop, so the table ends with
                        // exactly the rows in the reply.
                        curDB.deleteTableData();
                    } else {
                        newDB.deleteTableData();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        if (current) {
                            curDB.insert(o.getString("id"), o.getString("batch"), o.getString("startdate"),
                                    o.getString("enddate"), o.getString("timing"), o.getString("byuser"));
                        } else {
                            newDB.insert(o.getString("id"), o.getString("batch"), o.getString("startdate"),
                                    o.getString("enddate"), o.getString("timing"), o.getString("byuser"));
                        }
                    }
                    // Rereads both tables, not only the one just written, so the other list is
                    // refreshed as well.
                    showBatches();
                } catch (JSONException e) {
                    // A reply that is not a JSON array is only logged, and the table keeps its old
                    // rows because the delete has not run yet.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown once for each failed request, so both can show it.
                Toast.makeText(IELTS.this, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // OP is IeltsCurBatch or IeltsNewBatch, as passed from onCreate.
                Map<String, String> param = new HashMap<>();
                param.put("OP", op);
                return param;
            }
        };
    }
}
