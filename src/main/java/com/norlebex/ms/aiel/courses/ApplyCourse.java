/*
 * A form that applies for the course named by the "Course" extra. Submit checks the mobile field
 * and the network, shows a blocking progress dialog, then posts the form to Meghraj.inst with
 * OP=ApplyCourse and this install's id. The server's reply is shown as a toast, and the screen
 * closes only when that reply contains "Successfully"; on an error the dialog is dismissed and the
 * form stays filled in.
 */
package com.norlebex.ms.aiel.courses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;
import com.norlebex.ms.aiel.util.MyDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The form to apply for the batch named by the "Course" extra; checked and sent like the forms of
 * MyDialog, and closed when the server's reply says "Successfully".
 */
public class ApplyCourse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_course);
        // Final so the click handler and getParams can read it later.
        final String course = getIntent().getStringExtra("Course");
        ((TextView) findViewById(R.id.tvACcourse)).setText(course);
        final EditText etName = findViewById(R.id.etACname);
        final EditText etMob = findViewById(R.id.etACmob);
        final EditText etEmail = findViewById(R.id.etACemail);

        findViewById(R.id.btnACsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, not the digits: "98765" is rejected, while any ten
                // characters pass.
                if (etMob.getText().length() < 10) {
                    Toast.makeText(ApplyCourse.this, "Please check your mobile no.", Toast.LENGTH_SHORT).show();
                } else if (!MyDialog.isNetworkAvailable(ApplyCourse.this)) {
                    Toast.makeText(ApplyCourse.this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    final ProgressDialog pd = new ProgressDialog(ApplyCourse.this);
                    pd.setMessage("Please wait..");
                    pd.setTitle("Apply for " + course);
                    // Touching outside the dialog does not dismiss it; only a reply or an error
                    // does.
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();

                    MyCommand command = new MyCommand(ApplyCourse.this);
                    command.add(new StringRequest(Request.Method.POST, Meghraj.inst, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The reply text is shown as the server sent it, whatever it says.
                            Toast.makeText(ApplyCourse.this, s, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            // The match is case-sensitive and can sit anywhere in the reply.
                            if (s.contains("Successfully")) {
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A timeout gets its own message so the user knows a retry may work.
                            if (volleyError instanceof TimeoutError) {
                                Toast.makeText(ApplyCourse.this, "Oops. Timeout please try again.!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ApplyCourse.this, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> p = new HashMap<>();
                            p.put("OP", "ApplyCourse");
                            p.put("Course", course);
                            p.put("Name", etName.getText().toString());
                            p.put("Mobile", etMob.getText().toString());
                            p.put("Email", etEmail.getText().toString());
                            // The same id is sent with every form from this install.
                            p.put("User", Meghraj.getUser(ApplyCourse.this));
                            return p;
                        }
                    });
                    command.execute();
                }
            }
        });
    }
}
