/*
 * Binds audio entries to list rows that show a name and size, and toggles an entry's selection
 * when its icon is tapped. Taps, selectAll and unselectAll keep the entry's flag, the static
 * appLists_selected_items and the count in mediaItem in step, writing that count to
 * jzz_AllItemsActivity.btnMorph1. SendData converts the selection, in the order items were chosen,
 * into File objects built from each item's getAudio_video_icon_path value. The constructor
 * replaces the static selection list, so SendData reads the one belonging to whichever adapter was
 * built last.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AudioItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends BaseAdapter {
    /**
     * Static, and reset to empty by every constructor.
     */
    public static ArrayList<jzz_AudioItems> appLists_selected_items;
    public static List<File> mSelectedfiles = new ArrayList<>();
    public static List<File> testlist = new ArrayList<>();

    MediaItem mediaItem = new MediaItem();

    /**
     * One flag per item, sized from the list length when the adapter is built. Only selectAll
     * writes to it.
     */
    boolean[] checkBoxState;
    Context context;

    /**
     * Holds the very list object passed to the constructor, so later changes to that list show in
     * getCount and getView.
     */
    List<jzz_AudioItems> AudioItem = new ArrayList<>();

    public AudioAdapter(Context mContext, List<jzz_AudioItems> audioList) {
        context = mContext;
        AudioItem = audioList;
        checkBoxState = new boolean[AudioItem.size()];
        appLists_selected_items = new ArrayList<>();

    }

    @Override
    public int getCount() {
        int result = 0;
        // If AudioItem is null, the exception is caught and the adapter reports 0 rows instead of
        // failing.
        try {
            result = AudioItem.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AudioAdapter.ViewHolder holder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.audio_item, null);
            holder = new AudioAdapter.ViewHolder();
            holder.name = convertView.findViewById(R.id.audio_name);
            holder.checkBox = convertView.findViewById(R.id.btn_selectedaudio);
            holder.size = convertView.findViewById(R.id.audio_size);
            holder.ivAudioIcon = convertView.findViewById(R.id.audio_iconz);

            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (AudioAdapter.ViewHolder) convertView.getTag();
        }

        final jzz_AudioItems iData = AudioItem.get(position);
        holder.name.setText(iData.getAudio_video_name());
        holder.size.setText(getHumanReadableSize(iData.getAudio_video_size()));
        Log.i("iamina", " clicked = " + iData.getIsAudioSelected());

        // Visibility is set in both branches, because a recycled row may carry the marker of an
        // item it showed earlier.
        if (iData.getIsAudioSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            Log.i("iamina", " clicked = " + iData.getIsAudioSelected());
        } else {
            holder.checkBox.setVisibility(View.GONE);
            Log.i("iamina", " clicked = " + iData.getIsAudioSelected());
        }

        // Only the icon view takes taps. Each bind replaces this listener, so the captured
        // position follows the row's current item.
        holder.ivAudioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("iamina", " clicked = " + iData.getIsAudioSelected());
                jzz_AudioItems audioItems = AudioItem.get(position);
                // With a count of 2, a tap on an unselected item makes it 3, puts "3" on btnMorph1
                // and appends the item. A second tap removes the first equal entry and brings the
                // count back to 2.
                if (audioItems.getIsAudioSelected()) {
                    audioItems.setIsAudioSelected(false);
                    holder.checkBox.setVisibility(View.GONE);
                    appLists_selected_items.remove(audioItems);


                    mediaItem.setSelectCount(mediaItem.getSelectCount() - 1);
                    jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                } else {

                    mediaItem.setSelectCount(mediaItem.getSelectCount() + 1);
                    jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                    Log.i("iamina", " clicked = else");
                    audioItems.setIsAudioSelected(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    appLists_selected_items.add(audioItems);
                }

            }
        });

        return convertView;
    }

    /**
     * Picks the largest binary unit the size reaches. 1536 fails the <1024 test but is below
     * 1024^2, so 1536/1024.0 = 1.5 is formatted with app_size_kib. Exactly 1024 gives 1.0 in that
     * unit, and every value from 1024^3 up uses app_size_gib.
     */
    private String getHumanReadableSize(final long fileSize) {
        final String humanReadableSize;
        if (fileSize < 1024) {
            humanReadableSize = String.format(
                    context.getString(R.string.app_size_b), (double) fileSize);
        } else if (fileSize < Math.pow(1024, 2)) {
            humanReadableSize = String.format(
                    context.getString(R.string.app_size_kib), fileSize / 1024.0);
        } else if (fileSize < Math.pow(1024, 3)) {
            humanReadableSize = String.format(
                    context.getString(R.string.app_size_mib), fileSize / Math.pow(1024, 2));
        } else {
            humanReadableSize = String.format(
                    context.getString(R.string.app_size_gib), fileSize / Math.pow(1024, 3));
        }
        return humanReadableSize;
    }

    private class ViewHolder {
        TextView name, size;
        Button checkBox;
        ImageView ivAudioIcon;
    }

    /**
     * Clears testlist first, so only the current selection comes back. mSelectedfiles then refers
     * to that same list object.
     */
    public static List<File> SendData() {
        testlist.clear();
        for (int i = 0; i < appLists_selected_items.size(); i++) {
            File file = new File(appLists_selected_items.get(i).getAudio_video_icon_path());
            testlist.add(file);
        }
        mSelectedfiles = testlist;

        return mSelectedfiles;

    }
    /**
     * Marks every checkBoxState entry, but counts and appends only items not yet flagged, so a
     * second call changes nothing.
     */
    public void selectAll() {
        for (int a = 0; AudioItem.size() > a; a++) {
            checkBoxState[a] = true;
            jzz_AudioItems audioItems = AudioItem.get(a);
            if (!audioItems.getIsAudioSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() + 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                Log.i("iamina", " Audio = Select All");
                audioItems.setIsAudioSelected(true);
                appLists_selected_items.add(audioItems);
            }


        }
    }

    /**
     * Deselects only flagged items and lowers the count once for each. Items already unflagged,
     * and checkBoxState, are left as they are.
     */
    public void unselectAll() {
        for (int a = 0; AudioItem.size() > a; a++) {
            jzz_AudioItems audioItems = AudioItem.get(a);
            if (audioItems.getIsAudioSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() - 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                Log.i("iamina", " Audio = UnSelect All");
                audioItems.setIsAudioSelected(false);
                appLists_selected_items.remove(audioItems);


            }


        }
    }
}
