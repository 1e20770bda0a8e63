/*
 * Finds audio files on external storage, one folder level below the root. getAudioFolders lists
 * each top-level entry. For every subfolder with at least one name ending in .aac, .flac, .mid,
 * .mp3, .xmf, .wav or .ogg (any case), it hands that folder to getAudioFiles. getAudioFiles
 * appends every matching entry directly inside the folder as an unselected jzz_AudioItems holding
 * name, size and absolute path. Files at the root itself and in deeper folders are not examined.
 * getFile counts video names in a folder, and getHumanReadableSize turns byte counts into unit
 * strings.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AudioItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class jzz_GetAudiosFiles {
    /**
     * Returns an empty list when the storage root cannot be listed.
     */
    public static ArrayList<jzz_AudioItems> getAudioFolders(){

        ArrayList<jzz_AudioItems> audios = new ArrayList<>();
        String selectedpath;
        selectedpath = Environment.getExternalStorageDirectory().toString();
        Log.i("iaming","Directory:  =  "+Environment.getExternalStorageDirectory());
        File selectedf = new File(selectedpath);

        File[] list = selectedf.listFiles();
        if (list == null) {
            return audios;
        }
        for(int i=0;i < list.length; i++){
            File file = new File(selectedf, list[i].getName());
            // listFiles returns null for plain files, so only directories are searched.
            File[] list1 = file.listFiles();
            if(list1!=null) {
                for (int j = 0; j < list1.length; j++) {
                    jzz_VideoItems pp = new jzz_VideoItems();
                    if (list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".aac")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".flac")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".mid")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".mp3")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".xmf")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".wav")
                            || list1[j].getName().toLowerCase(Locale.getDefault()).endsWith(".ogg")
                    ) {

                        // The break stops after the first match, so each folder's files are
                        // appended once.
                        audios = getAudioFiles(audios, list[i].getAbsolutePath());

                        break;
                    }
                }
            }

        }


        return audios;
    }


    /**
     * Counts entries in dirPath whose names end in .mp4, .mkv, .3gp or .webm, ignoring case;
     * returns 0 when dirPath cannot be listed.
     */
    public static int getFile(String dirPath){
        int count =0;
        File f = new File(dirPath);
        File[] files = f.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {

               if(files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".mp4")
                       || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".mkv")
                       || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".3gp")
                       || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".webm")
               ){
                   count++;
               }

                File file = files[i];
                if (file.isDirectory())
                    getFile(file.getAbsolutePath());
            }
        return count;
    }

    /**
     * Appends to the list passed in and returns that same list. Dir must be listable, since files
     * is used without a null check; getAudioFolders passes only folders it has just listed.
     */
    public static ArrayList<jzz_AudioItems> getAudioFiles( ArrayList<jzz_AudioItems> audios, String Dir){


        File f = new File(Dir);
        File[] files = f.listFiles();

        for (int i = 0; i < files.length; i++)
        {
            new File(f, files[i].getName()).listFiles();
            Log.i("iamin", " folder audio  = "+"null" + " = "+ files[i].getName());
            jzz_AudioItems trd = new jzz_AudioItems();
            if (files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".aac")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".flac")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".mid")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".mp3")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".xmf")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".wav")
                    || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".ogg")
            ) {


                Log.i("iaming", " folder audio files  = " + files[i].getName() +" items = " + files[i].length() + " path = " + files[i].getAbsolutePath());

                trd.setAudio_video_name(files[i].getName());
                trd.setAudio_video_size(files[i].length());
                trd.setAudio_video_icon_path(files[i].getAbsolutePath());
                // Items start unselected, ready for the picker to toggle.
                trd.setIsAudioSelected(false);
                audios.add(trd);

            }
        }







        return audios;
    }

    /**
     * Picks the largest power-of-1024 unit below the size and divides by it. For example, 1536
     * bytes uses app_size_kib with 1.5, and 1048576 bytes uses app_size_mib with 1.0.
     */
    public static String getHumanReadableSize(Context context, long bytes) {
        if (bytes < 1024) return String.format(context.getString(R.string.app_size_b), (double) bytes);
        else if (bytes < Math.pow(1024, 2))
            return String.format(context.getString(R.string.app_size_kib), (double) bytes / 1024);
        else if (bytes < Math.pow(1024, 3))
            return String.format(context.getString(R.string.app_size_mib), (double) bytes / Math.pow(1024, 2));
        else
            return String.format(context.getString(R.string.app_size_gib), (double) bytes / Math.pow(1024, 3));
    }


}
