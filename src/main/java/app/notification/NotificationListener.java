/*
 * Base class for server notification listeners held in a ListenerRegistry. The default callback
 * only logs the notification, which is typed by payload T, and subclasses override it to act on
 * it.
 */
package app.notification;

import app.payload.LspRequest;
import app.util.ListenerRegistry;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

/**
 * 服务端通知监听器的基类。
 */
public abstract class NotificationListener<T> implements ListenerRegistry.Listener {

  /**
   * 收到通知时的回调，默认只记录日志。子类可以覆盖此方法。
   *
   * @param notification 收到的通知。
   */
  public void onNotificationReceived(LspRequest<T> notification) {
    Logger.log("ServerNotificationListener", Intrinsics.stringPlus("onReceivedNotification() called with: notification = ", notification));
  }
}
