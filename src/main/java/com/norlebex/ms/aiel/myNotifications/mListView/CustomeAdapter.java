/*
 * Shows notice-board messages as list rows and downloads and caches their images. getView picks a
 * text layout for types containing "txt" and an image layout for every other type. For "jpeg"
 * types it shows an already saved file from the image directory. Tapping the image either starts a
 * DownloadImage task, after the storage checks in checkPermmission and createPath pass, or opens
 * ImageZoom with the cached file name. The NotificationData.isImgTrue flag, shared between the
 * row, its click listener and the download task, records whether the file has been shown from
 * disk.
 */
package com.norlebex.ms.aiel.myNotifications.mListView;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.myNotifications.ImageZoom;
import com.norlebex.ms.aiel.myNotifications.mData.NotificationData;
import com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CustomeAdapter extends BaseAdapter {
    NoticeBoardDBHelper nbDBHelper;

    Context context;

    /**
     * Directory where image files are looked for and saved. createPath replaces it with the
     * external-storage folder before each permitted download, so rows drawn afterwards look there
     * too.
     */
    File file_dir = null;

    LayoutInflater inflater;

    ArrayList<NotificationData> notificationDatas;


    public CustomeAdapter(Context context, ArrayList<NotificationData> notificationDatas, File file_dir) {
        this.context = context;
        this.notificationDatas = notificationDatas;
        this.file_dir = file_dir;
        nbDBHelper = new NoticeBoardDBHelper(context);
    }

    @Override
    public int getCount() {
        return notificationDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationData nData = (NotificationData) getItem(position);

        final String msgType = nData.getType();

        try {
            View itemView = convertView;

            // The inflater is fetched once and then reused for all later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }




            // Only types containing "txt" get the text layout; any other type, including an empty
            // one, falls through to the image layout.
            if (msgType.contains("txt") || msgType.equalsIgnoreCase("txt"))
            {
                itemView = inflater.inflate(R.layout.college_notification_text_model, parent, false);

                TextView tvName = itemView.findViewById(R.id.tvName),
                        tvDate = itemView.findViewById(R.id.tvDate),
                        tvTime = itemView.findViewById(R.id.tvTime),
                        tvMessage = itemView.findViewById(R.id.tvMessage);

                tvName.setText("~ " + nData.getFrom_user());
                tvDate.setText(nData.getDate());
                tvTime.setText(nData.getTime());
                tvMessage.setText(nData.getMessage());


            } else {
                // A new view is inflated on every call, so each row's listeners capture that row's
                // own nData and msgType.
                itemView = inflater.inflate(R.layout.college_notification_img_model, parent, false);

                TextView tvName = itemView.findViewById(R.id.tvName),
                        tvDate = itemView.findViewById(R.id.tvDate),
                        tvTime = itemView.findViewById(R.id.tvTime);

                final ImageView msgImage = itemView.findViewById(R.id.ivMessageImage);

                final CircularProgressBar pBar = itemView.findViewById(R.id.mProgressDialog);

                tvName.setText("~ " + nData.getFrom_user());
                tvDate.setText(nData.getDate());
                tvTime.setText(nData.getTime());

                // Only "jpeg" types load from disk here; other image types keep the layout's
                // default image until tapped.
                if (msgType.contains("jpeg")) {
                    try {
                        // The local file name is derived from the full URL, the same way
                        // DownloadImage names the file it saves, so both point at the same file.
                        String url = Meghraj.path+nData.getMessage();
                        String  extension = MimeTypeMap.getFileExtensionFromUrl(url),
                                fileName = URLUtil.guessFileName(url, null, extension);

                        File imgFile = new File(file_dir, fileName);

                        if (imgFile.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at 1/8 of the width and height, so a 4000x3000 image becomes
                            // a 500x375 bitmap, which keeps memory low in a scrolling list.
                            options.inSampleSize = 8;
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);
                            msgImage.setImageBitmap(bitmap);
                            // Marks the image as on disk, so a tap opens the zoom screen instead
                            // of downloading again.
                            nData.isImgTrue = true;
                        }
                    } catch (Exception ex) {
                        nData.isImgTrue = false;
                    }
                }

                msgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = Meghraj.path+nData.getMessage();


                        // A download starts only for a "jpeg" row whose file has not yet been
                        // shown. Every other tap goes to ImageZoom.
                        if (msgType.contains("jpeg") && !nData.isImgTrue) {
                            if (checkPermmission()) {
                                new DownloadImage(url, file_dir, pBar, msgImage, nData).execute();
                            }
                        } else {

                            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            String fileName = URLUtil.guessFileName(url, null, extension);

                            Intent intent = new Intent(context, ImageZoom.class);
                            // ImageZoom gets a bare file name with ISFROMURL false, not a URL.
                            intent.putExtra("ISFROMURL", false);
                            intent.putExtra("IMAGE", fileName);
                            context.startActivity(intent);
                        }
                    }
                });

                msgImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });




                }

                return itemView;
            }

        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads one image into fileDir off the UI thread and updates the row's progress bar while
     * bytes arrive. It is constructed and executed from a click listener, so its callbacks and
     * Handler belong to the UI thread.
     */
    class DownloadImage extends AsyncTask<String, String, Bitmap>
    {
        String imgUrl;
        CircularProgressBar pBar;
        /**
         * Written by the background loop and read by posted runnables when they run, so a runnable
         * may show a newer percentage than the one current when it was posted.
         */
        int proStatus = 0;

        File fileDir;

        ImageView msgImage;
        NotificationData nData;

        /**
         * Created when the task is constructed, on the UI thread, so runnables posted from
         * doInBackground touch the progress bar on that thread.
         */
        final Handler handler = new Handler();

        public DownloadImage(String imgUrl,  File fileDir, CircularProgressBar pBar,ImageView msgImage,NotificationData nData) {
            this.imgUrl = imgUrl;
            this.fileDir = fileDir;
            this.pBar = pBar;
            this.msgImage = msgImage;
            this.nData = nData;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            HttpURLConnection connection;
            InputStream input;
            File image = null;
            Bitmap pictureBitmap = null;
            try {
                URL url = new URL(imgUrl);

                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                // No request body: with output enabled the platform would send POST instead.
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.connect();

                String extension    = MimeTypeMap.getFileExtensionFromUrl(imgUrl);
                String fileName = URLUtil.guessFileName(imgUrl, null, extension );

                image = new File(fileDir, fileName);
                // Creates the file before any bytes arrive; if the stream then fails, the catch
                // deletes the empty or partial file, so getView does not treat it as present.
                image.createNewFile();

                input = connection.getInputStream();

                FileOutputStream fos = new FileOutputStream(image);

                byte[] buffer = new byte[1024];
                int readByte;

                float totalByte = 0;

                // Copies the stream in 1024-byte chunks until read reports no more bytes.
                while ((readByte = input.read(buffer)) > 0) {
                    totalByte += readByte;
                    fos.write(buffer, 0, readByte);
                    // The percentage of the length the server gave.
                    proStatus = (int) (totalByte * 100 / connection.getContentLength());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pBar.setProgressWithAnimation(proStatus);
                            pBar.setProgress(proStatus);
                        }
                    });
                }

                fos.close();

                // Asks the media scanner to index the saved file so the image shows up in other
                // apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(image);
                intent.setData(uri);
                context.sendBroadcast(intent);

                // The bitmap returned here goes to onPostExecute, which does not use it.
                pictureBitmap = BitmapFactory.decodeStream(
                        (InputStream) connection.getContent(), null, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (image != null) image.delete();

            } catch (IOException e) {
                e.printStackTrace();
                if (image != null) image.delete();

            } catch (Exception e) {
                e.printStackTrace();

            }

            return pictureBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);


            // Runs on the UI thread, so the bar is hidden whether or not the download succeeded.
            pBar.setVisibility(View.GONE);

            try {
                String   extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl),
                        fileName = URLUtil.guessFileName(imgUrl, null, extension);

                // Reads the adapter's file_dir, which createPath set just before this download,
                // rather than the task's own fileDir. A failed download has deleted its file, so
                // no image is set and isImgTrue stays unchanged.
                File imgFile = new File(file_dir, fileName);

                if (imgFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);
                    msgImage.setImageBitmap(bitmap);
                    nData.isImgTrue = true;
                }

            } catch (Exception ex) {
            }

        }
    }

    /*
         If app run on Marshmallow version and later then we have to assign or grant some permmission from Android it self.
     */



    private boolean checkPermmission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return createPath();

            } else {

                Toast.makeText(context, "You have not assign the storage permission, Please assign the storage permission Go Settings/Apps/EXAMPLE CAMPUS/Permissions and ON storage permission.", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {

            return createPath();
        }
    }

    /**
     * Returns true only when external storage is mounted and the notification folder exists or
     * could be created. Each failure shows a toast and returns false. As a side effect it points
     * file_dir at that folder.
     */
    private boolean createPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File file = Environment.getExternalStorageDirectory();

            file_dir = new File(file.getAbsolutePath() + Meghraj.notific_path);

            if (!file_dir.exists() && !file_dir.mkdirs()) {
                Toast.makeText(context, "Could't create directories.", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "Could't create directories.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
