package li.yapp.sdk.support

import android.app.Application
import android.content.Context

/**
 * Facade of the optional Repro SDK. This build carries no Repro SDK: nothing is set up, no push is
 * Repro's, and the token goes nowhere.
 */
object YLRepro {
    fun setup(application: Application) {}

    fun dispose(application: Application) {}

    fun isReproPush(context: Context, data: Map<String, String>): Boolean = false

    fun setRegistrationID(token: String) {}
}
