/*
 * Tap target as URI plus MIME type; hasAction is false only when uri equals Uri.EMPTY.
 */
package li.yapp.sdk.features.atom.domain.entity.action

import android.net.Uri

data class Action(val uri: Uri, val mimeType: String) {
  companion object {
    val EMPTY = Action(Uri.EMPTY, "")
  }

  val hasAction: Boolean
    get() = uri != Uri.EMPTY
}
