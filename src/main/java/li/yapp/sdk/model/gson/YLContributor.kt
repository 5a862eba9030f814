/*
 * Feed contributor with a name and a URI, both empty by default.
 */
package li.yapp.sdk.model.gson

open class YLContributor(var name: String = "", var uri: String = "")
