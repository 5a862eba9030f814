/*
 * Holds a name string together with an arbitrary object as one value-compared pair.
 */
package li.yapp.sdk.support

data class ModuleWebViewJavascriptInterface(
    val interfaceName: String,
    val obj: Any
)
