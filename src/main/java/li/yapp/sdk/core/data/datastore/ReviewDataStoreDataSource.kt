/*
 * Persists the settings of a review prompt in a Preferences DataStore file named "review_data" and
 * reads them back. Each update method runs its own edit transaction that writes one key or a small
 * group of keys. Each read method passes the store's data flow through catchIOException, maps it
 * to a domain value and returns the first emission. Trigger settings are spread over several keys,
 * and reading them is handed to TriggerTypeFlow together with this instance. deleteReviewSetting
 * empties the whole store in one edit.
 */
package li.yapp.sdk.core.data.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.entity.ReviewTriggerType

class ReviewDataStoreDataSource(private val appContext: Context) {

    /**
     * The store is reached only through getDataStore, always with appContext.
     */
    private val Context.dataStore by preferencesDataStore(name = "review_data")

    /**
     * These keys are internal and so visible to other code in the module, unlike the two private
     * keys further down.
     */
    internal val dialogTypeKey = stringPreferencesKey("dialog_type")
    internal val triggerTypeKey = stringPreferencesKey("trigger_type")
    internal val triggerCouponHourKey = intPreferencesKey("trigger_coupon_hour")
    internal val triggerCouponUsedTimeKey = longPreferencesKey("trigger_coupon_used_time")
    internal val triggerActiveDayKey = intPreferencesKey("trigger_active_day")
    internal val triggerBeginTimeKey = longPreferencesKey("trigger_begin_time")
    internal val triggerLastActiveTimeKey = longPreferencesKey("trigger_last_active_time")
    internal val triggerActiveDayCounterKey = intPreferencesKey("trigger_active_day_counter")

    internal val requestReviewKey = booleanPreferencesKey("request_review")
    internal val shownTestModeDialogKey = booleanPreferencesKey("shown_test_mode_dialog")
    private val yappliReviewFinalScoreKey = intPreferencesKey("yappli_review_final_score")
    private val declareRatingKey = booleanPreferencesKey("declare_rating")

    @JvmName("dataStoreOf")
    private fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    suspend fun updateDialogType(dialogType: ReviewDialogType) {
        getDataStore(appContext).edit {
            it[dialogTypeKey] = dialogType.name
        }
    }

    suspend fun updateTriggerType(triggerType: ReviewTriggerType) {
        getDataStore(appContext).edit {
            it[triggerTypeKey] = triggerType.name
            // Only Coupon and Active carry extra fields. For any other trigger type only the name
            // is written, and fields saved by an earlier Coupon or Active trigger stay in the
            // store unchanged.
            when (triggerType) {
                is ReviewTriggerType.Coupon -> {
                    it[triggerCouponHourKey] = triggerType.hours
                    // A null usedTime is stored as 0 milliseconds, so a coupon trigger with no
                    // recorded use saves 0 here. The two Active times below follow the same rule.
                    it[triggerCouponUsedTimeKey] = triggerType.usedTime?.time ?: 0
                }
                is ReviewTriggerType.Active -> {
                    it[triggerActiveDayKey] = triggerType.days
                    it[triggerBeginTimeKey] = triggerType.beginTime?.time ?: 0
                    it[triggerLastActiveTimeKey] = triggerType.lastActiveTime?.time ?: 0
                    it[triggerActiveDayCounterKey] = triggerType.dayCounter
                }
                else -> {}
            }
        }
    }

    suspend fun updateRequestReview(value: Boolean) {
        getDataStore(appContext).edit {
            it[requestReviewKey] = value
        }
    }

    suspend fun updateYappliReviewFinalScore(value: Int) {
        getDataStore(appContext).edit {
            it[yappliReviewFinalScoreKey] = value
        }
    }

    suspend fun updateDeclareRating(value: Boolean) {
        getDataStore(appContext).edit {
            it[declareRatingKey] = value
        }
    }

    suspend fun updateShownTestModeDialog(value: Boolean) {
        getDataStore(appContext).edit {
            it[shownTestModeDialogKey] = value
        }
    }

    /**
     * ReviewDialogType.from receives null when no dialog type has been written yet or after
     * deleteReviewSetting has run.
     */
    suspend fun dialogType(): ReviewDialogType = getDataStore(appContext).data.catchIOException()
        .map { preferences ->
            ReviewDialogType.from(preferences[dialogTypeKey])
        }.first()

    suspend fun triggerType(): ReviewTriggerType =
        TriggerTypeFlow(getDataStore(appContext).data.catchIOException(), this).first()

    /**
     * Returns false when the key is absent, and shownTestModeDialog below does the same.
     */
    suspend fun requestReview(): Boolean = getDataStore(appContext).data.catchIOException()
        .map { preferences ->
            preferences[requestReviewKey] ?: false
        }.first()

    suspend fun shownTestModeDialog(): Boolean = getDataStore(appContext).data.catchIOException()
        .map { preferences ->
            preferences[shownTestModeDialogKey] ?: false
        }.first()


    /**
     * clear removes every key in this store, including the final score and the rating flag, not
     * just the dialog and trigger fields.
     */
    suspend fun deleteReviewSetting() {
        getDataStore(appContext).edit {
            it.clear()
        }
    }

    companion object
}
