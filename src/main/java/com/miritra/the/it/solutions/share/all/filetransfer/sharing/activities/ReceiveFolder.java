/*
 * Lists the files in SHAREALL on external storage, newest first, and opens a tapped file with a
 * viewer chosen by its extension. onCreate loads a banner and an interstitial ad, deletes files
 * whose names start with "zHelo" and empty files, then reads the folder again, sorts it, and binds
 * it to FolderAdapter through filearray. Back shows the interstitial when one is loaded; closing
 * that ad, or pressing Back with no ad ready, deletes the zHelo. marker and finishes.
 * FolderAdapter draws each row with an icon, name, size and date, and takes APK icons and labels
 * from the archive itself.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.UriCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ReceiveFolder extends AppCompatActivity {
    /**
     * FolderAdapter receives this same list object, so a position from a click indexes the row
     * that was drawn.
     */
    ArrayList<File> filearray = new ArrayList<>();
    TextView tv;
    ListView mlistView;
    InterstitialAd mInterstitialAd;
    String path;
    Intent intent;
    LinearLayout mAdLayout;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcv_folder_main);

        try
        {
            // The interstitial is created here, and its first load is requested here as well;
            // onBackPressed shows it only once it has loaded.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
            requestNewInterstitial();
            mAdLayout = (LinearLayout)findViewById(R.id.addlayout);
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the banner container once an ad arrives.
                    mAdLayout.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            filearray.clear();
            tv = (TextView) findViewById(R.id.tVadress);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String filepath = Environment.getExternalStorageDirectory() + "/SHAREALL";
        File dir = new File(filepath);
        // listFiles returns null when the folder is missing or unreadable; the loop then throws,
        // and the catch below skips the whole cleanup.
        File[] files = dir.listFiles();
        try {
            for (File f : files){
                // Any name starting with "zHelo" is deleted, and that includes the zHelo. marker
                // that the Back handlers remove.
                if (f.getName().startsWith("zHelo")){
                    Log.i("iamin", "Filefound");
                    f.getAbsoluteFile().delete();
                }else
                    Log.i("iamin","FileNotfound");
                // Files with zero length are deleted as well, so empty files never reach the list.
                if (f.length() < 1)
                    f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbarRcv);
        toolbar.setTitle("Received Files");
        mlistView = (ListView) findViewById(R.id.lvReceivefileitem);
        path =  Environment.getExternalStorageDirectory() + "/SHAREALL";
        tv.setText("Path: " + path);
        File receivedDir = new File(path);
        File[] receivedFiles = receivedDir.listFiles();
        File f = new File(path);
        // The folder is listed again after cleanup, so files deleted above are absent; an absent
        // folder becomes an empty array below.
        File[] mfiles = f.listFiles();
        // The folder does not exist before the first file is received.
        if (mfiles == null) {
            mfiles = new File[0];
        }
        // Sorts newest first by lastModified. For example, times 200 and 100 give -1 for (200,
        // 100), so 200 comes first. Equal times return 0, and Arrays.sort on objects is stable, so
        // those files keep their listFiles order.
        Arrays.sort(mfiles, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (((File)o1).lastModified() > ((File)o2).lastModified()) {
                    return -1;
                } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });




        try {
            for(int i=0;i<mfiles.length;i++){
                filearray.add(mfiles[i]);
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            // An empty folder still gets an adapter, so the list shows no rows beside the toast.
            if(filearray.isEmpty()){
                Toast.makeText(this,"No files Received yet",Toast.LENGTH_SHORT).show();
            }
            FolderAdapter adapter = new FolderAdapter(getBaseContext(), R.layout.recv_folder_item,filearray);
            mlistView.setAdapter(adapter);
            intent = getIntent();
        } catch (Exception e){e.printStackTrace();}
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // The viewer is chosen by the name's ending, and the check is case-sensitive.
                    // "PHOTO.JPG" therefore matches no branch, and a tap on it, or on any other
                    // unlisted extension, does nothing.
                    if (filearray.get(position).getName().endsWith(".apk")) {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(UriCompat.fromFile(ReceiveFolder.this, filearray.get(position), installIntent), "application/vnd.android.package-archive");
                        setResult(RESULT_OK, installIntent);
                        startActivity(installIntent);
                    }else if(filearray.get(position).getName().endsWith(".mp3") || filearray.get(position).getName().endsWith(".amr")
                            || filearray.get(position).getName().endsWith(".ogg") || filearray.get(position).getName().endsWith(".m4a")){
                        Intent i = new Intent();
                        i.setAction(android.content.Intent.ACTION_VIEW);
                        i.setDataAndType(UriCompat.fromFile(ReceiveFolder.this, filearray.get(position), i), "audio/*");
                        startActivity(i);
                    }else if(filearray.get(position).getName().endsWith(".jpeg") || filearray.get(position).getName().endsWith(".jpg")
                            || filearray.get(position).getName().endsWith(".png")){
                        Intent picIntent =  new Intent();
                        picIntent.setAction(android.content.Intent.ACTION_VIEW);
                        picIntent.setDataAndType(UriCompat.fromFile(ReceiveFolder.this, filearray.get(position), picIntent), "image/*");
                        startActivity(picIntent);

                    }else if (filearray.get(position).getName().endsWith(".avi") || filearray.get(position).getName().endsWith(".mp4")
                            || filearray.get(position).getName().endsWith(".3gp")){
                        Intent videoIntent =  new Intent();
                        videoIntent.setAction(android.content.Intent.ACTION_VIEW);
                        videoIntent.setDataAndType(UriCompat.fromFile(ReceiveFolder.this, filearray.get(position), videoIntent), "video/*");
                        startActivity(videoIntent);

                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

        });
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Same marker path as in onBackPressed; the cleanup loop in onCreate also
                    // removes this file, since its name starts with "zHelo".
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"SHAREALL/zHelo.";
                    File markerFile = new File(fileName);
                    if (markerFile.exists()){
                        markerFile.delete();
                    }
                    // When Back showed the ad, closing it is what ends the activity.
                    finish();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestNewInterstitial(){
        try
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(){
        try
        {
            // A loaded ad makes Back only show it; the listener set in onCreate later deletes the
            // marker and finishes. With no ad ready, the same cleanup runs right here.
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else {
                super.onBackPressed();

                Log.i("wasd", "asd");
                String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SHAREALL/zHelo.";
                File markerFile = new File(fileName);
                if (markerFile.exists()) {
                    markerFile.delete();
                }
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static class FolderAdapter extends ArrayAdapter<File> {

        /**
         * data is static, so each constructor call replaces it, and getView in every FolderAdapter
         * reads the list passed last.
         */
        public static ArrayList<File> data = new ArrayList();
        private Context context;
        private int layoutResourceId;

        public FolderAdapter(Context mContext, int layoutResourceId, ArrayList<File> data) {
            // ArrayAdapter holds the same list, so its getCount and data always agree in size.
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = mContext;
            this.data = data;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.tvname = (TextView) row.findViewById(R.id.item_name);
                holder.image = (ImageView) row.findViewById(R.id.item_icon);
                holder.tvsize = (TextView) row.findViewById(R.id.app_pkgsize);
                holder.datentime = (TextView) row.findViewById(R.id.app_pkgdnt);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            File item = data.get(position);
            Log.i("ITEMADRESS", "" + data.get(position));
            Log.i("adsads", "" + Uri.fromFile(new File(data.get(position).getName())));

            // For an APK row, the icon and label come from the archive itself. sourceDir and
            // publicSourceDir must point at the file, or loadIcon and loadLabel cannot read
            // resources from an uninstalled package. If the archive cannot be parsed, pi is null,
            // the exception is caught, and the row shows the file name and no icon. A recycled
            // row may still wait for another file's thumbnail; that load is dropped.
            Glide.clear(holder.image);
            if(item.getName().endsWith(".apk"))
            {
                // Clearing first keeps a recycled row from showing the previous file's icon when
                // the archive cannot be read.
                holder.image.setImageDrawable(null);
                holder.tvname.setText(item.getName());
                try{
                    final String APKFilePath = item.getAbsolutePath();
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
                    pi.applicationInfo.sourceDir = APKFilePath;
                    pi.applicationInfo.publicSourceDir = APKFilePath;
                    Drawable APKicon = pi.applicationInfo.loadIcon(pm);
                    holder.image.setImageDrawable(APKicon);
                    String AppName = pi.applicationInfo.loadLabel(pm).toString();
                    holder.tvname.setText(AppName);

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }else if(item.getName().endsWith(".mp3") || item.getName().endsWith(".amr")
                    || item.getName().endsWith(".ogg")){
                try
                {
                    // Audio rows get a fixed drawable, and their name is the file name.
                    holder.image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audio));
                    holder.tvname.setText(item.getName());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else{
                // Every other file, images and videos alike, goes to Glide as a center-cropped
                // bitmap; a tenth-size thumbnail is shown while the full image loads.
                try
                {
                    Glide.with(getContext()).load(item.getAbsolutePath()).asBitmap().thumbnail(0.1f).centerCrop().into(holder.image);

                    holder.tvname.setText(item.getName());
                }catch (Exception e)
                {
                    e.printStackTrace();

                }
            }

/*
 * Get the size of Apk and Datentime
 */
            long size = item.length();
            // Size comes from File.length, which is 0 for a file that no longer exists.
            holder.tvsize.setText(getHumanReadableSize(size));
            Date lastModDate = new Date(item.lastModified());
            // A new formatter is built for each row, and it uses the device's default locale and
            // time zone.
            SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy  hh:mm a");
            // The pattern gives abbreviated month, day, year, then 12-hour time with AM/PM.
            String date = format.format(lastModDate);

            holder.datentime.setText(date);

            return row;
        }

        /**
         * Uses 1024-based thresholds. KiB, MiB and GiB divide as doubles: 1536 bytes passes 1.5.
         */
        private String getHumanReadableSize(long fileSize) {

            String humanReadableSize;
            // Example: 3,145,728 bytes fails the first two tests but is below 1024^3, so it is
            // divided by 1,048,576, giving 3.0, and formatted with the MiB string. Every branch
            // passes a double, so each resource string is formatted with a floating-point value.
            if (fileSize < 1024)
                humanReadableSize = String.format(
                        getContext().getString(R.string.app_size_b)
                        , (double) fileSize);
            else if (fileSize < Math.pow(1024, 2))
                humanReadableSize = String.format(
                        getContext().getString(R.string.app_size_kib)
                        , (double) fileSize / 1024);
            else if (fileSize < Math.pow(1024, 3))
                humanReadableSize = String.format(
                        getContext().getString(R.string.app_size_mib)
                        , fileSize / Math.pow(1024, 2));
            else
                humanReadableSize = String.format(
                        getContext().getString(R.string.app_size_gib)
                        , fileSize / Math.pow(1024, 3));

            return humanReadableSize;

        }

        /**
         * Caches the four child views of one row, so getView can refill a recycled row without
         * looking them up again.
         */
        class ViewHolder {
            TextView tvname, tvsize, datentime;
            ImageView image;
        }
    }
}
