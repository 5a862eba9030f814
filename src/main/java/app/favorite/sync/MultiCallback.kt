/*
 * Wraps one target object and runs whichever behaviour its callback interface calls for: loading
 * all local favorites into a Single, reconciling server favorites with local ones, reloading a
 * swipe-refresh web view, emitting a file path, or handing the target to a component container.
 * Each method casts target to the type it needs, so an instance only works with the callbacks that
 * match the object it was built with. The secondary constructors keep only the target and discard
 * their other arguments.
 */
package app.favorite.sync

import android.view.View

import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction

import java.io.File

import androidx.media3.common.util.ListenerSet

import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView
import li.yapp.sdk.model.database.YLFavorite

import retrofit2.Response

class MultiCallback(target: Any?) : SingleOnSubscribe<Any?>,
    BiFunction<Any, Any, Any>, ListenerSet.Event<Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    SwipeRefreshLayout.OnChildScrollUpCallback,
    ObservableOnSubscribe<Any?>, ComponentFactory<Any?> {
  val target: Any?

  init {
    this.target = target
  }

  constructor(time: AnalyticsListener.EventTime?, target: Any?, value: Long) : this(target)

  constructor(target: Any?, tag: Int) : this(target)

  override fun subscribe(emitter: SingleEmitter<Any?>) {
    val target: YLFavoriteLocalDataSource = this.target as YLFavoriteLocalDataSource
    emitter.onSuccess(target.orma.relationOfYLFavorite().selector().toList())
  }

  /**
   * Takes the server response and the local favorite list, and fails with the error body's text
   * when the call did not succeed. It then makes local storage match the server's key set,
   * blocking on each delete and add in turn.
   */
  override fun apply(lhs: Any, rhs: Any): Any {
    val target: YLFavoriteRepository =
      this.target as YLFavoriteRepository
    val response = lhs as Response<*>
    val localFavorites = rhs as List<YLFavorite?>
    val targetIds: MutableSet<String> = LinkedHashSet<String>()
    if (!response.isSuccessful) {
      val errorBody = response.errorBody()
      throw Throwable(errorBody?.string())
    }
    val body = response.body() as Map<String, *>?
    if (body != null) {
      val serverIds: Set<String>? = body.keys
      if (serverIds != null) {
        targetIds.addAll(serverIds)
      }
    }

    val localFavoriteIds: MutableSet<String> = LinkedHashSet<String>()
    for (favorite in localFavorites) {
      // A null element in the local list throws here, while favorites whose entryId is null are
      // skipped.
      val entryId = favorite!!.entryId
      if (entryId != null) {
        localFavoriteIds.add(entryId)
      }
    }

    // ids left in localFavoriteIds are unknown to the server
    val serverEntryIds: MutableSet<String> = LinkedHashSet<String>()
    // Example: server keys {a, b} and local ids {b, c}. b is removed from the local set and a goes
    // to serverEntryIds, so c is deleted, a is added and b is left untouched.
    for (id in targetIds) {
      if (!localFavoriteIds.remove(id)) {
        serverEntryIds.add(id)
      }
    }
    for (entryId in localFavoriteIds) {
      target.deleteFavorite(entryId, false).blockingAwait()
    }

    // add entries that only the server knows
    for (entryId in serverEntryIds) {
      target.addFavorite(entryId, false).blockingAwait()
    }
    return Unit
  }

  override fun onRefresh() {
    (target as YLSwipeRefreshWebView).reload()
  }

  // Not supported by this callback.
  override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean =
    throw UnsupportedOperationException()

  override fun invoke(listener: Any) {
    (listener as AnalyticsListener)::class
  }

  override fun subscribe(emitter: ObservableEmitter<Any?>) {
    // Emits one item, the file path prefixed with the file scheme, and never calls onComplete.
    emitter.onNext("file://" + (target as File).path)
  }

  override fun create(container: ComponentContainer): Any? {
    return target
  }
}
