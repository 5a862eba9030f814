/*
 * Builds a dotted key from prefix and key, dropping empty parts: "", "color" gives "color".
 */
package li.yapp.sdk.features.atom.data.api.mapper

internal class BackgroundKeyLambda(
    private val prefix: String
) : (String) -> String {

    override fun invoke(key: String): String = listOf(prefix, key)
        .filter { it.isNotEmpty() }
        .joinToString(".")
}
