/*
 * Runs a long-lived Android service that, from one background thread, polls several server
 * endpoints and a YouTube search feed in a fixed cycle and posts a notification for each kind of
 * content it finds. onCreate sets up the notification manager, the channels and, on API 26+, a
 * foreground notification, then builds the three helper objects; the first start request launches
 * the Updater thread, and onDestroy interrupts it. Each helper keeps the newest id or publish time
 * it has seen in SharedPreferences and sends it with its next request. Replies arrive on Volley
 * listeners, which parse JSON, update that stored marker and post a notification. The isRunning
 * flag and the "setting" preferences are shared by the lifecycle methods, the thread loop and the
 * listeners.
 */
package com.norlebex.ms.aiel.mServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.MainActivity;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.appgallery.MyGallery;
import com.norlebex.ms.aiel.batcheInfo.BatcnInfo;
import com.norlebex.ms.aiel.ielts.IELTS;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;
import com.norlebex.ms.aiel.mainClasses.MySingleton;
import com.norlebex.ms.aiel.myNotifications.CollegeNotification;
import com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper;
import com.norlebex.ms.aiel.util.MyDialog;
import com.norlebex.ms.aiel.youtube.Constants;
import com.norlebex.ms.aiel.youtube.YoutubeVideos;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started-only service: all work runs on the Updater thread and on request listeners, and the
 * outer instance supplies the Context, the NotificationManager and showNotification to the inner
 * helper classes.
 */
public class MyAppService extends Service {
    private static final String TAG = "MyAppService";

    /**
     * Channel used by every content notification (word, quote, gallery, batches, notice board,
     * video); makeNotifyChans registers it on API 26+, and on older versions the builder ignores
     * the id.
     */
    public static final String DEFAULT_CHAN_ID="com.norlebex.ms.aiel.DEFAULT_CHAN";

    /**
     * Loop condition of the Updater thread. onStart sets it, and it is cleared by onDestroy or by
     * the thread itself when its sleep is interrupted.
     */
    private boolean isRunning =false;
    /**
     * Created in onCreate, and started at most once by onStart, because a Thread cannot be
     * restarted.
     */
    private Updater updater;
    /**
     * The three helpers call getSharedPreferences in their field initializers. They are therefore
     * built in onCreate, where the Service already has its base context, and not at declaration,
     * which would run inside the constructor before that context is attached.
     */
    private NoticeBoardUpdater nbUpdater;
    private WordQuote wordQuote;
    private YoutubeUpdater youtubeUpdater;

    public MyAppService() {
    }

    /**
     * Order matters here: notifyManager must be set before channels are created and before any
     * notification is posted, and the foreground channel must exist before makeForegroundNotify
     * uses it on API 26+.
     */
    private void init(){
        notifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        makeNotifyChans(notifyManager);
        makeForegroundNotify();
    }

    @Override
    public void onCreate() {
        // init runs first, so on API 26+ the service is in the foreground before any other setup.
        // The "setting" preferences must be assigned before onStart starts the loop, because the
        // loop and the notice board listener read them.
        super.onCreate();
        init();
        setting = getSharedPreferences("setting",0);
        updater = new Updater();
        nbUpdater = new NoticeBoardUpdater();
        wordQuote = new WordQuote();
        youtubeUpdater = new YoutubeUpdater();
        spre = getSharedPreferences("news",0);
    }

