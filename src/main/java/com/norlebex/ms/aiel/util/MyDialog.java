/*
 * Builds the app's small pop-up interface: restyled toasts, a rating form, two query forms, a
 * word-of-the-day card, contact and version dialogs, plus a connectivity check and an intent
 * builder for the social page. Each dialog method puts a layout into a new Dialog, wires listeners
 * that close over its local views and state, and calls show() last. The three form dialogs share
 * one flow: validate on submit, show a progress dialog that touches outside it do not close, add a
 * Volley POST with the form fields to a MyCommand, then call execute(). The response and error
 * listeners dismiss the progress dialog, and the form itself closes only when the reply text
 * contains "Successfully".
 */
package com.norlebex.ms.aiel.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and no fields exist, so each call gets its own dialog, views and captured
 * locals, and nothing carries over between calls.
 */
public class MyDialog {
    /**
     * Shows a short toast with the app background shape, white 14sp text and 20 px horizontal
     * padding. The styling steps use the view from getView() and its android.R.id.message child
     * directly, so they need that default toast view to be present.
     */
    public static void showShortToast(Context context, String string) {
        Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);

        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_back_shape);
        TextView message = view.findViewById(android.R.id.message);
        message.setPadding(20,0,20,0);
        message.setShadowLayer(11,0,0,0);
        message.setTextColor(context.getResources().getColor(R.color.white));
        message.setTextSize(14);

        toast.show();
    }

    /**
     * Same styling steps as showShortToast; only the duration passed to makeText differs
     * (LENGTH_LONG).
     */
    public static void showLongToast(Context context, String string) {
        Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_back_shape);
        TextView message = view.findViewById(android.R.id.message);
        message.setPadding(20,0,20,0);
        message.setShadowLayer(11,0,0,0);
        message.setTextColor(context.getResources().getColor(R.color.white));
        message.setTextSize(14);

        toast.show();
    }

    /**
     * Feedback form: the user picks a star rating and writes a message, and submit posts both with
     * OP=ViewsAbout and the current user.
     */
    public static void views(Context context){
        final Dialog dialog = new Dialog(context);
        // The window animation style is set on the window attributes before the content view, so
        // both showing and dismissing use PauseDialogAnimation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Send Your Views about NLA");
        dialog.setContentView(R.layout.view_about_aiel);

        final RatingBar rb = dialog.findViewById(R.id.rbUV);
        final EditText etMsg = dialog.findViewById(R.id.etUVmsg);
        Button btnSubmit = dialog.findViewById(R.id.btnUVsubmit);

        // One-element array so the anonymous listeners can both update and read the rating, since
        // inner classes may only capture effectively final locals; 0 means no rating has been
        // chosen yet.
        final float[] rate = {0};

        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Each rating change overwrites rate[0] and echoes it, e.g. picking four stars
                // shows "Your Rating is 4.0" because String.valueOf on a float keeps the decimal.
                rate[0] = v;
                Toast.makeText(context, "Your Rating is "+ String.valueOf(rate[0]),Toast.LENGTH_SHORT).show();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is refused unless the message has at least 2 characters and the rating is
                // nonzero; e.g. a 1-character message with 5 stars, or a long message with no
                // stars, both only show this warning.
                if ((etMsg.getText().toString().length()<2)||(rate[0] == 0)){
                    Toast.makeText(context, "Please give your Star Rating and write your Views " +
                            "in Message Box.", Toast.LENGTH_SHORT).show();
                } else {
                    // setCanceledOnTouchOutside(false) keeps the progress dialog up until a
                    // listener below dismisses it; the success, error and catch paths each end
                    // with pd.dismiss().
                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setMessage("Please wait..");
                    pd.setTitle("View About NLA");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();

                    // A new MyCommand is made per click; the request is passed to add() inside the
                    // try block, and execute() runs after the try block whether add() threw or
                    // not.
                    MyCommand command = new MyCommand(context);
                    try {
                        // POST to the shared endpoint held in the inst field; for a POST, Volley
                        // sends the map returned by getParams() as the form-encoded body.
                        command.add(new StringRequest(Request.Method.POST, Meghraj.inst,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        // The server reply is shown verbatim; only a reply
                                        // containing "Successfully" closes the form, so any other
                                        // reply leaves the typed message and rating in place for
                                        // another try.
                                        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                        if (s.contains("Successfully")){
                                            dialog.dismiss();
                                        }
                                        pd.dismiss();
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A null networkResponse means no HTTP reply arrived: a
                                // TimeoutError gets the timeout text, any other such error the
                                // no-connection text. An error that did carry an HTTP response
                                // also shows the no-connection text. The class test uses equals,
                                // so a subclass of TimeoutError goes to the else branch.
                                if (volleyError.networkResponse == null) {
                                    if (volleyError.getClass().equals(TimeoutError.class)) {
                                        Toast.makeText(context, "Oops. Timeout please try again.!", Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(context, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
                                }
                                pd.dismiss();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String,String> p= new HashMap<String, String>();
                                p.put("OP","ViewsAbout");
                                p.put("Star",String.valueOf(rate[0]));
                                p.put("Message",etMsg.getText().toString());
                                // The user value comes from the same shared class that holds the
                                // endpoint, keyed by this context.
                                p.put("User",Meghraj.getUser(context));
                                return p;
                            }
                        });
                    } catch (Exception e) {
                        // A failure while building or adding the request only logs the trace and
                        // closes the progress dialog; the form stays open.
                        e.printStackTrace();
                        pd.dismiss();
                    }
                    command.execute();
                }
            }
        });

        dialog.show();

    }

    /**
     * Read-only card filled from the "word" preferences file opened with mode 0 (MODE_PRIVATE);
     * nothing here writes that file.
     */
    public static void wordDay(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Word of the Day");
        dialog.setContentView(R.layout.word_of_the_day);

        TextView tvWord,tvMeaning,tvSyno,tvAnto, tvWSent;
        tvWord = dialog.findViewById(R.id.tvWord);
        tvMeaning = dialog.findViewById(R.id.tvWMean);
        tvSyno = dialog.findViewById(R.id.tvWSyno);
        tvAnto = dialog.findViewById(R.id.tvWAnto);
        tvWSent = dialog.findViewById(R.id.tvWSent);

        SharedPreferences sp = context.getSharedPreferences("word",0);

        // Each field reads its own key (word, mean, syno, anto, sent) and shows the built-in
        // sample text when that key is absent, so the card has content before any word has been
        // stored.
        tvWord.setText(sp.getString("word","Wonderful"));
        tvMeaning.setText(sp.getString("mean","excellent, great, marvelous"));
        tvSyno.setText(sp.getString("syno","fabulous, fantastic, incredible"));
        tvAnto.setText(sp.getString("anto", "awful, execrable, terrible"));
        tvWSent.setText(sp.getString("sent", "You don't know you're the most " +
                "wonderful person in the world."));

        dialog.show();
    }

    /**
     * Contact dialog with two phone rows, two email rows, a social-page button and a map button,
     * themed with MyDialogForContactt. Each row reads its own TextView text at tap time, so the
     * layout's text decides what is dialed or mailed.
     */
    public static void contactUs(final Context context){
        final Dialog dialog = new Dialog(context, R.style.MyDialogForContactt);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Contact Us");
        dialog.setContentView(R.layout.contact_us_layout);

        Button btnShowMap, btnOpenFB;
        btnShowMap = dialog.findViewById(R.id.btnCMap);
        btnOpenFB = dialog.findViewById(R.id.btnUVFB);
        final TextView tvMobile1, tvEmail1, tvMobile2, tvEmail2;

        tvMobile1 = dialog.findViewById(R.id.tvMobile1);
        tvEmail1 = dialog.findViewById(R.id.tvEmail1);
        tvMobile2 = dialog.findViewById(R.id.tvMobile2);
        tvEmail2 = dialog.findViewById(R.id.tvEmail2);

        tvMobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; Uri.fromParts encodes the trimmed text as the scheme-specific part
                // of a tel: URI.
                String mno = tvMobile1.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mno, null));
                context.startActivity(intent);
            }
        });

        tvEmail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email_us_uri string resource is a format string filled with the encoded
                // address and the encoded contact subject; ACTION_SENDTO with that URI is meant to
                // be handled by mail apps.
                Uri uri = Uri.parse(context.getResources().getString(R.string.email_us_uri,
                        Uri.encode(tvEmail1.getText().toString().trim()),
                        Uri.encode(context.getResources().getString(R.string.email_us_subject_contact_us))));
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(uri);
                context.startActivity(i);
            }
        });

        // Same dial flow as the first phone row, reading the second number.
        tvMobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mno = tvMobile2.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mno, null));
                context.startActivity(intent);
            }
        });

        // Same mail flow as the first email row, reading the second address.
        tvEmail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(context.getResources().getString(R.string.email_us_uri,
                        Uri.encode(tvEmail2.getText().toString().trim()),
                        Uri.encode(context.getResources().getString(R.string.email_us_subject_contact_us))));
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(uri);
                context.startActivity(i);
            }
        });

        btnOpenFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the intent from openFacebook if some installed activity resolves it;
                // otherwise it opens the page link with a plain ACTION_VIEW, which a browser can
                // handle. The contact dialog closes either way.
                Intent facebookIntent = openFacebook(context);
                if (facebookIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(facebookIntent);
                } else {

                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Meghraj.fbLink)));
                }
                dialog.dismiss();
            }
        });

        btnShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A geo: URI with fixed coordinates and a place query; the chooser makes the user
                // pick a maps app each time, and the contact dialog closes after the chooser
                // starts.
                intent.setData(Uri.parse("geo:12.3456,65.4321?q=Northwind Language Academy " +
                        "in Sampletown"));
                Intent i = Intent.createChooser(intent, "Launch Maps with");
                context.startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only when there is an active network that reports itself connected; when there
     * is no default network, getActiveNetworkInfo returns null and the result is false. It does
     * not test whether the server can be reached.
     */
    static public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Small chooser: the tvReview row opens userQuries (Type "Mem") and the tvQueries row opens
     * userReview (Type "Rej"); either tap dismisses this chooser after the next dialog is shown.
     */
    public static void userReviewOrQuery(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Review / Queries");
        dialog.setContentView(R.layout.review_or_query);

        TextView tvReview = dialog.findViewById(R.id.tvReview);
        TextView tvQueries= dialog.findViewById(R.id.tvQueries);

        tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //for showing mem card query
                userQuries(context);
                dialog.dismiss();
            }
        });

        tvQueries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userReview(context);
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Rejoining query form. It shares the user_review layout and the submit flow with userQuries;
     * they differ in title, message hint, the Type field ("Rej") and how errors are reported.
     */
    public static void userReview(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Query About Rejoining");
        dialog.setContentView(R.layout.user_review);
        final EditText etName, etEmail, etMob, etMsg;
        etName = dialog.findViewById(R.id.etURname);
        etMob = dialog.findViewById(R.id.etURmob);
        etEmail = dialog.findViewById(R.id.etURemail);
        etMsg = dialog.findViewById(R.id.etURmsg);
        Button btnSubmit = dialog.findViewById(R.id.btnURsubmit);
        etMsg.setHint("Write Your Message Here");
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The mobile check is by length only: fewer than 10 characters is refused, e.g.
                // "98765" fails while any text of 10 or more characters passes; name, email and
                // message are not checked.
                if (etMob.getText().length()<10){
                    Toast.makeText(context, "Please check your mobile no.", Toast.LENGTH_SHORT).show();
                }else {
                    // Connectivity is checked before the progress dialog appears, so an offline
                    // submit shows a toast and adds no request.
                    if (!isNetworkAvailable(context)){
                        Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }else {

                        final ProgressDialog pd = new ProgressDialog(context);
                        pd.setMessage("Please wait..");
                        pd.setTitle("User Queries");
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();

                        MyCommand command = new MyCommand(context);
                        try {
                            command.add(new StringRequest(Request.Method.POST, Meghraj.inst,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                            if (s.contains("Successfully")) {
                                                dialog.dismiss();
                                            }
                                            pd.dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Same error mapping as the rating form: timeouts with no
                                    // reply get the timeout text, and every other failure shows
                                    // the no-connection text.
                                    if (volleyError.networkResponse == null) {
                                        if (volleyError.getClass().equals(TimeoutError.class)) {
                                            Toast.makeText(context, "Oops. Timeout please try again.!",
                                                    Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(context, "No Network Connection.. ",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(context, "No Network Connection.. ",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    pd.dismiss();
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String,String> p= new HashMap<String, String>();
                                    // OP is "UserReview" for both query forms; between this form
                                    // and userQuries, only the Type value sent differs.
                                    p.put("OP","UserReview");
                                    p.put("Name",etName.getText().toString());
                                    p.put("Mobile",etMob.getText().toString());
                                    p.put("Email",etEmail.getText().toString());
                                    p.put("Message",etMsg.getText().toString());
                                    p.put("Type","Rej");
                                    p.put("User",Meghraj.getUser(context));
                                    return p;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                        command.execute();
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Membership-card query form; same layout, validation, connectivity check and POST as
     * userReview, with Type "Mem".
     */
    public static void userQuries(final Context context){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Query About Membership Card ");
        dialog.setContentView(R.layout.user_review);
        final EditText etName, etEmail, etMob, etMsg;
        etName = dialog.findViewById(R.id.etURname);
        etMob = dialog.findViewById(R.id.etURmob);
        etEmail = dialog.findViewById(R.id.etURemail);
        etMsg = dialog.findViewById(R.id.etURmsg);
        Button btnSubmit = dialog.findViewById(R.id.btnURsubmit);
        etMsg.setHint("Write Your Queires Here");
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (etMob.getText().length()<10){
                    Toast.makeText(context, "Please check your mobile no.", Toast.LENGTH_SHORT).show();
                }else {
                    if (!isNetworkAvailable(context)){
                        Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }else {

                        final ProgressDialog pd = new ProgressDialog(context);
                        pd.setMessage("Please wait..");
                        pd.setTitle("User Queries");
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();

                        MyCommand command = new MyCommand(context);
                        try {
                            command.add(new StringRequest(Request.Method.POST, Meghraj.inst,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                            if (s.contains("Successfully")) {
                                                dialog.dismiss();
                                            }
                                            pd.dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Unlike userReview, this handler ignores networkResponse: a
                                    // TimeoutError shows the timeout text, and any other error
                                    // shows Volley's own getMessage() text.
                                    if (volleyError.getClass().equals(TimeoutError.class)) {
                                        Toast.makeText(context, "Oops. Timeout please try again.!",
                                                Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(context, volleyError.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    pd.dismiss();
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String,String> p= new HashMap<String, String>();
                                    p.put("OP","UserReview");
                                    p.put("Name",etName.getText().toString());
                                    p.put("Mobile",etMob.getText().toString());
                                    p.put("Email",etEmail.getText().toString());
                                    p.put("Message",etMsg.getText().toString());
                                    p.put("Type","Mem");
                                    p.put("User",Meghraj.getUser(context));
                                    return p;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                        command.execute();
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Builds the intent for the social page. It checks the main app package first, then the lite
     * package: if the installed one has a versionCode of at least 3002850, it returns a
     * facewebmodal URI wrapping the page link; otherwise it returns a page URI built from the page
     * id. getPackageInfo throws NameNotFoundException when a package is missing, which moves on to
     * the next package and finally to the plain web link.
     */
    public static Intent openFacebook(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + Meghraj.fbLink));
            } else { //older versions of fb app
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Meghraj.fbId));
            }
        } catch (Exception e) {
            try {
                int versionCode = packageManager.getPackageInfo("com.facebook.lite", 0).versionCode;
                if (versionCode >= 3002850) { //newer versions of fb app
                    return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + Meghraj.fbLink));
                } else { //older versions of fb app
                    return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Meghraj.fbId));
                }
            } catch (Exception exc) {
                //normal web url
                return new Intent(Intent.ACTION_VIEW, Uri.parse(Meghraj.fbLink));
            }
        }
    }

    /**
     * Info dialog showing "Version " plus the shared versionId and the app_version text. The
     * layout's download button is relabeled OK and only dismisses the dialog.
     */
    public static void appVersion(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("App Version");
        dialog.setContentView(R.layout.app_version_update);
        TextView tvVersion, tvMessage;
        Button btnOk;

        tvVersion = dialog.findViewById(R.id.tvAppVersion);
        tvMessage = dialog.findViewById(R.id.tvAppMessage);
        btnOk= dialog.findViewById(R.id.btnAppDoanload);

        btnOk.setText("OK");

        tvVersion.setText("Version "+Meghraj.versionId);
        tvMessage.setText(R.string.app_version);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();



    }
}
