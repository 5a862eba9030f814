/*
 * Generic feed type with no fields beyond those of YLCommonFeed.
 */
package li.yapp.sdk.model.gson

open class YLFeed<T> : YLCommonFeed<T>()
