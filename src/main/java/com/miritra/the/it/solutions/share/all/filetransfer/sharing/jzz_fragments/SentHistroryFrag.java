/*
 * Lists the files whose paths are stored under the "sent" key in TinyDB, in reverse of stored
 * order, and opens a tapped file in another app with a MIME type chosen from its extension.
 * onCreateView binds the views, wires the clear-all dialog and item taps, then starts BackTask.
 * BackTask fills fileArrayList off the main thread and then either binds FolderAdapter or swaps
 * the list for oopsLayout. The adapter is given that same list object, so clearing fileArrayList
 * also empties what the adapter shows.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.UriCompat;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.TinyDB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class SentHistroryFrag extends Fragment {

    ListView listView;
    TinyDB tinyDB;
    LinearLayout oopsLayout;
    /**
     * Created in BackTask.onPreExecute, filled in doInBackground, and then passed to FolderAdapter
     * as its data; the clear-all handler reads and clears this same instance.
     */
    ArrayList<File> fileArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sent_histrory, container, false);
        listView = (ListView)view.findViewById(R.id.listView);
        tinyDB = new TinyDB(getActivity());
        oopsLayout = (LinearLayout)view.findViewById(R.id.oopsLayout);

        ImageView removeAll = (ImageView)view.findViewById(R.id.removeAll);

        // Clearing always goes through a Yes/No dialog; only the Yes handler changes storage or
        // views.
        removeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setMessage("Ar you sure you want to clear all items ?.");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // With nothing listed, only a toast is shown and storage is left
                                // as it is.
                                if (fileArrayList.isEmpty()){
                                    Toast.makeText(getActivity(), "No item found!", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Storage and the in-memory list are both cleared, and the
                                    // view is left in the same empty state that BackTask shows
                                    // when it finds no files.
                                    tinyDB.clear();
                                    fileArrayList.clear();
                                    listView.setVisibility(View.GONE);
                                    oopsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final androidx.appcompat.app.AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
        // Started only after listView and oopsLayout are bound, because onPostExecute uses both;
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in the
        // serial queue.
        new BackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path comes from the row's filePath TextView, which getView fills with the
                // file's absolute path, not from fileArrayList.
                TextView filePath = (TextView)view.findViewById(R.id.filePath);
                Log.i("GifHeaderParser", "onItemClick: " + filePath.getText().toString());
                File file = new File(filePath.getText().toString());
                try {
                    if (file.getName().endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(UriCompat.fromFile(getActivity(), file, intent), "application/vnd.android.package-archive");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        startActivity(intent);
                    } else {
                        if ((file.getName().endsWith(".mp3") || file.getName().endsWith(".amr")) || ((file.getName().endsWith(".ogg")) || file.getName().endsWith(".m4a"))) {

                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(UriCompat.fromFile(getActivity(), file, intent), "audio/*");
                            startActivity(intent);

                        } else if (file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {

                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(UriCompat.fromFile(getActivity(), file, intent), "image/*");
                            startActivity(intent);

                        } else {

                            if (file.getName().endsWith(".avi") || file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp")) {

                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setDataAndType(UriCompat.fromFile(getActivity(), file, intent), "video/*");
                                startActivity(intent);

                            }
                        }
                    }
                }catch (Exception e){
                    // Failures, such as startActivity finding no app for the intent, are printed
                    // and the tap has no visible effect.
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    private class BackTask extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the calling thread before doInBackground, so the list already
            // exists when onCreateView returns and before any tap can reach the clear-all handler.
            fileArrayList = new ArrayList<>();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            for (String s: tinyDB.getListString("sent")) {
                try {
                    File file = new File(s);
                    // Paths whose files no longer exist are skipped, so they vanish from the view
                    // but stay stored under "sent".
                    if (file.exists()){
                        fileArrayList.add(file);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (!fileArrayList.isEmpty()){
                // Reverses the stored order: stored paths a, b, c that all exist are shown as c,
                // b, a.
                Collections.reverse(fileArrayList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Empty means nothing was stored or none of the stored files still exist; either way
            // the list is hidden and oopsLayout is shown.
            if(!fileArrayList.isEmpty()) {
                // getActivity() is null once the user has left; the list keeps its context.
                FolderAdapter adapter = new FolderAdapter(listView.getContext(), R.layout.sent_history_item, fileArrayList);
                listView.setAdapter(adapter);
            }else {
                listView.setVisibility(View.GONE);
                oopsLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }



    /**
     * Builds one row per File, using the ViewHolder tag so a recycled row skips its findViewById
     * calls.
     */
    public class FolderAdapter extends ArrayAdapter<File> {
        private Context context;
        private int layoutResourceId;
        public ArrayList<File> data = new ArrayList();

        FolderAdapter(@NonNull Context context, int layoutResourceId, @NonNull ArrayList<File> data) {

            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            // The caller's list object is kept as data, so the super class and this field share
            // it.
            this.data = data;
        }

        @NonNull
        @Override
        public View getView(final int position, View view, @NonNull ViewGroup parent) {
            SentHistroryFrag.FolderAdapter.ViewHolder holder = null;
            final File usb = data.get(position);
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(layoutResourceId, parent, false);
                holder = new SentHistroryFrag.FolderAdapter.ViewHolder();
                holder.tvname = (TextView) view.findViewById(R.id.item_name);
                holder.image = (ImageView) view.findViewById(R.id.item_icon);
                holder.tvsize =  (TextView) view.findViewById(R.id.app_pkgsize);
                holder.filePath = (TextView)view.findViewById(R.id.filePath);
                holder.datentime = (TextView) view.findViewById(R.id.app_pkgdnt);
                holder.delete = (TextView)view.findViewById(R.id.delete_hsitory_file);
                view.setTag(holder);
            } else {
                holder = (SentHistroryFrag.FolderAdapter.ViewHolder) view.getTag();
            }

                // Set on every bind, including recycled rows, because the item-click handler reads
                // the path from this view.
                holder.filePath.setText(usb.getAbsolutePath());
                // A recycled row may still wait for another file's thumbnail; that load is dropped.
                Glide.clear(holder.image);

                // getPackageArchiveInfo returns null for an archive it cannot parse. The resulting
                // exception is caught, and the row shows the file name and no icon.
                if (usb.getName().endsWith(".apk")) {
                    // The icon and name are reset before parsing, so a row whose archive fails to
                    // parse doesn't keep a recycled row's icon, and the file name stays as the
                    // fallback label.
                    holder.image.setImageDrawable(null);
                    holder.tvname.setText(usb.getName());
                    try {

                        String fullPath = usb.getAbsolutePath();
                        PackageManager pm = context.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(fullPath, 0);
                        // Pointing both source paths at the archive lets loadIcon and loadLabel
                        // read resources from an APK that is not installed.
                        packageInfo.applicationInfo.sourceDir = fullPath;
                        packageInfo.applicationInfo.publicSourceDir = fullPath;
                        Drawable drawable = packageInfo.applicationInfo.loadIcon(pm);
                        holder.image.setImageDrawable(drawable);
                        String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                        holder.tvname.setText(appName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (usb.getName().endsWith(".mp3") || usb.getName().endsWith(".amr") || usb.getName().endsWith(".ogg")) {

                    try {
                        // Only .mp3, .amr and .ogg get the fixed audio icon; every other non-APK
                        // file, including .m4a and video, goes to the Glide branch.
                        holder.image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audio));
                        holder.tvname.setText(usb.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {

                        // Glide decodes the file as a bitmap, shows a preview at 0.1 of the target
                        // size while the full image loads, and center-crops it into the icon view.
                        Glide.with(getContext()).load(usb.getAbsolutePath()).asBitmap().thumbnail(0.1f).centerCrop().into(holder.image);
                        holder.tvname.setText(usb.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                long size = usb.length();
                holder.tvsize.setText(getHumanReadableSize(size));

                Date lastModified = new Date(usb.lastModified());

                try {

                    // Pattern gives abbreviated month, day, comma, year, two spaces, then 12-hour
                    // time with an AM/PM marker, in the device's default locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy  hh:mm a", Locale.getDefault());
                    String dateString = formatter.format(lastModified);

                    holder.datentime.setText(dateString);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            return view;
        }

        /**
         * Picks the largest unit below the size using powers of 1024 and passes a double to the
         * matching string resource: 1536 bytes is not below 1024 but is below 1048576, so 1536 /
         * 1024 = 1.5 goes to app_size_kib.
         */
        private String getHumanReadableSize(long size) {
            String fileSize;
            if (size < 1024) {
                fileSize = String.format(getContext().getString(R.string.app_size_b), (double) size);
            } else if (size < Math.pow(1024.0d, 2.0d)) {
                fileSize = String.format(getContext().getString(R.string.app_size_kib), ((double) size) / 1024);
            } else if (size < Math.pow(1024.0d, 3.0d)) {
                fileSize = String.format(getContext().getString(R.string.app_size_mib), size / Math.pow(1024.0d, 2.0d));
            } else {
                fileSize = String.format(getContext().getString(R.string.app_size_gib), size / Math.pow(1024.0d, 3.0d));
            }
            return fileSize;
        }

        /**
         * Holds one row's views, stored as the row's tag when the row is first inflated.
         */
        class ViewHolder {
            TextView datentime;
            ImageView image;
            TextView tvname;
            TextView tvsize;
            TextView delete;
            TextView filePath;
        }

    }

}
