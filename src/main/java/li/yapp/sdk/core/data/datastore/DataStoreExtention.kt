/*
 * Makes a Preferences flow fall back to emptyPreferences when reading raises IOException.
 */
package li.yapp.sdk.core.data.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * DataStore から値を読み取る際に IOException が発生する可能性があるので、catch 句を追加して Exception を防ぐ。
 */
internal fun Flow<Preferences>.catchIOException(): Flow<Preferences> {
    return this.catch {
        // Other exceptions are rethrown, so only I/O failures are swallowed.
        if (it is IOException) { emit(emptyPreferences()) } else { throw it }
    }
}
