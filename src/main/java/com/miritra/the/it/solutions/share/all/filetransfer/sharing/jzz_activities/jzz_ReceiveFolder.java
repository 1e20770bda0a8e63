/*
 * Lists the files in the SHAREALL folder on external storage, newest first, and lets the user open
 * or delete them. LoadAllData drives the load in three steps. preMethod shows the progress bar.
 * preBack runs on a background thread: sort_array cleans up the folder and refills filearray, then
 * FolderAdapter is built over that same list. prePost hides the progress bar and shows either the
 * list or the empty layout. Tapping a row opens the file with a viewer chosen by its extension.
 * Each row's delete icon asks for confirmation, deletes the file and removes it from the shared
 * list, and an observer switches to the empty layout once no rows remain.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.UriCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class jzz_ReceiveFolder extends Fragment {

    /**
     * The same list object becomes the adapter's data, so a removal in the adapter changes this
     * list too.
     */
    ArrayList<File> filearray = new ArrayList<>();
    ProgressBar pbFiles;
    View view;
    TextView tv;
    ListView mlistView;
    LinearLayout oopsLayout;
    /**
     * Used only for the displayed path label; sort_array builds the folder path again itself.
     */
    String path;
    FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rcv_folder_main, container, false);
        // Lets compat views load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        oopsLayout = view.findViewById(R.id.oopsLayout);

        try {
            filearray.clear();
            tv = view.findViewById(R.id.tVadress);

        } catch (Exception e) {
            e.printStackTrace();
        }
        pbFiles = view.findViewById(R.id.pb_files);
        mlistView = view.findViewById(R.id.lvReceivefileitem);
        // Example: with external storage at /storage/emulated/0 this is
        // /storage/emulated/0/SHAREALL.
        path = Environment.getExternalStorageDirectory() + "/SHAREALL";
        tv.setText("Path: " + path);


        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The row's hidden filePath view holds the absolute path that getView wrote, so
                // the tap is matched to the right file.
                TextView filepath = view.findViewById(R.id.filePath);
                File filed = new File(filepath.getText().toString());

                try {
                    // Suffix checks are case-sensitive, so "PHOTO.JPG" matches no branch and
                    // nothing opens. Extensions outside these lists are ignored.
                    if (filed.getName().endsWith(".apk")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = UriCompat.fromFile(getActivity(), filed,intent);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        startActivity(intent);

                    } else if (filed.getName().endsWith(".mp3") || filed.getName().endsWith(".amr") || filed.getName().endsWith(".ogg") || filed.getName().endsWith(".m4a")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(UriCompat.fromFile(getActivity(), filed, intent), "audio/*");
                        startActivity(intent);
                    } else if (filed.getName().endsWith(".jpeg") || filed.getName().endsWith(".jpg") || filed.getName().endsWith(".png")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(UriCompat.fromFile(getActivity(), filed, intent), "image/*");
                        startActivity(intent);
                    } else if (filed.getName().endsWith(".avi") || filed.getName().endsWith(".mp4") || filed.getName().endsWith(".3gp")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(UriCompat.fromFile(getActivity(), filed, intent), "video/*");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Starts a new load each time this callback runs.
            new LoadAllData(jzz_ReceiveFolder.this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void preMethod() {
        pbFiles.setVisibility(View.VISIBLE);
    }

    private void preBack() {
        // Runs on the AsyncTask worker thread, so the file deletion and listing stay off the main
        // thread.
        sort_array();
        // getActivity() is null once the user has left; the view keeps its context.
        adapter = new FolderAdapter(view.getContext(), R.layout.recv_folder_item, filearray);
    }

    private void prePost() {
        pbFiles.setVisibility(View.GONE);
        // An empty result never gets an adapter set on the list; only the empty layout is shown.
        if (filearray.isEmpty())
        {
            oopsLayout.setVisibility(View.VISIBLE);
        }
        else {
            mlistView.setAdapter(adapter);
        }
        if(adapter != null){
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // After the last row is deleted the count is 0, so the list is hidden and the
                    // empty layout shown.
                    if(adapter.getCount()<1)
                    {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mlistView.setVisibility(View.GONE);
                                oopsLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    super.onChanged();
                }

            });
        }
    }

    // Removes temporary and empty files, then lists the folder newest first
    public void sort_array() {
        try {
            // listFiles returns null when the folder is missing or unreadable. The loop then
            // throws the caught NullPointerException and filearray keeps its earlier contents,
            // which onCreateView cleared.
            File directorys = new File(Environment.getExternalStorageDirectory() + "/SHAREALL");
            File[] sort_file = directorys.listFiles();

            for (File file : sort_file) {
                // Files starting with "zHelo" are removed before listing.
                if (file.getName().startsWith("zHelo")) {
                    file.getAbsoluteFile().delete();
                }
                // Zero-length files are deleted so they do not appear as rows.
                if (file.length() < 1) {
                    file.delete();
                }
            }
            // The folder is listed again so that files deleted above are left out.
            sort_file = directorys.listFiles();
            // Sorts oldest first; the reverse below makes it newest first. Example: times 100,
            // 300, 200 sort to 100, 200, 300 and reverse to 300, 200, 100.
            Arrays.sort(sort_file, new Comparator<File>() {
                @Override
                public int compare(File t, File t1) {
                    return Long.valueOf(t.lastModified()).compareTo(Long.valueOf(t1.lastModified()));
                }
            });
            if (filearray != null) {
                filearray.clear();
                filearray.addAll(Arrays.asList(sort_file));
                Collections.reverse(filearray);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per file; data is the list passed in, not a copy.
     */
    public class FolderAdapter extends ArrayAdapter<File> {

        private Context context;
        private int layoutResourceId;
        public ArrayList<File> data = new ArrayList<File>();

        public FolderAdapter(Context context, int layoutResourceId, ArrayList<File> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final File item = data.get(position);
            final ViewHolder holder;
            long size;
            Date date;

            // Views are inflated only for a new row; recycled rows reuse the holder stored in the
            // tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.tvname = convertView.findViewById(R.id.item_name);
                holder.image = convertView.findViewById(R.id.item_icon);
                holder.tvsize = convertView.findViewById(R.id.app_pkgsize);
                holder.datentime = convertView.findViewById(R.id.app_pkgdnt);
                holder.filePath = convertView.findViewById(R.id.filePath);
                holder.delete = convertView.findViewById(R.id.delete_hsitory_file);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This path also serves as the row's identity for the tap handler and for the async
            // APK label check.
            holder.filePath.setText(item.getAbsolutePath());
            // A recycled row may still wait for another file's thumbnail; that load is dropped.
            Glide.clear(holder.image);

            if (item.getName().endsWith(".apk")) {
                // Until the label is read, or when it cannot be, the row shows the file name.
                holder.image.setImageDrawable(null);
                holder.tvname.setText(item.getName());
                // Read the APK's icon and label in the background
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            final String filePath = item.getAbsolutePath();
                            final PackageManager pM = context.getPackageManager();
                            // Returns null for an archive that cannot be parsed. The resulting
                            // exception is caught and the row keeps the file name and no icon.
                            PackageInfo pckgInfo = pM.getPackageArchiveInfo(filePath, 0);
                            // Pointing both source dirs at the archive makes loadIcon and
                            // loadLabel read the APK's own resources.
                            pckgInfo.applicationInfo.sourceDir = filePath;
                            pckgInfo.applicationInfo.publicSourceDir = filePath;

                            final Drawable APKicon = pckgInfo.applicationInfo.loadIcon(pM);
                            final String AppName = pckgInfo.applicationInfo.loadLabel(pM).toString();
                            // Inside the adapter, getContext is the adapter's context. The result
                            // is posted to the main looper because views may only be touched
                            // there.
                            Handler handler = new Handler(getContext().getMainLooper());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The row may have been recycled for another file meanwhile.
                                    if (filePath.equals(holder.filePath.getText().toString())) {
                                        holder.image.setImageDrawable(APKicon);
                                        holder.tvname.setText(AppName);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (item.getName().endsWith(".mp3") || item.getName().endsWith(".amr") || item.getName().endsWith(".ogg")) {
                try {
                    holder.image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audio));
                    holder.tvname.setText(item.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Every other file, videos included, goes to Glide as a bitmap, which first
                    // shows a thumbnail at 10% size and then a center-cropped image.
                    Glide.with(getContext())
                            .load(item.getAbsolutePath())
                            .asBitmap()
                            .thumbnail(0.1f)
                            .centerCrop()
                            .into(holder.image);
                    holder.tvname.setText(item.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            size = item.length();
            holder.tvsize.setText(getHumanReadableSize(size));

            date = new Date(item.lastModified());
            try {
                // Formats the date as month abbreviation, day, year and 12-hour time with an AM/PM
                // marker, in the device locale.
                String dateStr = new SimpleDateFormat("MMM dd,yyyy  hh:mm a", Locale.getDefault()).format(date);
                holder.datentime.setText(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is set again on each bind so that it refers to the row's current item.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you really want to delete?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog, int id) {

                                    File file = new File(item.getAbsolutePath());
                                    // If the file is already gone, nothing happens and the row
                                    // stays.
                                    if (file.exists()) {
                                        if (file.delete()) {
                                            // Removing from data also shrinks filearray;
                                            // notifyDataSetChanged triggers the observer
                                            // registered in prePost.
                                            data.remove(item);
                                            notifyDataSetChanged();
                                            Toast.makeText(getContext(), "Deleted " + item.getName(), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(getContext(), "Some error occured " + item.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();


                }
            });
            return convertView;
        }

        /**
         * Chooses the unit by powers of 1024. Example: 1536 is at least 1024 and below 1048576, so
         * 1536 / 1024 = 1.5 goes to the KiB format. Each branch passes a double to its format
         * string.
         */
        private String getHumanReadableSize(long size) {
            String s = "";
            if (size < 1024) {
                s = String.format(getContext().getString(R.string.app_size_b), (double) size);
            } else if (size < Math.pow(1024, 2)) {
                s = String.format(getContext().getString(R.string.app_size_kib), (double) size / 1024);
            } else if (size < Math.pow(1024, 3)) {
                s = String.format(getContext().getString(R.string.app_size_mib), size / Math.pow(1024, 2));
            } else {
                s = String.format(getContext().getString(R.string.app_size_gib), size / Math.pow(1024, 3));
            }

            return s;
        }

        /**
         * Caches a row's child views so getView does not look them up again on each bind.
         */
        class ViewHolder {
            TextView tvname;
            ImageView image;
            TextView datentime;
            TextView tvsize;
            TextView filePath;
            ImageView delete;
        }
    }

    /**
     * Holds the fragment through a weak reference so a running task does not keep it alive. Each
     * step skips its work when the fragment has been collected.
     */
    private static class LoadAllData extends AsyncTask<Void, Void, Void> {
        WeakReference<jzz_ReceiveFolder> weakReference;
        public LoadAllData(jzz_ReceiveFolder fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }
        @Override
        protected void onPreExecute() {
            if (weakReference.get() != null)
                weakReference.get().preMethod();
        }
        @Override
        protected  Void doInBackground(Void... voids) {
            if (weakReference.get() != null)
            weakReference.get().preBack();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so prePost may update the views.
            if (weakReference.get() != null)
            weakReference.get().prePost();
            super.onPostExecute(aVoid);
        }
    }
}
