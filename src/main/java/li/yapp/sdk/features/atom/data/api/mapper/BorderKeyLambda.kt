/*
 * Joins a non-empty prefix and key with a dot, e.g. "border","width" gives "border.width".
 */
package li.yapp.sdk.features.atom.data.api.mapper

internal class BorderKeyLambda(
    private val prefix: String
) : (String) -> String {

    override fun invoke(key: String): String = listOf(prefix, key)
        .filter { it.isNotEmpty() }
        .joinToString(".")
}
