/*
 * Keeps the user on a permissions screen until both storage permissions (read and write external
 * storage) and both location permissions (fine and coarse) are granted, then starts SplashActivity
 * and finishes. Two allow views get click listeners built with this activity, and the permission
 * results come back through onRequestPermissionsResult. That method and onResume run the same
 * combined check, so the screen is left whether a grant arrives as a request result or while it
 * was in the background. A denied request whose rationale flag is false opens a non-cancelable
 * explanation dialog, which is kept in permDialog so onDestroy can dismiss it.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R

class PermissionsActivity : AppCompatActivity() {


    /**
     * Assigned only inside showNeverPermDialog, so it may never be set; onDestroy checks
     * isInitialized before touching it.
     */
    lateinit var  permDialog : AlertDialog
    /**
     * Matched against requestCode in onRequestPermissionsResult; a result with any other code gets
     * only the combined grant check.
     */
    val  storageRequestCode =  112
    val  locationRequestCode =  113

    companion object{
        const val defaultRequestCode = 0
    }




    /**
     * Builds a fresh dialog from never_perm_dialog on each call, so permDialog always points to
     * the latest one. The dialog shows requisitePerm as its message, and its close and allow views
     * get listeners that receive this activity. If anything throws, the trace is printed and no
     * dialog appears.
     */
    fun showNeverPermDialog(requisitePerm: String) {


        try {
            val layoutInflater: LayoutInflater =
                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView: View? = layoutInflater.inflate(R.layout.never_perm_dialog, null)


             val   dialogBuilder = AlertDialog.Builder(this@PermissionsActivity)
            // Back presses and outside touches cannot close it, so only the listeners on the
            // dialog's views can.
            dialogBuilder.setCancelable(false)


            if (dialogView != null) {

                dialogBuilder.setView(dialogView)
                permDialog =  dialogBuilder.create()



                if (permDialog.window!=null){
                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    permDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }



                val reasonPermText: TextView = dialogView.findViewById(R.id.neverPermText)
                val neverCross: ImageView = dialogView.findViewById(R.id.neverCross)
                val neverAllow: Button = dialogView.findViewById(R.id.neverAllow)


                reasonPermText.text = requisitePerm
                neverCross.setOnClickListener(NeverDialogCloseListener(this@PermissionsActivity))
                neverAllow.setOnClickListener(
                    NeverDialogAllowListener(
                        this@PermissionsActivity
                    )
                )

                //show dialog
                permDialog.show()

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires both permissions, so holding coarse location alone returns false.
     */
    fun hasLocationPermission(): Boolean {

        return (ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Requires both read and write, so a read-only grant returns false.
     */
    fun hasStoragePermission(): Boolean {

        return (ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                == PackageManager.PERMISSION_GRANTED)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)


        findViewById<TextView>(R.id.storageAllow).setOnClickListener(
            StorageAllowListener(
                this@PermissionsActivity
            )
        )

        findViewById<TextView>(R.id.locAllow).setOnClickListener(
            LocationAllowListener(
                this@PermissionsActivity
            )
        )


    }

    override fun onDestroy() {
        try {
            // Dismissing before the activity dies avoids leaking the dialog's window, and any
            // exception from this is swallowed.
            if (this::permDialog.isInitialized && permDialog.isShowing)
                permDialog.dismiss()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Checks live permission state rather than grantResults, so if either request completes
        // the last missing grant, the screen is left regardless of requestCode.
        if (hasStoragePermission() && hasLocationPermission()) {
            val  i =  Intent (this@PermissionsActivity , SplashActivity::class.java)
            startActivity(i)
            finish()
        } else {
            // shouldShowRequestPermissionRationale needs API 23. Below that, a partial grant just
            // leaves the screen as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                when(requestCode) {
                    storageRequestCode -> {
                        if (!hasStoragePermission()) {
                            // Only the read permission is checked here. After a denial, a false
                            // rationale is treated as "don't ask again", so the user sees the
                            // never_storage_text dialog instead of the request being repeated.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                //true
                                Log.i("permCheckShould","onRequestPermissionsResult: inside  READ_EXTERNAL_STORAGE")

                            } else {
                                //false case


                                Log.i("permCheckShould","onRequestPermissionsResult: outside  READ_EXTERNAL_STORAGE")


                                val reasonMsg: String =
                                    resources.getString(R.string.never_storage_text)
                                showNeverPermDialog(reasonMsg)
                                return

                            }

                        } else {

                            // Storage is granted but location is still missing, so the storage
                            // button is marked done and disabled to stop repeat requests.
                            findViewById<TextView>(R.id.storageAllow).text = "Allowed"
                            findViewById<TextView>(R.id.storageAllow).isEnabled = false

                        }
                    }

                    locationRequestCode -> {
                        if (!hasLocationPermission()) {

                            // Same rule as storage, but only fine location is checked for the
                            // rationale.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                //true
                                Log.i("permCheckShould","onRequestPermissionsResult: inside  ACCESS_FINE_LOCATION")
                            } else {
                                //false case


                                Log.i("permCheckShould","onRequestPermissionsResult: outside  ACCESS_FINE_LOCATION")


                                val reasonMsg: String =
                                    resources.getString(R.string.never_location_text)
                                showNeverPermDialog(reasonMsg)
                                return

                            }
                        } else {
                            // Location is granted while storage is still missing, so only this
                            // button is locked.
                            findViewById<TextView>(R.id.locAllow).text = "Allowed"
                            findViewById<TextView>(R.id.locAllow).isEnabled = false

                        }
                    }
                }


            }
        }

    }


    /**
     * Rechecks on every return to the screen, which catches grants made elsewhere, for example in
     * system settings, that never reach onRequestPermissionsResult.
     */
    override fun onResume() {
        super.onResume()



        if (hasLocationPermission()) {
            findViewById<TextView>(R.id.locAllow).text = "Allowed"
            findViewById<TextView>(R.id.locAllow).isEnabled = false

        }
        if (hasStoragePermission()) {
            findViewById<TextView>(R.id.storageAllow).text = "Allowed"
            findViewById<TextView>(R.id.storageAllow).isEnabled = false

        }

        if (hasStoragePermission() && hasLocationPermission()) {
            val  i =  Intent (this@PermissionsActivity , SplashActivity::class.java)
            startActivity(i)
            // Finishing removes this screen from the back stack, so pressing back from the splash
            // screen does not come back here.
            finish()
        }
    }

}
