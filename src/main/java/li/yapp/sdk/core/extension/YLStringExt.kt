/*
 * String helpers that add a suffix only to non-empty text and cut text to a maximum length.
 */
package li.yapp.sdk.core.extension

infix fun String.appendIfNotEmpty(string: String): String {
  return if (isNotEmpty()) {
    this + string
  } else {
    ""
  }
}

infix fun String.ellipsize(maxLength: Int): String {
  return if (length > maxLength) {
    // For "abcdef" ellipsize 3, this gives "abc…", so the result is one character longer than
    // maxLength.
    this.substring(0..(maxLength - 1)) + "…"
  } else {
    this
  }
}
