/*
 * Routes a URI with its MIME type by wrapping it in a fake link entry, then either starts an
 * activity through YLRouter or builds a fragment. For a fragment, YLRouter supplies the class and
 * an argument bundle. The new instance gets that bundle with the entry and link added as JSON from
 * the injected Gson.
 */
package li.yapp.sdk.core.presentation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink

@Instrumented
class Router constructor(private val gson: Gson) {
    fun redirect(context: Context, uri: Uri, mimeType: String): YLRouterRedirectResult {
        val link = YLLink().apply {
            href = uri.toString()
            type = mimeType
        }
        val entry = YLCommonEntry.makeFakeEntry(link)
        return YLRouter.redirectToActivity(context, entry)
    }

    /** Opens the screen an entry leads to, as the tab bar's entries are opened. */
    fun redirect(context: Context, entry: YLCommonEntry): YLRouterRedirectResult = YLRouter.redirectToActivity(context, entry)

    fun resolveFragment(context: Context, uri: Uri, mimeType: String): Fragment? {
        val fragmentClassWithArgument = YLRouter.getFragmentClassWithArgument(context, uri.toString())

        // Returns null when YLRouter finds no fragment class. If it gives a class but no bundle,
        // the fragment's arguments are set to null.
        return fragmentClassWithArgument?.first
            ?.let { it.newInstance() as Fragment }
            ?.apply {
                arguments = fragmentClassWithArgument.second?.apply {
                    val link = YLLink().apply {
                        href = uri.toString()
                        type = mimeType
                    }
                    val entry = YLCommonEntry.makeFakeEntry(link)

                    // The entry and link are stored under "entry" and "link", serialized through
                    // New Relic's Gson wrapper.
                    putString("entry", GsonInstrumentation.toJson(gson, entry))
                    putString("link", GsonInstrumentation.toJson(gson, link))
                }
            }
    }
}
