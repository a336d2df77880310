/*
 * Lazily creates one shared wrapper around the system NotificationManager and uses it to post or
 * cancel notifications. Any exception from the system service is printed and swallowed.
 */
package apphelper.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;

import applictioncontext.AppContext;

/**
 * 通知 管理类 实例
 */
public class MyNotificationManager {

  private static MyNotificationManager instance;
  private NotificationManager notificationManager;

  /**
   * Synchronized so concurrent first calls create a single instance; the system service is looked
   * up once, through AppContext.
   */
  public static synchronized MyNotificationManager getInstance(){
    if (null == instance){
      instance = new MyNotificationManager();
      instance.notificationManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return instance;
  }

  protected MyNotificationManager(){
    // DO NOTHING.
  }
  /**
   * 显示通知
   */
  public synchronized void show(@NonNull Notification notification,int uniqueID){
    // Null notifications are skipped, so builders that return null can be passed straight in.
    if (null != notification){
      try{
        notificationManager.notify(uniqueID,notification);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * 取消通知
   */
  public void cancelAll(){
    try{
      notificationManager.cancelAll();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  public void cancel(int uniqueID){
    try{
      notificationManager.cancel(uniqueID);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
