/*
 * Bundles many unrelated library callbacks into one class whose integer type picks the behaviour
 * wherever a method has several. The behaviours include reflective lookup of optional media
 * extractor constructors, rebuilding a cue group from a Bundle, and Rx sources that complete or
 * emit empty defaults. They also include notification hooks that open the main activity. Methods
 * without a type switch act the same for every instance, and several interface methods just throw
 * UnsupportedOperationException. The secondary constructor keeps only the kind.
 */
package app.dispatch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.media3.common.Bundleable
import androidx.media3.common.FlagSet
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.BundleableUtil
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.viewpager2.widget.ViewPager2

import coil.EventListener
import coil.request.ImageRequest

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Random

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.viewmodel.YLMainViewModel
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.misc.YLAmostyleUtil
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.support.YLMarketingCloud

class DispatchCallback(kind: Int) : Bundleable.Creator<CueGroup>,
    ListenerSet.IterationFinishedEvent<Any>, Consumer<Any?>,
    DrmSessionManager.DrmSessionReference,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate,
    EventListener.Factory, LibraryVersionComponent.VersionExtractor<Context>, Action,
    CompletableOnSubscribe, SingleOnSubscribe<Any?>, ViewPager2.PageTransformer,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener,
    OnCompleteListener<Any?>, NotificationManager.NotificationChannelIdProvider,
    UrlHandler, ListenerSet.Event<Any?> {
  // Selects which of the behaviours below this instance performs.
  val type: Int

  init {
    type = kind
  }

  constructor(time: AnalyticsListener.EventTime?, error: Exception?, kind: Int) : this(kind)

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Returns the constructor an extractor factory would use to build an optional extractor. Type
     * 8 looks up a FLAC extractor taking one int, and returns null when the FLAC library reports
     * that it is unavailable. Every other type looks up a MIDI extractor's no-argument
     * constructor. Missing classes or methods surface as the declared reflection exceptions.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        return when (type) {
            8 -> {
                // Comparing against Boolean.TRUE keeps a null or non-Boolean result from
                // isAvailable from counting as available.
                if (java.lang.Boolean.TRUE ==
                    Class.forName(
                        "androidx.media3.decoder.flac.FlacLibrary"
                    )
                        .getMethod("isAvailable").invoke(null)
                ) {
                    return Class.forName(
                        "androidx.media3.decoder.flac.FlacExtractor"
                    )
                        .asSubclass(
                            Extractor::class.java
                        )
                        .getConstructor(*arrayOf(
                            Int::class.javaPrimitiveType
                        ))
                }
                null
            }
            else -> {
                // Unlike the FLAC branch, this makes no availability check, so a missing MIDI
                // class throws ClassNotFoundException to the caller.
                Class.forName(
                    "androidx.media3.decoder.midi.MidiExtractor"
                )
                    .asSubclass(
                        Extractor::class.java
                    )
                    .getConstructor()
            }
        }
    }

  override fun release() {
  }

  override fun run() {
    when (type) {
      17 -> YLMainViewModel.Companion
      else -> YLAmostyleUtil
    }
  }

  override fun accept(dispatcher: Any?) {
    (dispatcher as DrmSessionEventListener.EventDispatcher).b()
  }

  /**
   * Completes at once for every type, with no item and no error.
   */
  override fun subscribe(first: CompletableEmitter) {
    val coupons = YLCoupon.Companion
    first.onComplete()
  }

  override fun fromBundle(args: Bundle): CueGroup {
      // The Bundle keys are the field indices written in base 36. A missing cue list yields an
      // empty group instead of failing, and a missing timestamp reads as 0 from getLong.
      val bundles = args.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
      val cues =
          if (bundles == null) {
              ImmutableList.of()
          } else {
              BundleableUtil.fromBundleList(
                  Cue.CREATOR,
                  bundles)
          }
      return CueGroup(
          cues,
          args.getLong(Integer.toString(1, 36)))
  }

  override fun invoke(listener: Any, eventFlags: FlagSet) {
    listener as AnalyticsListener
  }

  override fun invoke(value: Any?) {
    when (type) {
      0 -> {
        val listener = value as AnalyticsListener
        listener::class
      }
      1 -> {
        val listener2 = value as AnalyticsListener
        listener2::class
      }
      2 -> {
        val listener3 = value as AnalyticsListener
        listener3::class
      }
      else -> {
        val listener4 = value as AnalyticsListener
        listener4::class
      }
    }
  }

  /**
   * Emits a fixed default instead of querying any store: false for type 19, an empty string list
   * for type 20, and an empty search bar history list for every other type.
   */
  override fun subscribe(emitter: SingleEmitter<Any?>) {
    when (type) {
      19 -> {
        val coupons2 = YLCoupon.Companion
        emitter.onSuccess(java.lang.Boolean.FALSE)
      }
      20 -> {
        val histories = YLPrSearchHistoryLocalDataSource.Companion
        emitter.onSuccess(emptyList<String>())
      }
      else -> {
        val histories2 = YLSearchBarHistoryLocalDataSource.Companion
        emitter.onSuccess(Arrays.asList(*arrayOfNulls<YLSearchBarHistory>(0)))
      }
    }
  }

  // Not supported by this callback.
  override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
    throw UnsupportedOperationException()

  // Not supported by this callback.
  override fun create(request: ImageRequest): EventListener =
    throw UnsupportedOperationException()

  // Not supported by this callback.
  override fun extract(context: Context): String =
    throw UnsupportedOperationException()

  // Not supported by this callback.
  override fun transformPage(page: View, position: Float) {
    throw UnsupportedOperationException()
  }

  // The map's camera moves need nothing from this callback.
  override fun onCameraMoveStarted(reason: Int) {
  }

  override fun onCameraIdle() {
  }

  /**
   * The channel id comes from the app's string resources, so every message gets the same default
   * channel whatever its content.
   */
  override fun getNotificationChannelId(context: Context, message: NotificationMessage): String {
    val instance = YLMarketingCloud
    return context.getString(R.string.notification_channel_default_id)
  }

  override fun onComplete(task: Task<Any?>) {
    // Passes every finished task to YLMarketingCloud.handleNewTokenTask, including tasks that
    // failed or were cancelled.
    YLMarketingCloud.handleNewTokenTask(task)
  }

  /**
   * Builds a PendingIntent that opens YLMainActivity with the URL as its data. The random request
   * code makes each call likely to produce a separate PendingIntent rather than update an earlier
   * one through FLAG_UPDATE_CURRENT. FLAG_IMMUTABLE stops the receiver from altering the intent.
   */
  override fun handleUrl(context: Context, url: String, region: String): PendingIntent {
    val marketingCloud = YLMarketingCloud
    // NEW_TASK together with CLEAR_TASK clears any existing task of the activity, so the main
    // screen starts fresh with the link as its data.
    val parse = Intent(context, YLMainActivity::class.java)
      .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      .setData(Uri.parse(url))
    return PendingIntent.getActivity(
      context,
      Random().nextInt(),
      parse,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }
}
