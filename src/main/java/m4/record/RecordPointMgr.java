/*
 * Gates every event sent by RecordPointHede on a flag that sendActive derives from the platform
 * tag. sendActive must run first: it stores the activity and the start time, and sets the flag
 * that each other sender checks. The page-view events for login, server list and role creation
 * also require isFirstIn, which reads a persisted flag once per process, clears it and caches the
 * answer. Activation itself is sent on first launch whatever the tag.
 */
package m4.record;

import android.app.Activity;
import android.content.SharedPreferences;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;

public class RecordPointMgr {

   /**
    * Passed to isFirstIn by the UI senders. Before sendActive runs, mIsHedeRecordPoint is false,
    * so the short-circuit in those senders never calls isFirstIn with a null activity.
    */
   public static Activity mActivity;

   /**
    * Set only at the end of sendActive, as a copy of mIsHedeRecordPoint.
    */
   public static boolean isRecordPoint = false;
   public static boolean mIsFirstInSetTag = false;
   public static boolean mIsFirstIn = false;

   public static boolean mIsHedeRecordPoint = false; // 是否打点

   /**
    * Only the first call in a process touches SharedPreferences. A fresh install reads the default
    * true, writes false and caches true, so every call in that process returns true. On later
    * launches every call returns false. The activity argument is ignored once the cache is set.
    */
   public static boolean isFirstIn(Activity activity)
   {
      boolean firstIn = false;
      // 获取SharedPreferences对象
      if(!mIsFirstInSetTag){
         SharedPreferences sp = activity.getSharedPreferences("myActivityName", Activity.MODE_PRIVATE);
         firstIn = sp.getBoolean("isFirstIn", true);
         if(firstIn){
            // 获取Editor对象
            SharedPreferences.Editor editor = sp.edit();
            // 设置参数
            editor.putBoolean("isFirstIn", false);
            // commit writes synchronously, so the cleared flag is stored before the method
            // returns.
            editor.commit();// 提交
         }
         mIsFirstIn = firstIn;
         mIsFirstInSetTag = true;
      }
      return mIsFirstIn;
   }

   public static String getSdkChannelId()
   {
      // String form of the channel id, e.g. 20 becomes "20".
      return RecordPointHede.getChannelId()+"";
   }

   // 激活接口
   public static void sendActive(Activity activity) {
      mActivity = activity;
      String sdkTag = FusionConfigHelper.getInstance().getPlatformTag(mActivity);

      // Case-insensitive substring match, so a tag such as "Hede_x" enables sending. The flag is
      // only ever set to true, never reset.
      if(sdkTag.toLowerCase().contains("hede_")) {
         mIsHedeRecordPoint = true;
      }

      // 每次启动都设置版本号与游戏时长所读的 activity 和开始时间
      RecordPointHede.mActivity = activity;
      RecordPointHede.mStartGameTime = System.currentTimeMillis();

      // 仅首次启动时发送
      if (isFirstIn(mActivity)) {
         RecordPointHede.sendActive(activity);

         // Unlike the activation line above, this goes through the mIsHedeRecordPoint gate.
         sendLoadRes();
      }



      isRecordPoint = mIsHedeRecordPoint;
   }
   // 角色建立
   public static void sendRoleCreate(GameRoleInfo gameRoleInfo) {
      if(mIsHedeRecordPoint) {
         RecordPointHede.sendRoleCreate(gameRoleInfo);
      }
   }
   // 注册界面接口
   public static void sendLoginUI() {
      // The gate is checked first, so isFirstIn, with its one-time preference write, runs only
      // when sending is enabled.
      if(mIsHedeRecordPoint && isFirstIn(mActivity)) {
         RecordPointHede.sendLoginUI();
      }
   }
   // 用户登录接口
   public static void sendLogin(GameRoleInfo gameRoleInfo) {
      if(mIsHedeRecordPoint)
         RecordPointHede.sendLogin(gameRoleInfo);
   }
   // 游戏退出接口
   public static void sendLogout(GameRoleInfo gameRoleInfo) {
      if(mIsHedeRecordPoint) {
         RecordPointHede.sendLogout(gameRoleInfo);
      }
   }
   // 充值接口
   public static void sendPay(GameRoleInfo gameRoleInfo, FsPayParams fsPayParams) {
      if(mIsHedeRecordPoint)
         RecordPointHede.sendPay(gameRoleInfo, fsPayParams);
   }
   // 充值界面接口
   public static void sendPayUI(GameRoleInfo gameRoleInfo, FsPayParams fsPayParams) {
      if(mIsHedeRecordPoint)
         RecordPointHede.sendPayUI(gameRoleInfo, fsPayParams);
   }
   // 用户角色升级接口
   public static void sendLvUp(GameRoleInfo gameRoleInfo) {
      if(mIsHedeRecordPoint){
         RecordPointHede.sendLvUp(gameRoleInfo);
      }
   }
   // 获取相关资源接口
   public static void sendLoadRes() {
      if(mIsHedeRecordPoint)
         RecordPointHede.sendLoadRes();
   }
   // 用户进入区服列表接口
   public static void sendServerUI() {
      if(mIsHedeRecordPoint && isFirstIn(mActivity))
         RecordPointHede.sendServerUI();
   }
   // 用户进入创建角色ui接口
   public static void sendCreateRoleUI() {
      if(mIsHedeRecordPoint && isFirstIn(mActivity)){
         RecordPointHede.sendCreateRoleUI();
      }
   }
}
