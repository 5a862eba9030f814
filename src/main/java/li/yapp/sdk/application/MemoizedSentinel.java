package li.yapp.sdk.application;

/**
 * The "not built yet" marker and lock of each memoized binding in the component, with the check
 * Dagger 2.35 made on storing a binding; Dagger 2.50, which the app runs on, keeps both internal.
 */
public final class MemoizedSentinel {
  /** Throws if a reentrant build on this thread already stored another instance. */
  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    if (!(currentInstance instanceof MemoizedSentinel) && currentInstance != newInstance) {
      throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
          + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }
}
