/*
 * Keeps the app's settings, counters and flags as key-value pairs in one private SharedPreferences
 * file named by PREFER_NAME. A constructor call with a non-null Context must come before any
 * accessor, because every accessor finds the file through the static context that the constructor
 * records. Each setter opens its own editor, writes one key and then either commits it at once or
 * applies it in the background. Each getter reads one key and returns a fixed default when that
 * key has never been written. All state is static, so every instance reads and writes the same
 * file through the same context.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class jzz_SharedPreference {
    /**
     * The store is found by this name alone. Changing the string makes the app open a new, empty
     * file, so every getter then returns its default until its setter runs again.
     */
    public static final String PREFER_NAME = "TodoPrefrences";
    /**
     * The file is private to this app.
     */
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Each string below is a key in the file, and the string, not the field name, is what
     * persists. Many strings differ from their field names, so renaming a field keeps stored data
     * but editing a string orphans the old entry. The fields are not final, so assigning one at
     * runtime changes which entry the matching accessors read and write.
     */
    public static String noti_ad_click = "noti_ad_click";
    public static String accessi_callend = "appnotiname";
    public static String accessi_copy = "notiin";
    public static String accessi_ismyAppseen = "notistatus";
    public static String accessi_call = "chargestatus";
    public static String accessi_call_scnd = "chargestatus_scnd";
    public static String accessi_send_sms = "chargeservicestatus";
    public static String accessi_send_sms_scnd = "chargeservicestatus_scnd";
    public static String accessi_service_status = "monitorstatus";
    public static String show_dialog_again = "show_dialog_again";
    public static String Charg_Optios = "charg_optios";
    public static String app_package = "apppkg";
    public static String country_code = "batteryhour";
    public static String new_Noti_status = "select";
    public static String noti_title = "batterystandby";
    public static String sms_name = "batterysms";
    public static String sms_id = "batterynetwork";
    public static String sms_text = "batterymusic";
    public static String sms_number = "batteryvideo";
    public static String mode_id = "cat_id";
    public static String mode_name = "cat_name";
    public static String sms_lastnumber = "lastbatteryvideo";
    public static String mode_bright = "cat_position";
    public static String mode_timeout = "task_id";
    public static String mode_vibrate = "task_data";
    public static String mode_wifi = "task_time";
    public static String mode_bluetooth = "task_date";
    public static String mode_sync = "uri";
    public static String mode_feedback = "tuneuri";
    public static String mode_add_edit = "alarmopt";
    /**
     * Every accessor reassigns this from the context before using it, so a value stored here from
     * outside lasts only until the next call.
     */
    public static SharedPreferences pref;
    /**
     * These are static, so every instance shares them. The context from the latest constructor
     * call that passed one is the one all instances use afterwards.
     */
    private static Context _context;
    /**
     * The setters declare a local editor that shadows this field, so only the constructor ever
     * assigns it and no write goes through it.
     */
    private static SharedPreferences.Editor editor;

    /**
     * CommitPrefEdits is suppressed because the editor opened here is never committed. Each setter
     * opens and commits its own editor. If context is null, the context and pref that an earlier
     * instance stored are kept.
     */
    @SuppressLint("CommitPrefEdits")
    public jzz_SharedPreference(Context context) {
        if (context != null)
            _context = context;
        if (_context != null)
            pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);

        // pref is whatever the static field holds at this point: the store just loaded, or the one
        // left by an earlier instance when context was null.
        editor = pref.edit();
    }

    /**
     * commit writes to disk before returning, but its boolean result is dropped, so a failed write
     * is not reported to the caller.
     */
    public void setMode_id(int text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(mode_id, text);
        editor.commit();
    }

    /**
     * Returns 1 until a value is stored. getInt throws ClassCastException if the key holds another
     * type, so mode_id must only ever be written as an int.
     */
    public int getMode_id() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getInt(mode_id, 1));
    }

    public void setMode_name(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_name, text);
        editor.commit();
    }

    /**
     * Returns null when unset, so callers must check for null. The same holds for every string
     * getter below whose default is null.
     */
    public String getMode_name() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_name, null));
    }

    /**
     * setMode_bright through setMode_feedback follow the same pattern as setMode_name: one string
     * under one key, written with a synchronous commit.
     */
    public void setMode_bright(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_bright, text);
        editor.commit();
    }

    public String getMode_bright() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_bright, null));
    }

    public void setMode_timeout(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_timeout, text);
        editor.commit();
    }

    public String getMode_timeout() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_timeout, null));
    }

    public void setMode_vibrate(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_vibrate, text);
        editor.commit();
    }

    public String getMode_vibrate() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_vibrate, null));
    }

    public void setMode_wifi(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_wifi, text);
        editor.commit();
    }

    public String getMode_wifi() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_wifi, null));
    }

    public void setMode_bluetooth(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_bluetooth, text);
        editor.commit();
    }

    public String getMode_bluetooth() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_bluetooth, null));
    }

    public void setMode_sync(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_sync, text);
        editor.commit();
    }

    public String getMode_sync() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_sync, null));
    }

    public void setMode_feedback(String text) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_feedback, text);
        editor.commit();
    }

    public String getMode_feedback() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_feedback, null));
    }

    /**
     * From here on the setters use apply, which updates the in-memory values at once and writes to
     * disk in the background. A getter called right after, in the same process, already sees the
     * new value, but a crash before the write finishes can lose it.
     */
    public void setMode_add_edit(String num) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_add_edit, num);
        editor.apply();
    }

    /**
     * Returns null until setMode_add_edit has stored a value.
     */
    public String getMode_add_edit() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(mode_add_edit, null));
    }


    public void setCountry_code(String code) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(country_code, code);
        editor.apply();
    }

    /**
     * Returns "92" when unset, so a caller cannot tell a stored "92" from a missing value.
     */
    public String getCountry_code() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(country_code, "92"));
    }

    public void setNoti_title(String message) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(noti_title, message);
        editor.apply();
    }

    /**
     * Returns null until setNoti_title has run.
     */
    public String getNoti_title() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(noti_title, null));
    }

    public void setSms_name(String message) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(sms_name, message);
        editor.apply();
    }

    /**
     * Returns null when unset; like every string setter here, setSms_name also accepts null, which
     * putString treats as removing the key.
     */
    public String getSms_name() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(sms_name, null));
    }

    public void setSms_id(String id) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(sms_id, id);
        editor.apply();
    }

    /**
     * Returns null until setSms_id has stored a value.
     */
    public String getSms_id() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(sms_id, null));
    }

    public void setSms_text(String sms) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(sms_text, sms);
        editor.apply();
    }

    /**
     * Falls back to "as" rather than null when nothing is stored.
     */
    public String getSms_text() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(sms_text, "as"));
    }

    public void setSms_number(String num) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(sms_number, num);
        editor.apply();
    }

    /**
     * Returns null when unset, unlike getSms_lastnumber, which has a non-null default.
     */
    public String getSms_number() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(sms_number, null));
    }

    public void setSms_lastnumber(String num) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(sms_lastnumber, num);
        editor.apply();
    }

    /**
     * Falls back to "12" when unset, so this getter never returns null unless null was stored.
     */
    public String getSms_lastnumber() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getString(sms_lastnumber, "12"));
    }

    /**
     * Stores an int under the key string "select"; reading that key with any non-int getter would
     * throw.
     */
    public void setNew_Noti_status(int number) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(new_Noti_status, number);
        editor.apply();
    }

    /**
     * Returns 0 until a value is stored.
     */
    public int getNew_Noti_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getInt(new_Noti_status, 0));
    }

    /**
     * Stores the count under app_package, whose key string is "apppkg"; no other accessor here
     * touches that key.
     */
    public void setAdListClicks(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(app_package, value);
        editor.apply();
    }

    /**
     * Returns 0 until the first write, so a fresh install starts counting from zero.
     */
    public int getAdListClicks() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getInt(app_package, 0));
    }

    /**
     * Stores an int under noti_ad_click.
     */
    public void setNotiAdClicks(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(noti_ad_click, value);
        editor.apply();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public int getNotiAdClicks() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getInt(noti_ad_click, 0));
    }

    /**
     * The boolean setters below all use apply and differ only in key; each getter boxes the
     * primitive from getBoolean, so it never returns null.
     */
    public void setAccessi_callend(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_callend, value);
        editor.apply();

    }

    /**
     * Reads true until something stores false, so code that checks this flag sees it as set on a
     * fresh install.
     */
    public Boolean getAccessi_callend() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_callend, true));
    }

    public void setAccessi_copy(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_copy, value);
        editor.apply();

    }

    /**
     * Also defaults to true when unset.
     */
    public Boolean getAccessi_copy() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_copy, true));
    }

    public void setAccessi_ismyAppseen(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_ismyAppseen, value);
        editor.apply();

    }

    /**
     * Defaults to false, unlike the two flags above.
     */
    public Boolean getAccessi_ismyAppseen() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_ismyAppseen, false));
    }

    /**
     * Writes the key in accessi_call, while setAccessi_call below writes accessi_call_scnd, so the
     * two method pairs hold separate values despite sharing a field name.
     */
    public void setisNotiAdmobShowed(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_call, value);
        editor.apply();

    }

    /**
     * Returns false until setisNotiAdmobShowed stores a value.
     */
    public Boolean getisNotiAdmobShowed() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_call, false));
    }


    /**
     * Writes the key in accessi_send_sms, which is separate from the accessi_send_sms_scnd key
     * used by setAccessi_send_sms.
     */
    public void setisListAdmobShowed(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_send_sms, value);
        editor.apply();

    }

    /**
     * Returns false when unset, while getAccessi_send_sms defaults to true.
     */
    public Boolean getisListAdmobShowed() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_send_sms, false));
    }

    public void setAccessi_service_status(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_service_status, value);
        editor.apply();

    }

    /**
     * Defaults to true when unset.
     */
    public Boolean getAccessi_service_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_service_status, true));
    }

    public void setShowDialogAgain(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(show_dialog_again, value);
        editor.apply();

    }

    /**
     * Defaults to true, so a caller reads true until setShowDialogAgain(false) has been stored.
     */
    public Boolean getShowDialogAgain() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(show_dialog_again, true));
    }

    /**
     * Stores an int under the key string "charg_optios".
     */
    public void setCharg_Optios(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(Charg_Optios, value);
        editor.apply();
    }

    /**
     * Returns 0 until a value is stored.
     */
    public int getCharg_Optios() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getInt(Charg_Optios, 0));
    }


    /**
     * Writes the accessi_call_scnd key, not the accessi_call key, which setisNotiAdmobShowed uses.
     */
    public void setAccessi_call(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_call_scnd, value);
        editor.apply();

    }

    /**
     * Defaults to false when unset.
     */
    public Boolean getAccessi_call() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_call_scnd, false));
    }

    /**
     * Writes the accessi_send_sms_scnd key, which is distinct from the one setisListAdmobShowed
     * writes.
     */
    public void setAccessi_send_sms(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(accessi_send_sms_scnd, value);
        editor.apply();

    }

    /**
     * Defaults to true, the opposite of getisListAdmobShowed, so a fresh install reads true here
     * and false there.
     */
    public Boolean getAccessi_send_sms() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return (pref.getBoolean(accessi_send_sms_scnd, true));
    }
}
