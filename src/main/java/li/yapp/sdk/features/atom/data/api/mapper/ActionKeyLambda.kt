/*
 * Joins prefix and key with a dot, skipping empty parts: "a","b" gives "a.b".
 */
package li.yapp.sdk.features.atom.data.api.mapper

internal class ActionKeyLambda(
    private val prefix: String
) : (String) -> String {

    override fun invoke(key: String): String = listOf(prefix, key)
        .filter { it.isNotEmpty() }
        .joinToString(".")
}
