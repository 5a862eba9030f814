/*
 * Gson model for a custom detail feed: a feed with an icon, optional credential keys, exception
 * links, overridable HTTP header fields and entries carrying content. Feed also derives
 * ParsedCategory, two boolean flags read from its category values, and caches the result in a
 * transient field that Gson skips. The first getParsedCategory call does the parsing with the
 * given Context, and later calls return the cached object.
 */
package li.yapp.sdk.features.webview.data.api

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLLink

@Keep
class YLCustomDetailJSON {
    var feed: Feed = Feed()

    @Keep
    class Feed : YLCommonFeed<Entry>() {
        var icon: String = ""
        @SerializedName("android-credential")
        var androidCredential: AndroidCredential? = null
        @SerializedName("exception-link")
        var exceptionLink: List<YLLink> = ArrayList()
        @SerializedName("overridable-http-header-field")
        var overridableHttpHeaderField: Map<String, List<String>> = HashMap()

        // Kotlin @Transient makes this a JVM transient field, which Gson excludes by default, so
        // the cache is never read from or written to JSON.
        @Transient
        private var parsedCategory: ParsedCategory? = null


        // parse never returns null, so after the first call this always returns the same cached
        // instance.
        fun getParsedCategory(context: Context): ParsedCategory? {
            if (null == this.parsedCategory) {
                this.parsedCategory = ParsedCategory.parse(context, this)
            }
            return this.parsedCategory
        }

        class ParsedCategory {
            var isAutoReloading = false
            var canGoBack = true

            companion object {
                /**
                 * Each flag keeps its default when its category key is absent, and only the exact
                 * value "1" counts as true. For example, can-go-back set to "true" gives false.
                 */
                fun parse(context: Context, feed: Feed): ParsedCategory {
                    val dst = ParsedCategory()
                    if (feed.category.hasCategoryValue(context, "custom?auto-reloading")) {
                        dst.isAutoReloading = feed.category.getCategoryValue(context, "custom?auto-reloading") == "1"
                    }

                    if (feed.category.hasCategoryValue(context, "custom?can-go-back")) {
                        dst.canGoBack = feed.category.getCategoryValue(context, "custom?can-go-back") == "1"
                    }
                    return dst
                }
            }
        }
    }

    @Keep
    class Entry: YLCommonEntry() {
        var content: String = ""
    }

    @Keep
    class AndroidCredential {
        @SerializedName("credential-json-key")
        var credentialJsonKey: String? = null
        @SerializedName("override-url-key")
        var overrideUrlKey: String? = null
    }

}
