/*
 * Lets a component inject a YLFirebaseMessagingService instance's fields.
 */
package li.yapp.sdk.core.service;

public interface YLFirebaseMessagingService_GeneratedInjector {
  void injectYLFirebaseMessagingService(YLFirebaseMessagingService yLFirebaseMessagingService);
}
