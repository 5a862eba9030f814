/*
 * Adapts one Kotlin lambda to both the RxJava Function and Consumer interfaces, so one object can
 * map stream items or just receive them. The kind value picks the branch.
 */
package app.favorite.sync

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Consumer and function that pass each item to [mapper]; kinds 0 and 1 cast the
 * result to an [ObservableSource].
 */
class MappedConsumer(
  val kind: Int,
  val mapper: (input: Any?) -> Any?
) : Function<Any, Any?>, Consumer<Any?> {
  override fun apply(input: Any): Any? {
    when(kind) {
      0 -> {
        // For kinds 0 and 1, a non-null result that is not an ObservableSource makes this cast
        // throw ClassCastException. Other kinds return the mapper's result unchanged.
        return mapper(input) as ObservableSource<*>?
      }
      1 -> {
        return mapper(input) as ObservableSource<*>?
      }
      2 -> {
          return mapper(input)
      }
      else -> {
          return mapper(input)
      }
    }
  }

  override fun accept(input: Any?) {
    when(kind) {
      0 -> {
          mapper(input)
      }
      1 -> {
          mapper(input)
      }
      2 -> {
          mapper(input)
      }
      else -> {
          mapper(input)
      }
    }
  }
}
