package li.yapp.sdk.model.gson

/** A message the server attaches to a result; shown as a dialog, whose tag is the text. */
class YLNotice(var message: String = "") {
    override fun toString(): String = message
}
