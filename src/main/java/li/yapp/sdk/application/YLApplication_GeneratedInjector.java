/*
 * An interface with one method, through which a YLApplication instance is handed over for
 * injection.
 */
package li.yapp.sdk.application;

public interface YLApplication_GeneratedInjector {
  void injectYLApplication(YLApplication yLApplication);
}