    /**
     * Only the start path is supported; any bindService call ends in this exception, so callers
     * must use startService or startForegroundService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public synchronized void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Updater is a single Thread and start() can be called on it only once. The flag keeps
        // repeat start requests from calling it again, and synchronized keeps two calls from
        // racing past the check. The flag is set before start() so that the loop sees it.
        if(!isRunning){
            isRunning=true;
            updater.start();
        }
    }

    @Override
    public void onLowMemory() {
        // stopForeground(true) also removes the ongoing notification posted by
        // makeForegroundNotify. stopSelf then leads to onDestroy, which interrupts the Updater
        // thread.
        super.onLowMemory();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, so the once-only thread start guarded there also
        // covers requests that come through this method.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public synchronized void onDestroy() {
        // Interrupting wakes the thread from Thread.sleep with an InterruptedException, and the
        // loop ends. isRunning is cleared here as well, so the loop stops even if the interrupt
        // lands between sleeps.
        super.onDestroy();
        if(isRunning){
            updater.interrupt();
            isRunning = false;
        }
        // After this, a new onStart on the same instance would fail on the null updater. Android
        // normally creates a fresh service instance, and onCreate then builds a new Updater.
        updater=null;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Background thread that runs the polling cycle. It shares isRunning, the "setting"
     * preferences and the helper objects with the outer service.
     */
    class Updater extends Thread{
        static final long DELAY=1000*20;//20 seconds
        /**
         * 20 s × 15 = 300000 ms, five minutes of rest after the seven short steps.
         */
        static final long LONGDELAY = DELAY*15;
        public Updater(){
            super("Updater");
        }

