/*
 * Keeps an image's local file name and remote URL, and shows the image in an ImageView,
 * downloading it when no local file is known. updateImageView shows the stored file, or the
 * bundled default and then starts DownloadImage for the URL. When a download succeeds,
 * DownloadImage saves the bitmap as a PNG in app-private storage, which sets imagePath, writes
 * this object through DBHelper.updateThis, redraws the last ImageView handed in, and calls the
 * download listener. The context, imagePath and imageView fields are shared by the foreground
 * calls and that completion step.
 */
package com.taltevia.soccer24.app.objects;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.taltevia.soccer24.app.core.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Thumby {

    public final static String DEFAULT_LOGO = "images/defaults/default_logo.png";
    public final static String DEFAULT_AVATAR = "images/defaults/default_avatar.png";
    public final static String DEFAULT_NEWS = "images/defaults/default_news.png";
    private OnDownloadListener onDownloadListener;
    private String TAG = "Thumby";
    protected Context context;
    protected String imagePath;
    protected String imageUrl;
    protected String ID;
    /**
     * Asset path used whenever no stored or downloaded image is available; setDefaultLogo can
     * switch it, for example to DEFAULT_AVATAR.
     */
    protected String default_logo = DEFAULT_LOGO;
    /**
     * Remembers the last view passed to updateImageView, so a download that finishes later redraws
     * that same view through the no-argument updateImageView.
     */
    protected ImageView imageView;
    protected Bitmap bitmap;

    public interface OnDownloadListener {
        public void onDownload();
    }

    public void setDefaultLogo(String default_logo) {
        this.default_logo = default_logo;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the URL and starts a download only when download is true and the URL is non-empty;
     * otherwise it behaves like the one-argument setter.
     */
    public void setImageUrl(String imageUrl, Boolean download) {
        this.imageUrl = imageUrl;
        if (imageUrl != null
                && !imageUrl.isEmpty()
                && download)
            getBitmapFromURL(imageUrl);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return getBitmapFromMemory(imagePath);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Same as updateImageView(ImageView), except that the stored file is loaded into the view only
     * when asyncLoad is true.
     */
    public void updateImageView(ImageView imageView, boolean asyncLoad) {
        this.imageView = imageView;
        if (imageView != null) {
            if (imagePath != null && !imagePath.isEmpty()) {
                // With asyncLoad false the view keeps whatever it shows now and is only made
                // visible.
                if (asyncLoad)
                    this.imageView.setImageURI(Uri.fromFile(getFileFromMemory(imagePath)));
                this.imageView.setVisibility(View.VISIBLE);
            } else {
                // The bundled default is shown at once, and a download is started if a URL is
                // known; its completion replaces the default.
                imageView.setImageBitmap(getBitmapFromAsset(null));
                if (imageUrl != null && !imageUrl.isEmpty())
                    getBitmapFromURL(imageUrl);
            }
        }
    }

    public void updateImageView(ImageView imageView) {
        this.imageView = imageView;
        if (imageView != null) {
            if (imagePath != null && !imagePath.isEmpty()) {
                this.imageView.setImageURI(Uri.fromFile(getFileFromMemory(imagePath)));
                this.imageView.setVisibility(View.VISIBLE);

            } else {
                imageView.setImageBitmap(getBitmapFromAsset(null));
                if (imageUrl != null && !imageUrl.isEmpty())
                    getBitmapFromURL(imageUrl);
            }
        }
    }

    /**
     * Used after a download to redraw the remembered view; unlike the overloads it sets no default
     * placeholder and does nothing when no view was given.
     */
    public void updateImageView() {
        if (imageView != null) {
            if (imagePath != null && !imagePath.isEmpty()) {
                imageView.setImageURI(Uri.fromFile(getFileFromMemory(imagePath)));
                imageView.setVisibility(View.VISIBLE);
            } else if (imageUrl != null && !imageUrl.isEmpty())
                getBitmapFromURL(imageUrl);
        }
    }

    public String getFilePath() {

        // Resolves the stored name as getFileFromMemory does; returns null only when no image path
        // is set.
        return (imagePath != null) ? getFileFromMemory(imagePath).getPath() : null;
    }

    public boolean hasImage() {
        return (imagePath != null && !imagePath.isEmpty())
                || (imageUrl != null && !imageUrl.isEmpty());
    }

    /**
     * With an ID of "42" the name is "IMG_42", so saveImage writes "IMG_42.png"; without an ID a
     * timestamp such as "IMG_20240101_120000" is used instead.
     */
    public String getImageName() {
        if (getID() == null)
            return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        else
            return "IMG_" + ID;
    }

    /**
     * Looks the name up first in the app's private files directory; a name with a path separator
     * makes getFileStreamPath throw, and so does a missing context, and then the name is taken as
     * a plain path.
     */
    public File getFileFromMemory(String filename) {
        File filePath = null;
        try {
            filePath = context.getFileStreamPath(filename);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filePath == null) {
            try {
                filePath = new File(filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    public Uri getFileUri() {

        if (this.imagePath == null)
            return null;
        else {
            File filePath = null;
            try {
                filePath = context.getFileStreamPath(this.imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (filePath == null) {
                try {
                    filePath = new File(this.imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return Uri.fromFile(filePath);
        }
    }

    /**
     * Decoding is tried in three steps: the app's private files directory, then the name as a
     * plain path, then the default asset, so a missing file yields the default image rather than
     * null when a context is set.
     */
    public Bitmap getBitmapFromMemory(String filename) {

        if (filename == null)
            return null;

        Bitmap bitmap = null;
        try {
            File f = context.getFileStreamPath(filename);
            FileInputStream fi = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fi);
            fi.close();
        } catch (Exception e) {
        }
        if (bitmap == null)
            try {
                FileInputStream fi = new FileInputStream(filename);
                bitmap = BitmapFactory.decodeStream(fi);
                fi.close();
            } catch (Exception e) {
                Log.e("Thumby", "Failed to find file");
            }
        if (bitmap == null)
            bitmap = getBitmapFromAsset("");
        return bitmap;
    }

    /**
     * The stored name is resolved against the private files directory, where saveImageToInternal
     * writes; imagePath itself is left unchanged.
     */
    public void deleteImageFromMemory() {
        //get the path of the file
        File dir = context.getFilesDir();
        if (getImagePath() != null) {
            File file = new File(dir, getImagePath());
            //delete if the file exists
            Boolean deleted = file.delete();
            if (deleted)
                Log.v("Post Image", "deleted");
        }
    }

    /**
     * Decodes the asset named by default_logo; a missing asset is only logged, and the stream is
     * closed once decoding is done.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        if (context == null)
            return null;

        Log.v("Bitmap Context", context.getPackageResourcePath());
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(default_logo);
        } catch (IOException e) {
            Log.v("Assets", "Default image not available");
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap != null)
            bitmap.setDensity(100);
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            Log.v("Assets", "Default image not available");
        }
        return bitmap;
    }

    /**
     * Fetches one URL off the main thread and, on the main thread, stores and shows the result
     * through the enclosing Thumby.
     */
    private class DownloadImage extends AsyncTask<Void, Void, Void> {
        String imageUrl = null;
        Bitmap bitmap;

        /**
         * Both loopback host forms in the URL are replaced by one fixed host before the request is
         * made.
         */
        private DownloadImage(String imageUrl) {
            this.imageUrl = imageUrl.replace("localhost", "192.168.1.103");
            this.imageUrl = this.imageUrl.replace("127.0.0.1", "192.168.1.103");
        }


        @Override

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Log.v("Downloading from ", imageUrl);
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // Runs on the worker thread; the decoded bitmap is kept in this field for
                // onPostExecute, which reads it on the main thread.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                Log.v("Thumby ", "Failed downloading");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed download leaves bitmap null; nothing is saved or stored then, and no new
            // download is started.
            if (bitmap == null)
                return;
            // saveImage must run first: it sets imagePath, which storeInDB writes to the database
            // and updateImageView reads to find the file.
            saveImage(context, bitmap);
            storeInDB();
            if (imageView != null)
                updateImageView();
            Log.v("Downloading from", imageUrl + " done");
            if (onDownloadListener != null) {
                onDownloadListener.onDownload();

            }
        }
    }

    /**
     * Each call starts a separate task, so repeated calls for the same link download it again.
     */
    public void getBitmapFromURL(String link) {
        DownloadImage downloadImage = new DownloadImage(link);
        downloadImage.execute();

    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {

        this.onDownloadListener = onDownloadListener;
    }

    /**
     * The file name comes from getImageName, so one ID always maps to the same file and a new
     * download overwrites the old one.
     */
    public String saveImage(Context context, Bitmap image) {
        Log.v(TAG, getImageName());
        String newPath = saveImageToInternal(context, image, "Pages", getImageName());
        setImagePath(newPath);
        return newPath;
    }

    /**
     * Writes this object through DBHelper.updateThis, so the stored row picks up the current
     * imagePath; with no context nothing is written.
     */
    public void storeInDB() {
        if (context != null) {
            DBHelper db = new DBHelper(context);
            Log.v("Database", "storing " + imagePath);
            db.updateThis(this);
            db.close();
        }
    }

    private class LoadImage extends AsyncTask<Void, Void, Void> {
        String imagePath = null;
        Bitmap bitmap;

        private LoadImage(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    private static String saveImageToSD(Bitmap bmp, String folderName, String name) {

        if (bmp == null)
            return null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        String dir = Environment.getExternalStorageDirectory() + File.separator + "soccer24" + File.separator + folderName;
        File folder = new File(dir);
        if (!folder.mkdirs())
            Log.v("Team Images", "Teams folder failed");
        File f = new File(dir, name + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return f.getAbsolutePath();
    }

    private static String saveImageToMemory(Context context, Bitmap bmp, String folderName, String name) {

        if (bmp == null)
            return null;

        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("soccer24", Context.MODE_PRIVATE);
        File mypath = new File(directory + File.separator + folderName, name + ".png");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mypath.getAbsolutePath();
    }


    /**
     * Writes the PNG into the app's private files directory, and returns the name relative to it,
     * which getFileFromMemory and getBitmapFromMemory resolve with getFileStreamPath.
     */
    private static String saveImageToInternal(Context context, Bitmap bmp, String folderName, String name) {

        if (bmp == null || context == null)
            return null;

        try {
            FileOutputStream fos = context.openFileOutput(name + ".png", Context.MODE_PRIVATE);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.e("Thumby", "Saving file failed");
        }
        return name + ".png";
    }
}
