// Stand-in for the com.aditya.filebrowser file chooser (not served): an activity that lists the
// folders and files of external storage. Tapping a folder opens it, tapping a file picks it, and a
// long press on a folder picks the folder itself. "Up" goes to the parent folder, "Done" returns
// the picked items as an ArrayList of file:// Uris in the extra "SELECTED_ITEMS" with RESULT_OK.
// With "SELECTION_MODE" SINGLE_SELECTION, the first pick returns at once.
package com.aditya.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FileChooser extends Activity {
    private final Set<File> picked = new LinkedHashSet<>();
    private final List<File> entries = new ArrayList<>();
    private File root;
    private File dir;
    private boolean single;
    private TextView title;
    private ListView list;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        single = getIntent().getIntExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal())
                == Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button up = new Button(this);
        up.setText("Up");
        done = new Button(this);
        title = new TextView(this);
        bar.addView(up);
        bar.addView(done);
        layout.addView(bar);
        layout.addView(title);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dir.equals(root) && dir.getParentFile() != null) {
                    open(dir.getParentFile());
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPicks();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else {
                    toggle(file);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(entries.get(position));
                return true;
            }
        });
        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    private void open(File folder) {
        dir = folder;
        title.setText(folder.getAbsolutePath());
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            entries.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<>();
        for (File file : entries) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < entries.size(); i++) {
            list.setItemChecked(i, picked.contains(entries.get(i)));
        }
        showCount();
    }

    private void toggle(File file) {
        if (!picked.remove(file)) {
            picked.add(file);
        }
        list.setItemChecked(entries.indexOf(file), picked.contains(file));
        showCount();
        if (single && !picked.isEmpty()) {
            finishWithPicks();
        }
    }

    private void showCount() {
        done.setText("Done (" + picked.size() + ")");
    }

    private void finishWithPicks() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : picked) {
            uris.add(Uri.fromFile(file));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("SELECTED_ITEMS", uris);
        setResult(RESULT_OK, data);
        finish();
    }
}