        @Override
        public void run() {
            super.run();
            // One pass sleeps seven times for DELAY and once for LONGDELAY, so a cycle is 7 × 20 s +
            // 300 s = 440 s plus the time the work takes. Each check runs only
            // when the network is available at that moment.
            while(isRunning){
                try{
                    Thread.sleep(DELAY);
                    // The notice board check is not gated by any preference. Only its notification
                    // is, inside the response listener.
                    if(MyDialog.isNetworkAvailable(MyAppService.this)) {
                        nbUpdater.updateNoticeBoard();
                    }
                    Thread.sleep(DELAY);
                    // The preference is read on every pass, so toggling a switch takes effect on
                    // the next cycle without restarting the service. A missing key counts as
                    // enabled.
                    if(setting.getBoolean("Word",true)) {
                        if (MyDialog.isNetworkAvailable(MyAppService.this)) {
                            wordQuote.wordOfDay();
                        }
                    }
                    Thread.sleep(DELAY);
                    if(setting.getBoolean("Quote",true)) {
                        if (MyDialog.isNetworkAvailable(MyAppService.this)) {
                            wordQuote.quoteOfDay();
                        }
                    }
                    Thread.sleep(DELAY);
                    if (setting.getBoolean("Gallery", true)) {
                        if (MyDialog.isNetworkAvailable(MyAppService.this)) {
                            wordQuote.gallery();
                        }
                    }
                    Thread.sleep(DELAY);
                    // This step and the next one read the same "IELTSNewBatches" key, so one
                    // switch enables or disables both batch checks.
                    if(setting.getBoolean("IELTSNewBatches",true)){
                        if(MyDialog.isNetworkAvailable(MyAppService.this)){
                            wordQuote.ieltsBatch();
                        }
                    }

                    Thread.sleep(DELAY);
                    if(setting.getBoolean("IELTSNewBatches",true)){
                        if(MyDialog.isNetworkAvailable(MyAppService.this)){
                            wordQuote.newBatch();
                        }
                    }
                    Thread.sleep(DELAY);
                    if(MyDialog.isNetworkAvailable(MyAppService.this)){
                        youtubeUpdater.updateYoutube();
                    }
                    Thread.sleep(LONGDELAY);
                } catch (InterruptedException e) {
                    isRunning=false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static int index;
    // Notification
    public void showNotification(Intent intent,String title,String ticker,String msg){
        // The cast applies before %, so the truncated millisecond value may be negative, and the
        // id is 9, 10 or 11. For example, an int value of -7 gives -1 + 10 = 9. A later
        // notification with the same id replaces the one already shown.
        int ID = (int) System.currentTimeMillis() % 2 + 10;
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code equals the notification id, and FLAG_UPDATE_CURRENT rewrites the extras
        // of an existing PendingIntent with that code. A new notification therefore also changes
        // where an older one with the same id leads.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(),DEFAULT_CHAN_ID)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary))
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentIntent(pendingIntent)
                .setContentText(msg)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api 19 doesn't have notification categories
            notification.setCategory(Notification.CATEGORY_RECOMMENDATION);
        }
        // Needs notifyManager, which init sets in onCreate before the thread can call this.
        notifyManager.notify(ID, notification.build());
    }

    /**
     * Holds the five periodic content checks (word, quote, gallery, IELTS batches, new batches).
     * Each one sends its stored marker as a POST parameter and handles the JSON reply in a
     * listener.
     */
    class WordQuote {
        private String word;
        private String mean;
        private String syno;
        private String anto;
        private String sent;
        /**
         * Each check keeps its marker in its own preferences file: "word" and "quote" store an
         * "id", "gallery" stores "MaxId", and "batches" stores both "IeltsMaxId" and "NewBMaxId".
         */
        private SharedPreferences wspre = getSharedPreferences("word", 0);
        private SharedPreferences qspre = getSharedPreferences("quote", 0);
        private SharedPreferences galPref=getSharedPreferences("gallery",0);
        private SharedPreferences batchesPref=getSharedPreferences("batches",0);

        public void gallery(){
            // The marker is read once per call and held in a final local, so getParams and the
            // listener both see the value from the moment of the request. It defaults to 1 when
            // nothing has been stored yet.
            final int maxGalId=galPref.getInt("MaxId",1);
            MyCommand command=new MyCommand(MyAppService.this);
            try{
                StringRequest galleryRequest=new StringRequest(Request.Method.POST, Meghraj.gallery, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // Any reply containing the text "null" anywhere is treated as "nothing
                            // new", and no notification is posted.
                            if(response.contains("null")){
                                return;
                            }
                            JSONArray array=new JSONArray(response);
                            int newMaxId=0;
                            int noofupload=0;
                            // When the array has several objects, only the last one's "max(id)"
                            // and "count(id)" are kept. An empty array leaves both at 0.
                            for(int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                newMaxId=object.getInt("max(id)");
                                noofupload=object.getInt("count(id)");
                            }
                            // The stored marker only ever grows. For example, with MaxId 12 stored
                            // and a reply of max(id) 15, 15 is saved and sent on the next call; a
                            // reply of 10 leaves 12 in place.
                            if(newMaxId>maxGalId){
                                SharedPreferences.Editor editor=galPref.edit();
                                editor.putInt("MaxId",newMaxId);
                                editor.apply();
                            }

                            // This runs whenever parsing succeeded, whether or not the marker
                            // moved, and uses the count from the reply. For example, count(id) 4
                            // gives the ticker "4 New gallery images".
                            Intent galIntent=new Intent(MyAppService.this, MyGallery.class);
                            String content = noofupload+" New Pictures uploaded";
                            String title=noofupload+" New gallery images";
                            showNotification(galIntent,"A.I.E.L. Gallery",title,content);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param=new HashMap<>();
                        param.put("GalNotif","ww");
                        param.put("MaxId",String.valueOf(maxGalId));
                        return param;
                    }
                };
                command.add(galleryRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
            // execute is called even when building the request threw, in which case nothing was
            // added to the command.
            command.execute();
        }
        /**
         * Same pattern as gallery, against the app endpoint with OP "IeltsNotif" and the
         * "IeltsMaxId" marker in the "batches" preferences. The notification opens the IELTS
         * screen.
         */
        public void ieltsBatch(){
            final int maxIeltsId=batchesPref.getInt("IeltsMaxId",1);
            MyCommand command=new MyCommand(MyAppService.this);
            try{
                StringRequest ieltsRequest=new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            if(response.contains("null")){
                                return;
                            }
                            JSONArray array=new JSONArray(response);
                            int newMaxId=0;
                            int noofupload=0;
                            for(int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                newMaxId=object.getInt("max(id)");
                                noofupload=object.getInt("count(id)");
                            }
                            // Only a higher id replaces "IeltsMaxId". The notification below is
                            // posted in either case once the reply parses.
                            if(newMaxId>maxIeltsId){
                                SharedPreferences.Editor editor=batchesPref.edit();
                                editor.putInt("IeltsMaxId",newMaxId);
                                editor.apply();
                            }

                            Intent ieltsBatches = new Intent(MyAppService.this, IELTS.class);
                            ieltsBatches.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String content = noofupload+" new batch is going to start on the subject of IELTS in A.I.E.L. Saharanpur";
                            String title="New IELTS Batches";
                            String ticker="New batch is being started on the subject of IELTS in A.I.E.L. Saharanpur";
                            showNotification(ieltsBatches,title,ticker,content);

                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param=new HashMap<>();
                        param.put("OP","IeltsNotif");
                        param.put("MaxId",String.valueOf(maxIeltsId));
                        return param;
                    }
                };
                command.add(ieltsRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
            command.execute();
        }
        /**
         * Same pattern as ieltsBatch with OP "NewBNotif" and the separate "NewBMaxId" marker, so
         * the two batch checks advance independently even though they share one preferences file.
         */
        public void newBatch(){
            final int maxNewBId=batchesPref.getInt("NewBMaxId",1);
            MyCommand command=new MyCommand(MyAppService.this);
            try{
                StringRequest newBatchRequest=new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            if(response.contains("null")){
                                return;
                            }
                            JSONArray array=new JSONArray(response);
                            int newMaxId=0;
                            int noofupload=0;
                            for(int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                newMaxId=object.getInt("max(id)");
                                noofupload=object.getInt("count(id)");
                            }
                            if(newMaxId>maxNewBId){
                                SharedPreferences.Editor editor=batchesPref.edit();
                                editor.putInt("NewBMaxId",newMaxId);
                                editor.apply();
                            }

                            // showNotification sets SINGLE_TOP and CLEAR_TOP on the intent, so the
                            // screen opened from here is brought forward if it is already in the
                            // task.
                            Intent newBatchIntent = new Intent(MyAppService.this, BatcnInfo.class);
                            String content = noofupload+" new batch is going to start on a new subject in A.I.E.L. Saharanpur";
                            String title="New Starting Batches";
                            String ticker="New batch is being started on "+noofupload+" new subjects in A.I.E.L. Saharanpur";
                            showNotification(newBatchIntent,title,ticker,content);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param=new HashMap<>();
                        param.put("OP","NewBNotif");
                        param.put("MaxId",String.valueOf(maxNewBId));
                        return param;
                    }
                };
                command.add(newBatchRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
            command.execute();
        }

        /**
         * Asks the app endpoint for the word after the stored id. A newer reply is saved so the
         * app can show the word later, and a notification is posted for it.
         */
        public void wordOfDay() {
            final int curId = wspre.getInt("id",1);
            MyCommand wordq=new MyCommand(MyAppService.this);
            try {
                StringRequest word_req=new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        try{
                            // Replies shorter than five characters after trimming, such as an
                            // empty body, are treated as "no word" before JSON parsing is tried.
                            if(response.trim().length()<5){
                                return;
                            }
                            JSONArray array=new JSONArray(response);
                            // Results go into WordQuote fields, not locals, so the last parsed
                            // word stays on the object between calls. Only the last array element
                            // is kept.
                            for(int i=0;i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                newId=object.getInt("id");
                                word =object.getString("word");
                                mean = object.getString("mean");
                                syno= object.getString("syno");
                                anto = object.getString("anto");
                                sent = object.getString("sent");
                            }
                            // Saved only when the id is newer and the word is not empty. For
                            // example, with stored id 3, a reply with id 4 and word "apt" writes
                            // id 4 and all five texts; a reply with id 3 writes nothing.
                            if(newId>curId && word.length()>0) {
                                SharedPreferences.Editor editor = wspre.edit();
                                editor.putInt("id", newId);
                                editor.putString("word", word);
                                editor.putString("mean", mean);
                                editor.putString("syno", syno);
                                editor.putString("anto", anto);
                                editor.putString("sent", sent);
                                editor.apply();
                            }

                            // The "WordShow" extra goes to MainActivity. The notification text is
                            // "word - meaning", and the ticker adds the example sentence.
                            Intent wordIntent = new Intent(MyAppService.this, MainActivity.class);
                            wordIntent.putExtra("WordShow", "Word");
                            String meaning = word + " - " + mean;
                            String ticker = "Word: " + word + " Sentence: " + sent;
                            showNotification(wordIntent, "Word of the Day", ticker, meaning);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param=new HashMap<>();
                        param.put("OP","Word");
                        param.put("WordId",String.valueOf(curId));
                        return param;
                    }
                };
                wordq.add(word_req);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            wordq.execute();
        }

        /**
         * Same flow as wordOfDay for a single quote text, stored under "id" and "quote" in the
         * "quote" preferences and sent as the QuoteId parameter.
         */
        public void quoteOfDay() {

            final int curQuId = qspre.getInt("id",1);
            MyCommand quoteq=new MyCommand(MyAppService.this);
            try {
                StringRequest quote_req=new StringRequest(Request.Method.POST, Meghraj.app, new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        try{
                            if(response.trim().length()<5){
                                return;
                            }
                            JSONArray array=new JSONArray(response);
                            for(int i=0;i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                newQuId = object.getInt("id");
                                quote = object.getString("quote");
                            }
                            // For example, with stored id 7 and a reply with id 8 and a non-empty
                            // quote, id 8 and the text are written; an equal or lower id leaves
                            // the stored quote as it was.
                            if(newQuId>curQuId && quote.length()>0) {
                                SharedPreferences.Editor quotePrefEdit = qspre.edit();
                                quotePrefEdit.putInt("id", newQuId);
                                quotePrefEdit.putString("quote", quote);
                                quotePrefEdit.apply();
                            }

                            Intent quotesIntent = new Intent(MyAppService.this, MainActivity.class);
                            // The quote is passed as both the content text and, through the title
                            // and ticker, shown with the fixed heading "Quote of the Day".
                            showNotification(quotesIntent, "Quote of the Day", "Quote of the Day", quote);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param=new HashMap<>();
                        param.put("OP","Quote");
                        param.put("QuoteId",String.valueOf(curQuId));
                        return param;
                    }
                };
                quoteq.add(quote_req);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            quoteq.execute();
        }

        /**
         * These fields hold the last parsed reply between the loop in the listener and the checks
         * after it. quote stays package-visible while the two id fields are private.
         */
        String quote;
        private int newQuId;
        private int newId;
    }

    /**
     * Polls a YouTube search URL built by Constants and, when new videos are reported, fetches the
     * first video's thumbnail with Picasso. The notification itself is built in the Target
     * callbacks.
     */
    class YoutubeUpdater{
        /**
         * Written by the response listener and read later by youtubeTarget, so the notification
         * shows data from the most recent reply that had at least two items.
         */
        String videoid,videoThumbUrl,videoTitle,publishedAt,videoDescription;
        private int noOfVideo = 0;
        private SharedPreferences youtubePref=getSharedPreferences("youtubePref",0);

        public void updateYoutube(){
            try {
                // The stored publish time of the newest video already announced is passed into the
                // URL. A fixed timestamp is used before the first save.
                String firstLastPublishedAt=youtubePref.getString("publishedAt","2012-12-27T05:48:53.000Z");
                Log.d(TAG,"First Last Published Date:"+firstLastPublishedAt);
                // A GET request with its parameters in the URL, so unlike the POST requests there
                // is no getParams override.
                StringRequest youtubeNotificationRequest = new StringRequest(Request.Method.GET, Constants.getYoutubeNotificUrl(6,firstLastPublishedAt), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MyYoutube",response);
                        try{
                            JSONObject jsonResponse=new JSONObject(response);
                            JSONArray items=jsonResponse.getJSONArray("items");
                            // At least two items are required. The count saved and shown is items
                            // minus one, so a reply with 4 items reports 3 new videos. Only item 0
                            // is used for the notification.
                            if (items.length()>=2){
                                noOfVideo = items.length()-1;
                                JSONObject item=items.getJSONObject(0);
                                JSONObject videoObject=item.getJSONObject("id");
                                JSONObject snippet=item.getJSONObject("snippet");
                                // Uses the "medium" thumbnail size from the snippet's thumbnails
                                // object.
                                JSONObject thumbnail=snippet.getJSONObject("thumbnails").getJSONObject("medium");

                                videoid = videoObject.getString("videoId");
                                Log.d(TAG,"videoId:"+videoid);

                                videoThumbUrl = thumbnail.getString("url");
                                Log.d(TAG,"url:" + videoThumbUrl);

                                videoTitle = snippet.getString("title");
                                Log.d(TAG,"title:"+videoTitle);

                                publishedAt = snippet.getString("publishedAt");
                                Log.d(TAG,"publishedAt:"+publishedAt);

                                videoDescription = snippet.getString("description");
                                Log.d(TAG,"description:"+videoDescription);

                                // commit writes synchronously on the calling thread, so the new
                                // publish time is on disk before the thumbnail load starts. The
                                // next poll then builds its URL from this time.
                                SharedPreferences.Editor youtubePrefEdit=youtubePref.edit();
                                youtubePrefEdit.putString("publishedAt",publishedAt);
                                youtubePrefEdit.putInt("noofnewvideo",noOfVideo);
                                youtubePrefEdit.commit();
                                Log.d(TAG,"Last Published Date:"+publishedAt);

                                // The notification is posted only from youtubeTarget's callbacks,
                                // once the thumbnail has loaded or failed.
                                Picasso.with(MyAppService.this).load(videoThumbUrl).into(youtubeTarget);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                // Sent through the shared request queue directly, not through a MyCommand as the
                // WordQuote checks are.
                MySingleton.getInstance(MyAppService.this).addToRequestQueue(youtubeNotificationRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Kept as a field and not passed as an anonymous object, because Picasso holds only a weak
         * reference to a Target. A target with no other reference could be collected before a
         * callback arrives.
         */
        Target youtubeTarget=new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    Intent intent = new Intent(MyAppService.this, YoutubeVideos.class);
                    intent.putExtra("noofnewvideo",noOfVideo);
                    intent.putExtra("videoId", videoid);
                    intent.putExtra("videoTitle", videoTitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A fixed request code and notification id are used, and FLAG_UPDATE_CURRENT
                    // refreshes the extras. A new video therefore replaces the previous video
                    // notification and its tap target.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MyAppService.this, Constants.YOUTUBE_NOTIF_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // NotificationCompat.Builder keeps only the last setStyle call, so the
                    // expanded view shows the thumbnail with the description as its summary.
                    NotificationCompat.Builder notificBuilder = new NotificationCompat.Builder(getApplicationContext(), DEFAULT_CHAN_ID)
                            .setContentTitle(videoTitle)
                            .setContentText(videoDescription)
                            .setTicker(videoTitle + "\t" + videoDescription)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(videoTitle))
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                                    .setSummaryText(videoDescription))
                            .setAutoCancel(true).setWhen(System.currentTimeMillis());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // api 19 doesn't have notification categories
                        notificBuilder.setCategory(Notification.CATEGORY_RECOMMENDATION);
                    }

                    // Reusing Constants.YOUTUBE_NOTIF_ID means at most one video notification is
                    // shown at a time.
                    notifyManager.notify(Constants.YOUTUBE_NOTIF_ID, notificBuilder.build());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                try{
                    Intent intent = new Intent(MyAppService.this, YoutubeVideos.class);
                    intent.putExtra("noofnewvideo",noOfVideo);
                    intent.putExtra("videoId", videoid);
                    intent.putExtra("videoTitle", videoTitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(MyAppService.this, Constants.YOUTUBE_NOTIF_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notificBuilder = new NotificationCompat.Builder(getApplicationContext(), DEFAULT_CHAN_ID)
                            .setContentText(videoDescription)
                            .setTicker(videoTitle + "\t" + videoDescription)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(videoDescription))
                            .setAutoCancel(true).setWhen(System.currentTimeMillis());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // api 19 doesn't have notification categories
                        notificBuilder.setCategory(Notification.CATEGORY_RECOMMENDATION);
                    }

                    notifyManager.notify(Constants.YOUTUBE_NOTIF_ID, notificBuilder.build());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Fetches notice board messages newer than the stored "notification_maxId" and stores each one
     * through NoticeBoardDBHelper. It then tells the app, bumps the unread count and optionally
     * posts a notification.
     */
    class NoticeBoardUpdater {
        /**
         * Created once, when the updater is built in onCreate, and reused on every poll.
         */
        NoticeBoardDBHelper nbDBHelper = new NoticeBoardDBHelper(MyAppService.this);

        public void updateNoticeBoard() {
            try {
                StringRequest nbUpdateRequest = new StringRequest(Request.Method.POST, Meghraj.noticeboard, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // Replies shorter than five characters after trimming mean "no new
                            // messages" and end the handling before parsing.
                            if(response.trim().length()<5){
                                return;
                            }
                            // Only the row id from the last insert is kept, so the check below
                            // depends on the final message's insert.
                            long rowId=0;
                            String msgType,msg,msgDate,msgTime,senderId = null, maxId = null;
                            JSONArray jsonResponse=new JSONArray(response);
                            int iterator;
                            // iterator is declared outside the loop so that, once the loop ends,
                            // it equals the number of messages in the reply. It is used as the
                            // count below.
                            for(iterator=0;iterator<jsonResponse.length();iterator++){
                                JSONObject client=jsonResponse.getJSONObject(iterator);
                                maxId=client.getString("id");
                                senderId=client.getString("from_user");
                                msgType = client.getString("type");
                                msg = client.getString("message");
                                msgDate = client.getString("date");
                                msgTime = client.getString("time");
                                rowId = nbDBHelper.insert(maxId,msgType,msg,msgDate,msgTime,senderId);
                            }
                            // For example, with three messages whose last insert returns 42: a
                            // broadcast is sent, unread grows by 3, notification_maxId becomes the
                            // third message's id, and "3 new Notification found" is posted if
                            // enabled.
                            if(rowId>0){
                                // Sent with the action string "NoticeBoardNotification" whether or
                                // not the NoticeBoard switch is on, so listening screens can
                                // refresh.
                                sendBroadcast(new Intent("NoticeBoardNotification"));
                                addUnreadMsg(iterator);
                                SharedPreferences.Editor settingEdit = setting.edit();
                                // Saved as the id string from the last message. getParams sends it
                                // on the next poll.
                                settingEdit.putString("notification_maxId", maxId);
                                settingEdit.apply();
                                // This switch only controls the system notification. Storage, the
                                // broadcast and the unread count happen regardless of it.
                                if(setting.getBoolean("NoticeBoard",true)) {
                                    Intent noticeBoardIntent=new Intent(MyAppService.this,CollegeNotification.class);
                                    String title=iterator+" new Notification found";
                                    String ticker=iterator+" new message send by "+senderId;
                                    showNotification(noticeBoardIntent,"AIEL Notice Board",ticker,title);
                                }
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // Read from preferences each time Volley builds the body, so it always
                        // sends the latest saved id, with "1" before anything has been saved.
                        params.put("maxId", setting.getString("notification_maxId", "1"));
                        return params;
                    }
                };
                MySingleton.getInstance(getApplicationContext()).addToRequestQueue(nbUpdateRequest);

            }catch (Exception e){
               e.printStackTrace();
            }
        }
        /**
         * Adds i to the "Msg" counter in the "user" preferences, starting from 0 when unset. For
         * example, 2 stored plus 3 new gives 5.
         */
        private void addUnreadMsg(int i){
            try{
                SharedPreferences user = getSharedPreferences("user", 0);
                int unreadMessage = user.getInt("Msg",0);
                unreadMessage+=i;
                SharedPreferences.Editor userEdit = user.edit();
                userEdit.putInt("Msg",unreadMessage);
                // commit writes synchronously, so a reader of "Msg" after the broadcast sees the
                // new total.
                userEdit.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    static SharedPreferences spre;
    /**
     * The "setting" preferences hold the user's on/off switches (Word, Quote, Gallery,
     * IELTSNewBatches, NoticeBoard) and the notice board marker. They are read by the Updater loop
     * and the listeners.
     */
    private SharedPreferences setting;

    // Notification
    private static final int SERVICE_STARTED_NOTIFICATION_ID = 1;
    /**
     * Low-importance channel used only for the ongoing notification that keeps the service in the
     * foreground on API 26+.
     */
    public static final String FOREGROUND_NOTIFY_CHAN_ID = "com.norlebex.ms.aiel.FOREGROUND_NOTIFY_CHAN";
    private NotificationCompat.Builder foregroundNotify;
    private NotificationManager notifyManager;

    private int getNotificationIcon() {
        // On Lollipop and later the small icon is drawn from its alpha channel only, so a
        // dedicated white icon is used there, and the launcher icon is used on older versions.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.mipmap.ic_launcher;
    }

    // Create different Notification Channels for android oreo^
    private void makeNotifyChans(NotificationManager notifyManager) {
        // NotificationChannel exists only from API 26, so below it nothing is registered and
        // builders fall back to per-notification settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notification Channels feature was introduced in android oreo
            return;
        }

        // Both channels are collected and registered in one createNotificationChannels call.
        List<NotificationChannel> chans = new ArrayList<>();

        // Default Notification Channel
        NotificationChannel chan = new NotificationChannel(DEFAULT_CHAN_ID, getString(R.string.def), NotificationManager.IMPORTANCE_DEFAULT);
        // The system's default notification sound, with sonification attributes. Vibration and
        // lights are switched off below.
        String defSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        chan.setSound(Uri.parse(defSoundUri), getNotifyAudioAttributes());

        chan.enableVibration(false);
        chan.enableLights(false);
        chans.add(chan);

        // Foreground Service Notification Channel
        chan = new NotificationChannel(FOREGROUND_NOTIFY_CHAN_ID, getString(R.string.foreground_notification), NotificationManager.IMPORTANCE_LOW);
        // No sound is set on this channel, and its low importance keeps the ongoing service
        // notification quiet.
        chans.add(chan);

        // Registering a channel id that already exists keeps the user's settings for it, so
        // calling this from every onCreate is harmless.
        notifyManager.createNotificationChannels(chans);
    }

    // Audio Attributes for notification channels
    private AudioAttributes getNotifyAudioAttributes() {
        // Returns null below Lollipop, where AudioAttributes is missing. The only caller runs on
        // API 26+ and always gets built attributes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        return builder
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
    }

    /**
     * Puts the service in the foreground with a persistent notification on the low-importance
     * channel, which Android requires on API 26+ for a long-running started service. Tapping it
     * opens MainActivity.
     */
    private void makeForegroundNotify() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The service is only made foreground on api 26+
            return;
        }

        Intent mainAppIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Pressing the notification brings the existing MainActivity to the top
        mainAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the ongoing
        // notification across service restarts.
        PendingIntent masterPendingNotifyIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification
        foregroundNotify = new NotificationCompat.Builder(getApplicationContext(), FOREGROUND_NOTIFY_CHAN_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(masterPendingNotifyIntent)
                .setContentTitle(getString(R.string.app_running_in_the_background))
                .setTicker(getString(R.string.app_running_in_the_background))
                .setContentText("AIEL Saharanpur")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        // api 19 doesn't have notification categories
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Marks the notification as belonging to a running background service. It is posted
            // with id 1, which showNotification never produces, since its ids are 9 to 11.
            foregroundNotify.setCategory(Notification.CATEGORY_SERVICE);
        }

        // Start the foreground service
        startForeground(SERVICE_STARTED_NOTIFICATION_ID, foregroundNotify.build());
    }
}
