/*
 * Shows a full-screen splash with a shimmering text view and a Glide animation, makes sure a
 * SHAREALL folder exists on external storage, then opens MainActivity after a delay and closes
 * itself. The AsyncTask does its real work in onPreExecute on the UI thread. Because
 * doInBackground does nothing, onPostExecute follows almost at once and posts the delayed switch
 * to the main-thread handler. onDestroy clears that handler, so a splash left early opens nothing.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.util.ArrayList;

public class Mainclass extends Activity {
    private static int SPLASH_TIME_OUT =3000;
    Context mcontext;
    ShimmerTextView tv;
    ImageView rcvanim;
    GlideDrawableImageViewTarget imageViewTarget;
    Shimmer shimmer;
    ArrayList<String> filecheck = new ArrayList<>();
    /**
     * Shared by onPostExecute, which posts the delayed switch, and onDestroy, which removes every
     * pending callback by passing null.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Base context handed to Glide in onPreExecute.
        mcontext = getBaseContext();
        new backgroundwork().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during its delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }

    public class backgroundwork extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                // onPreExecute runs on the UI thread after setContentView, so these views come
                // from the splash layout.
                tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
                rcvanim = (ImageView)findViewById(R.id.imageViewanimate);
                imageViewTarget = new GlideDrawableImageViewTarget(rcvanim);
                shimmer = new Shimmer();
                shimmer.start(tv);
                Glide.with(mcontext).load(R.drawable.animate).into(imageViewTarget);
                String folder_main = "SHAREALL";
                // Creates the folder that ReceiveFolder lists; mkdirs also creates any missing
                // parent directories.
                File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                if (!f.exists()) {
                    f.mkdirs();

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The 5500 ms delay counts from onPostExecute, which runs right after onPreExecute
            // because doInBackground returns at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        shimmer.cancel();
                        Intent i = new Intent(getBaseContext(),MainActivity.class);

                        // Finishing the splash keeps it off the back stack, so Back from
                        // MainActivity does not return here; the fade pair then applies to this
                        // switch.
                        finish();
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 5500);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
