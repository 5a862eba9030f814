package li.yapp.sdk.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.UUID
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation

/**
 * The device's identities and small per-install state (sku, UDID, UUID, ADID per sku, federated
 * ids, geofence ids, notification times, loaded welcome pages, registration, member id), kept in
 * the default shared preferences.
 */
class YLDefaultManager(context: Context) {
    private val appContext: Context = context.applicationContext
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    enum class Item { ExternalMemberId }

    interface ValueUpdateListener {
        fun onValueUpdate(name: Item, value: String?)
    }

    val valueUpdateListeners: MutableList<ValueUpdateListener> = ArrayList()

    var sku: String
        get() = preferences.getString(KEY_SKU, "") ?: ""
        set(value) = preferences.edit().putString(KEY_SKU, value).apply()

    /** This install's device id (X-UDID), made once. */
    val udid: String
        get() = preferences.getString(KEY_UDID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_UDID, it).apply() }

    /** The device id an earlier version of the app used, if one was kept (X-UDID-OLD). */
    val oldUDID: String?
        get() = preferences.getString(KEY_OLD_UDID, null)

    /** The id sent as X-UUID; [regenerate] makes a new one (the server refused the old one). */
    fun getUUID(regenerate: Boolean): String {
        val stored = preferences.getString(KEY_UUID, null)
        if (stored != null && !regenerate) return stored
        return UUID.randomUUID().toString().also { preferences.edit().putString(KEY_UUID, it).apply() }
    }

    fun getADID(sku: String): String = preferences.getString(KEY_ADID + sku, null) ?: ""

    fun setADID(sku: String, adid: String) = preferences.edit().putString(KEY_ADID + sku, adid).apply()

    /** The device id the BigBang server gave for the current sku; empty when none is stored. */
    val applicationDeviceId: YLBigBangJSON
        get() = YLBigBangJSON(getADID(sku))

    fun save(bigBangJSON: YLBigBangJSON) = setADID(sku, bigBangJSON.adid)

    fun setForceUpdateFlag(flag: Boolean) = preferences.edit().putBoolean(KEY_FORCE_UPDATE, flag).apply()

    /** Keeps the ids the bootstrap answer federates (the KARTE id among them). */
    fun setBootstrapJson(bootstrapJson: YLBootstrapJSON) {
        bootstrapJson.federations.firstOrNull { it.name == YLFederation.Name.KARTE.value }?.let {
            setKarteId(it.id)
        }
    }

    val karteId: String?
        get() = preferences.getString(KEY_KARTE_ID, null)

    fun setKarteId(id: String) = preferences.edit().putString(KEY_KARTE_ID, id).apply()

    /** Ids of the geofences registered last; stored as a copy of the given list. */
    var geofenceIds: List<String>
        get() = preferences.getStringSet(KEY_GEOFENCE_IDS, emptySet())!!.toList()
        set(value) = preferences.edit().putStringSet(KEY_GEOFENCE_IDS, value.toSet()).apply()

    /** When a notification of [type] and [id] was last shown, in ms; 0 if never. */
    fun getLastNotificationTime(type: String, id: String): Long =
        preferences.getLong("$KEY_NOTIFICATION_TIME$type:$id", 0L)

    fun setLastNotificationTime(type: String, id: String, time: Long) =
        preferences.edit().putLong("$KEY_NOTIFICATION_TIME$type:$id", time).apply()

    val loadedWelcomeUrl: Set<String>
        get() = preferences.getStringSet(KEY_WELCOME_URLS, emptySet())!!.toSet()

    fun addLoadedWelcomeUrl(url: String) =
        preferences.edit().putStringSet(KEY_WELCOME_URLS, loadedWelcomeUrl + url).apply()

    val registered: Boolean
        get() = preferences.getBoolean(KEY_REGISTERED, false)

    fun setRegistered() = preferences.edit().putBoolean(KEY_REGISTERED, true).apply()

    val externalMemberId: String?
        get() = preferences.getString(KEY_EXTERNAL_MEMBER_ID, null)

    fun setExternalMemberId(memberId: String?) {
        preferences.edit().putString(KEY_EXTERNAL_MEMBER_ID, memberId).apply()
        valueUpdateListeners.toList().forEach { it.onValueUpdate(Item.ExternalMemberId, memberId) }
    }

    companion object {
        private const val KEY_SKU = "SKU"
        private const val KEY_UDID = "UDID"
        private const val KEY_OLD_UDID = "UDID_OLD"
        private const val KEY_UUID = "UUID"
        private const val KEY_ADID = "ADID_"
        private const val KEY_FORCE_UPDATE = "FORCE_UPDATE"
        private const val KEY_KARTE_ID = "KARTE_ID"
        private const val KEY_GEOFENCE_IDS = "GEOFENCE_IDS"
        private const val KEY_NOTIFICATION_TIME = "LAST_NOTIFICATION_TIME_"
        private const val KEY_WELCOME_URLS = "LOADED_WELCOME_URLS"
        private const val KEY_REGISTERED = "REGISTERED"
        private const val KEY_EXTERNAL_MEMBER_ID = "EXTERNAL_MEMBER_ID"

        @SuppressLint("StaticFieldLeak")
        private var instance: YLDefaultManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): YLDefaultManager =
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: YLDefaultManager(context).also { instance = it }
    }
}
