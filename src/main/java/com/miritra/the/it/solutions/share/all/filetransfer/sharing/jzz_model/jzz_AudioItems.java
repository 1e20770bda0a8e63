/*
 * Mutable holder for one audio or video entry, with a name, size, icon path and selection flag,
 * each exposed through a getter and setter. The fields are package-private, so other jzz_model
 * classes can also read and write them directly.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

public class jzz_AudioItems {

    String audio_video_icon_path;
    public String getAudio_video_name() {
        return audio_video_name;
    }

    public void setAudio_video_name(String audio_video_name) {
        this.audio_video_name = audio_video_name;
    }

    String audio_video_name;
    public long getAudio_video_size() {
        return audio_video_size;
    }

    public void setAudio_video_size(long audio_video_size) {
        this.audio_video_size = audio_video_size;
    }

    long audio_video_size;
    /**
     * Starts false, so a new entry is unselected.
     */
    boolean isAudioSelected;

    public boolean getIsAudioSelected() {
        return isAudioSelected;
    }

    public void setIsAudioSelected(boolean isAudioSelected) {
        this.isAudioSelected = isAudioSelected;
    }

    public String getAudio_video_icon_path() {
        return audio_video_icon_path;
    }

    public void setAudio_video_icon_path(String audio_video_icon_path) {
        this.audio_video_icon_path = audio_video_icon_path;
    }
}
