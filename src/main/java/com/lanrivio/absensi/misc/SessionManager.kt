/*
 * Keeps the signed-in user's session and a few app settings in one private SharedPreferences file,
 * using a single reader and editor opened at construction. Setters and createLoginSession write
 * through that shared editor and commit synchronously. Getters read with fixed fallbacks, so
 * callers get a non-null string even before any login. RemoveSession reopens the file and clears
 * every key, including the server addresses and project settings, not only the login fields.
 */
package com.lanrivio.absensi.misc

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import java.util.HashMap

class SessionManager(internal var _context: Context) {
    internal var PRIVATE_MODE = Context.MODE_PRIVATE

    internal var pref: SharedPreferences

    /**
     * One editor is reused by every setter, and each put is followed by commit(), which writes
     * before returning; its success result is ignored here.
     */
    internal var editor: SharedPreferences.Editor

    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

    /**
     * Builds a fresh map of four login fields on each call, leaving out the name. A missing key
     * comes back as its empty-string default, so the !! does not throw before login.
     */
    fun getUserDetails(): HashMap<String, String> {
        val user = HashMap<String, String>()
        // user nik
        user[KEY_NIK] = pref.getString(KEY_NIK, "")!!

        // user email id
        user[KEY_EMAIL] = pref.getString(KEY_EMAIL, "")!!
        // user role
        user[KEY_ROLE] = pref.getString(KEY_ROLE, "")!!
        // user token
        user[KEY_TOKEN] = pref.getString(KEY_TOKEN, "")!!

        // return user
        return user
    }

    var yahooWeatherUrlConfig: String
        get() {
            return pref.getString(WEARHER_URL_CONFIG, "https://weather-ydn-yql.media.yahoo.com/")!!
        }
        set(urlConfig) {
            editor.putString(WEARHER_URL_CONFIG, urlConfig)
            editor.commit()
            Log.d(TAG, "yahoo weather url modified, config: $urlConfig")
        }

    var urlConfig: String
        get() = pref.getString(URL_CONFIG, "https://app.company.example/")!!
        set(urlConfig) {
            editor.putString(URL_CONFIG, urlConfig)
            editor.commit()
            Log.d(TAG, "url login session modified, config: $urlConfig")
        }

    /**
     * The project code and name use literal keys rather than companion constants; reads before any
     * set return the fixed defaults shown.
     */
    var kodeProyek: String
        get() = pref.getString("ProyekID", "9901")!!
        set(kodeProyek) {
            editor.putString("ProyekID", kodeProyek)
            editor.commit()
            Log.d(TAG, "Kode proyek modified, kodeProyek: $kodeProyek")
        }

    /**
     * Stored as a boolean under "RoleName", a different key from the KEY_ROLE string that
     * createLoginSession writes, so the two never overwrite each other.
     */
    var hasRole: Boolean
        get() = pref.getBoolean("RoleName", false)
        set(roleName) {
            editor.putBoolean("RoleName", roleName)
            editor.commit()
            Log.d(TAG, "Role login session modified!")
        }

    fun isLoggedIn(): Boolean {
        return pref.getBoolean(IS_LOGIN, false)
    }

    /**
     * Returns the stored NIK itself rather than a boolean, and an empty string when no session has
     * been created.
     */
    fun isNikUserLoggedIn(): String = pref.getString(KEY_NIK, "")!!

    val userToken: String
        get() = pref.getString(KEY_TOKEN, "")!!

    val userName: String
        get() = pref.getString(KEY_NAMA, "")!!

    val userEmail: String
        get() = pref.getString(KEY_EMAIL, "")!!

    /**
     * All six values are staged and then committed once, so they are written together. The flag is
     * stored as given, so passing false records the details while isLoggedIn() still reports
     * false.
     */
    fun createLoginSession(isLoggedIn: Boolean, nik: String, email: String, role: String, token: String, nama: String) {
        // Storing login state
        editor.putBoolean(IS_LOGIN, isLoggedIn)
        // Storing user nik in pref
        editor.putString(KEY_NIK, nik)
        // Storing user email in pref
        editor.putString(KEY_EMAIL, email)
        // Storing user role in pref
        editor.putString(KEY_ROLE, role)
        // Storing user token in pref
        editor.putString(KEY_TOKEN, token)
        // Storing user nama in pref
        editor.putString(KEY_NAMA, nama)
        // commit changes
        editor.commit()
        Log.d(TAG, "Login session created")
    }

    /**
     * Clears the whole file, so the URL and project getters fall back to their defaults afterwards
     * as well.
     */
    fun RemoveSession() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
        editor.clear()
        editor.commit()
    }

    var namaProyek: String
        get() = pref.getString("NamaProyek", "-")!!
        set(namaProyek) {
            editor.putString("NamaProyek", namaProyek)
            editor.commit()
            Log.d(TAG, "Nama proyek modified, namaProyek: $namaProyek")
        }

    /**
     * PREF_NAME and IS_LOGIN stay private, so other code sees login state only through
     * isLoggedIn(); the public keys match the entries in the getUserDetails map.
     */
    companion object {

        // Shared preferences file name
        private val PREF_NAME = "TBPPref"

        private val IS_LOGIN = "IsLoggedIn"

        val KEY_NIK = "nik"
        val KEY_EMAIL = "email"
        val KEY_ROLE = "hasRole"
        val KEY_TOKEN = "token"
        val KEY_NAMA = "nama"
        val KEY_KODEPROYEK = "kodeproyek"
        val KEY_IDSPK = "IdSpk"
        val KEY_TOWER = "Tower"
        val KEY_FLOOR = "Floor"
        val KEY_ZONA = "Zona"
        val KEY_NAMAVENDORJKH = "NamaVendorJkh"
        val KEY_NAMAPEKERJAAN = "NamaPekerjaan"
        val KEY_PERCENTAGE = "Percentage"
        val KEY_IDVENDOR = "IdVendor"
        val KEY_KODESPK = "KodeSpk"
        val URL_CONFIG = "url_config"
        val WEARHER_URL_CONFIG = "weather_url_config"

        val KEY_LATLNG = "latlng"

        private val TAG: String = SessionManager::class.java.simpleName
    }
}
