package xyz.ellenex.app.data

import android.content.Context

/**
 * User settings in the "ersoy_settings" preferences; writes are applied in the background.
 */
class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("ersoy_settings", Context.MODE_PRIVATE)

    /** MainActivity.attachBaseContext reads this key directly, before any SettingsStore exists. */
    var language: String
        get() = prefs.getString("language", "tr") ?: "tr"
        set(value) = prefs.edit().putString("language", value).apply()

    var lastSelectedId: String?
        get() = prefs.getString("lastSelectedId", null)
        set(value) = prefs.edit().putString("lastSelectedId", value).apply()

    var lastSourceId: String?
        get() = prefs.getString("lastSourceId", null)
        set(value) = prefs.edit().putString("lastSourceId", value).apply()

    var muted: Boolean
        get() = prefs.getBoolean("muted", false)
        set(value) = prefs.edit().putBoolean("muted", value).apply()

    var volume: Float
        get() = prefs.getFloat("volume", 1f)
        set(value) = prefs.edit().putFloat("volume", value).apply()

    var autoPip: Boolean
        get() = prefs.getBoolean("autoPip", true)
        set(value) = prefs.edit().putBoolean("autoPip", value).apply()

    /** The version the user put off with Later; 0 when none was skipped. */
    var skippedVersionCode: Int
        get() = prefs.getInt("skippedVersionCode", 0)
        set(value) = prefs.edit().putInt("skippedVersionCode", value).apply()
}
