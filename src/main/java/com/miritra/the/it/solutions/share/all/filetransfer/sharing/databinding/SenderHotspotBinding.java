/*
 * Inflates or wraps the sender_hotspot layout and looks each view with an id up once, exposing
 * them as final fields so the screen need not call findViewById again. inflate inflates with no
 * parent and calls bind, which casts the root to CoordinatorLayout and has the constructor fill
 * every field. The root must be a CoordinatorLayout, or bind throws ClassCastException.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

/**
 * The view binding of res/layout/sender_hotspot.xml, written as the view binding step would
 * generate it: one field per view with an id.
 */
public final class SenderHotspotBinding {
    /**
     * Kept private and handed out through getRoot as the view to show.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final TextView cancelSheet;
    @NonNull
    public final TextView otherWifiWay;
    @NonNull
    public final Button reconnect;
    @NonNull
    public final FrameLayout retryLayout;
    @NonNull
    public final ImageView retrySendButton;
    @NonNull
    public final LinearLayout scanLayout;
    @NonNull
    public final ImageView sendBackPress;
    @NonNull
    public final TextView sendDone;
    @NonNull
    public final ImageView sendHotBackPress;
    @NonNull
    public final LinearLayout sendLayout;
    @NonNull
    public final TextView sendMore;
    @NonNull
    public final LinearLayout sendMoreLin;
    @NonNull
    public final SurfaceView sendSurfaceView;
    @NonNull
    public final ProgressBar senderProgressBar;
    @NonNull
    public final RecyclerView senderRecycler;
    @NonNull
    public final TextView sendingFilesText;
    @NonNull
    public final TextView sentFileMB;
    @NonNull
    public final TextView sentFileSize;
    @NonNull
    public final TextView totalFileMB;
    @NonNull
    public final TextView totalFileSize;

    /**
     * Private: instances come only from bind or inflate.
     */
    private SenderHotspotBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so each id should be unique in the
        // layout, or the first match found is used.
        this.bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        this.cancelSheet = rootView.findViewById(R.id.cancelSheet);
        this.otherWifiWay = rootView.findViewById(R.id.otherWifiWay);
        this.reconnect = rootView.findViewById(R.id.reconnect);
        this.retryLayout = rootView.findViewById(R.id.retryLayout);
        this.retrySendButton = rootView.findViewById(R.id.retrySendButton);
        this.scanLayout = rootView.findViewById(R.id.scanLayout);
        this.sendBackPress = rootView.findViewById(R.id.sendBackPress);
        this.sendDone = rootView.findViewById(R.id.sendDone);
        this.sendHotBackPress = rootView.findViewById(R.id.sendHotBackPress);
        this.sendLayout = rootView.findViewById(R.id.sendLayout);
        this.sendMore = rootView.findViewById(R.id.sendMore);
        this.sendMoreLin = rootView.findViewById(R.id.sendMoreLin);
        this.sendSurfaceView = rootView.findViewById(R.id.sendSurfaceView);
        this.senderProgressBar = rootView.findViewById(R.id.senderProgressBar);
        this.senderRecycler = rootView.findViewById(R.id.senderRecycler);
        this.sendingFilesText = rootView.findViewById(R.id.sendingFilesText);
        this.sentFileMB = rootView.findViewById(R.id.sentFileMB);
        this.sentFileSize = rootView.findViewById(R.id.sentFileSize);
        this.totalFileMB = rootView.findViewById(R.id.totalFileMB);
        this.totalFileSize = rootView.findViewById(R.id.totalFileSize);
    }

    /**
     * The same view passed to bind, for example to set as the activity's content.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SenderHotspotBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so layout_ attributes on the root tag are dropped until the
        // caller adds the view to a parent with its own params.
        return bind(inflater.inflate(R.layout.sender_hotspot, null, false));
    }

    @NonNull
    public static SenderHotspotBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a CoordinatorLayout.
        return new SenderHotspotBinding((CoordinatorLayout) rootView);
    }
}
