/*
 * A YLRedirectConfig is assembled through Builder, which comes from from(context) or
 * from(fragment), and redirect() hands it to YLRouter.redirectToUrl. build copies the builder's
 * bundle, so changes made to the builder afterwards do not reach a config that is already built.
 * newBuilder works the other way: it seeds a new builder from this config so a variant can be
 * made.
 */
package li.yapp.sdk.model

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink

/** Where to go and how: the entry (or a bare link), extra arguments, a fixed activity, back stack. */
class YLRedirectConfig private constructor(
    val context: Context,
    val fragment: Fragment?,
    val entry: YLCommonEntry?,
    val bundle: Bundle,
    val activityClass: Class<*>?,
    val skipBackstack: Boolean
) {
    /**
     * The bundle is merged into the new builder's own Bundle, so extra keys put on the new builder
     * do not touch this config.
     */
    fun newBuilder(): Builder = Builder(context, fragment).also {
        it.entry = entry
        it.bundle.putAll(bundle)
        it.activityClass = activityClass
        it.skipBackstack = skipBackstack
    }

    fun redirect(): YLRouterRedirectResult = YLRouter.redirectToUrl(this)

    class Builder internal constructor(private val context: Context, private val fragment: Fragment?) {
        internal var entry: YLCommonEntry? = null
        internal val bundle = Bundle()
        internal var activityClass: Class<*>? = null
        internal var skipBackstack = false

        fun entry(entry: YLCommonEntry?) = apply { this.entry = entry }
        fun fakeEntry(url: String) = apply { entry = YLCommonEntry.makeFakeEntry(url) }
        fun fakeEntry(link: YLLink) = apply { entry = YLCommonEntry.makeFakeEntry(link) }
        fun putBundle(key: String, value: String?) = apply { bundle.putString(key, value) }
        // Merges into the keys already collected; a key given twice keeps the later value.
        fun bundle(bundle: Bundle) = apply { this.bundle.putAll(bundle) }
        fun activityClass(activityClass: Class<*>) = apply { this.activityClass = activityClass }
        fun skipBackstack() = apply { skipBackstack = true }
        // Copies the bundle at build time, so one builder can build several configs that do not
        // share arguments.
        fun build() = YLRedirectConfig(context, fragment, entry, Bundle(bundle), activityClass, skipBackstack)
        fun redirect(): YLRouterRedirectResult = build().redirect()
    }

    companion object {
        @JvmStatic
        fun from(context: Context): Builder = Builder(context, null)

        @JvmStatic
        fun from(fragment: Fragment): Builder = Builder(fragment.requireContext(), fragment)
    }
}
