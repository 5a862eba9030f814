/*
 * Media extractor factory that supplies no extractors, paired with static helpers for map lookup,
 * string building and flag reading. The helpers share no state and each works only from its
 * arguments; three of them ignore their arguments and just throw.
 */
package extractor

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import li.yapp.sdk.features.valvilia.data.api.AppearanceInfo

class ExtractorFactoryHelper : ExtractorsFactory {

    /**
     * Returns an empty array, so a caller of this factory gets no extractor for any input.
     */
    override fun createExtractors(): Array<Extractor> {
        return emptyArray()
    }

    companion object {
        /**
         * Yields null when the map has no entry for the node's resource id.
         */
        @JvmStatic
        fun lookupByResourceId(node: AppearanceInfo.Node, colorMap: Map<*, *>): Any? = colorMap.get(node.resourceId)

        /**
         * Appends to the caller's builder in place, so sb keeps the added text; e.g. a builder
         * holding "ab" with 3 and "x" returns "ab3x".
         */
        @JvmStatic
        fun appendIntAndString(sb: StringBuilder, i: Int, str: String): String {
            sb.append(i)
            sb.append(str)
            return sb.toString()
        }

        /**
         * Ignores all arguments and always throws NullPointerException.
         */
        @JvmStatic
        public fun throwError(first: Int, second: Int, type: Class<*>?): Unit {
            throw NullPointerException()
        }

        @JvmStatic
        public fun throwNullable(value: Any?): Unit {
            throw NullPointerException()
        }

        @JvmStatic
        public fun throwAt(first: Any?, second: Int, third: Int, marker: Int): Unit {
            throw NullPointerException()
        }

        /**
         * A null str appends the text "null".
         */
        @JvmStatic
        public fun newBuilder(str: String?): StringBuilder {
            return StringBuilder().append(str);
        }

        @JvmStatic
        public fun concat(firstString: String, secondString: String): StringBuilder {
            return StringBuilder().append(firstString).append(secondString);
        }

        @JvmStatic
        public fun concatWithMarker(impl: String?, classifierTypeSignature: SimpleTypeMarker,
                typeArgument: String?): StringBuilder {
            // The marker is appended through its string form, between the two strings.
            return StringBuilder(impl).append(classifierTypeSignature).append(typeArgument);
        }

        @JvmStatic
        public fun getBooleanFlag(field: Flags.BooleanFlagField, flags: Int, expression: String): Boolean {
            // field.get reads the flag's value from the flags bits.
            val value: Boolean? = field.get(flags)
            if (value == null) {
                // The message names the checked expression; e.g. "x" gives "x must not be null".
                throw NullPointerException("$expression must not be null")
            }
            return value
        }
    }
}
