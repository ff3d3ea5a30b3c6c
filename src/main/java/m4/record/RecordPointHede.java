/*
 * Builds one comma-separated log line per game event and passes it with baseHedeUrl to
 * HttpUtils.doGet. Every line starts with the current time, the app key and the game version, then
 * the event keyword, then event-specific fields. Each add* helper returns its value with a leading
 * separator, so the helpers can be chained in any order, and getRealParams then strips the first
 * comma. The static mActivity and mStartGameTime are shared by all senders and are set by
 * sendActive here or by RecordPointMgr.sendActive. addVersion, sendPay and sendPayUI read
 * mActivity, and sendLogout reads mStartGameTime.
 */
package m4.record;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import layaair.autoupdateversion.AutoUpdateAPK;

import m4.GameUtils;

public class RecordPointHede {

   /**
    * Every send method passes this value, together with its own params string, to HttpUtils.doGet.
    */
   public static String baseHedeUrl = "http://logs.game-stats.example/GameStatsHttpLog/write.jsp?log=";

   /**
    * Read by addVersion for the package version name and by sendPay and sendPayUI for the platform
    * tag, so a null here affects those fields.
    */
   public static Activity mActivity;
   /**
    * Milliseconds since the epoch, recorded at activation; sendLogout measures play time from it.
    */
   public static long mStartGameTime = 0;

   /**
    * Maps the SDK name reported by FusionSDK to a numeric channel id. "coolpad" and "kupai" both
    * give 78, and "hede" and any unlisted name both give 99900. Because the switch is on a String,
    * a null name would throw NullPointerException.
    */
   public static int getChannelId()
   {
      int channel = 0;
      String sdkName= FusionSDK.getInstance().getSdkName();
      switch(sdkName){
         case "oppo":
            channel = 20;
            break;
         case "vivo":
            channel = 368;
            break;
         case "uc":
            channel = 255;
            break;
         case "huawei":
            channel = 54;
            break;
         case "ysdk":
            channel = 550;
            break;
         case "mi":
            channel = 66;
            break;
         case "jinli":
            channel = 84;
            break;
         case "360":
            channel = 23;
            break;
         case "meizu":
            channel = 14;
            break;
         case "coolpad":
            channel = 78;
            break;
         case "kupai":
            channel = 78;
            break;
         case "nubia":
            channel = 35;
            break;
         case "hede":
            channel = 99900;
            break;
         case "baidu":
            channel = 110000;
            break;
         case "lenovo":
            channel = 16;
            break;
         case "htc":
            channel = 110;
            break;
         case "wanka":
            channel = 111;
            break;
         default:
            channel = 99900;
            break;
      }
      JyLog.i("----------------RecordPointHede getChannelId sdkName = " + sdkName + ", channelId = " + channel);
      return channel;
   }
   /**
    * 获取当前时间
    */
   private static String getNowTime() {
      // Uses the device's default locale and time zone, producing a 19-character stamp of the form
      // year-month-day hour:minute:second.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = new Date(System.currentTimeMillis());
      return formatter.format(date);
   }

   private static String getSeparate()
   {
      return ",";
   }

   /**
    * Every line begins with this field, so the assembled params always start with exactly one
    * separator for getRealParams to drop.
    */
   private static String addTime()
   {
      return getSeparate() + getNowTime();
   }

   private static String addAppKey()
   {
      return getSeparate() + "YOUR_APP_KEY";
   }
   private static String addVersion()
   {
      // Falls back to "1" when branch_ver is absent or the literal "null", then to the package
      // versionName. If mActivity is still null (RecordPointMgr.sendActive has not run), the
      // NullPointerException is caught and "1" is kept.
      String gameVer = AutoUpdateAPK.getProperty("branch_ver");
      JyLog.i("-----------------------RecordPointHede addVersion gameVer = " + gameVer);
      if(gameVer == null || gameVer.equals("null")){
         gameVer = "1";
         // Any exception thrown here leaves gameVer at "1", because the assignment below it is
         // skipped; this includes a missing package as well as a null activity.
         try{
            PackageInfo pi=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            gameVer = pi.versionName;
         }catch(Exception e) {}

      }
      return getSeparate() + gameVer;
   }

   private static String addChannelId()
   {
      return getSeparate() + getChannelId();
   }

   private static String addDeviceID()
   {
      return getSeparate() + GameUtils.getPhoneAndroidId();
   }

   public static String addPhoneBrand()
   {
      return getSeparate() + GameUtils.getPhoneBrand();
   }

   public static String addIpAddress()
   {
      return getSeparate() + GameUtils.mMyIpAddress;
   }

   /**
    * Drops only the first character, the separator added by addTime. For example,
    * ",t,k,v,activate" becomes "t,k,v,activate". The input is never empty here, because addTime
    * always contributes characters.
    */
   private static String getRealParams(String params)
   {
      return params.substring(1);
   }
   // 激活接口
   public static void sendActive(Activity activity) {
      // RecordPointMgr.sendActive has already set both fields before calling this, so they are
      // assigned again with the same activity and a slightly later time.
      mStartGameTime = System.currentTimeMillis();
      mActivity = activity;
      // Resulting layout: time, key, version, activate, channel id, device id.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "activate"
              + addChannelId() + addDeviceID();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 角色建立
   public static void sendRoleCreate(GameRoleInfo gameRoleInfo) {
      // Server id comes before channel id here, whereas the activate, page and load events put
      // channel id right after the event keyword.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "rolebuild"
              + getSeparate() + gameRoleInfo.getServerID()
              + addChannelId()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleName();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 注册界面接口
   public static void sendLoginUI() {
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "regispage"
              + addChannelId() + addDeviceID()
              + addPhoneBrand() + addIpAddress();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 用户登录接口
   public static void sendLogin(GameRoleInfo gameRoleInfo) {
      // The login account is written into two consecutive fields. Brand, device id and IP follow
      // role level, in that order.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "login"
              + getSeparate() + gameRoleInfo.getServerID()
              + addChannelId()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleName()
              + getSeparate() + gameRoleInfo.getRoleLevel()
              + addPhoneBrand() + addDeviceID() + addIpAddress();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 游戏退出接口
   public static void sendLogout(GameRoleInfo gameRoleInfo) {
      long newTime = System.currentTimeMillis();
      // Whole seconds, truncated, e.g. 90500 ms gives 90. If RecordPointMgr.sendActive never
      // ran, mStartGameTime is 0 and this is seconds since the epoch.
      long playTime = (newTime - mStartGameTime) / 1000;
      // Same fields as sendLogin up to role level, then the play time in place of brand, device id
      // and IP.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "logout"
              + getSeparate() + gameRoleInfo.getServerID()
              + addChannelId()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleName()
              + getSeparate() + gameRoleInfo.getRoleLevel()
              + getSeparate() + playTime;
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 充值接口
   public static void sendPay(GameRoleInfo gameRoleInfo, FsPayParams fsPayParams) {
      // Channel id is taken from getChannelId, while the platform-tag field is read through
      // mActivity. The line ends with the literal field "false".
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "recharge"
              + getSeparate() + gameRoleInfo.getServerID()
              + addChannelId()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleLevel()
              + getSeparate() + fsPayParams.getPayMoney()
              + getSeparate() + FusionConfigHelper.getInstance().getPlatformTag(mActivity)
              + getSeparate() + gameRoleInfo.getRoleName()
              + getSeparate() + fsPayParams.getFsBillNo()
              + getSeparate() + "false";
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 充值界面接口
   public static void sendPayUI(GameRoleInfo gameRoleInfo, FsPayParams fsPayParams) {
      // Identical to sendPay except for the event keyword and the absence of the trailing "false"
      // field.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "chargetry"
              + getSeparate() + gameRoleInfo.getServerID()
              + addChannelId()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleLevel()
              + getSeparate() + fsPayParams.getPayMoney()
              + getSeparate() + FusionConfigHelper.getInstance().getPlatformTag(mActivity)
              + getSeparate() + gameRoleInfo.getRoleName()
              + getSeparate() + fsPayParams.getFsBillNo();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 用户角色升级接口
   public static void sendLvUp(GameRoleInfo gameRoleInfo) {
      // Omits channel id. The last two fields are the current level and the level minus one, so
      // level 12 writes "12,11" and level 1 writes "1,0".
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "levelup"
              + getSeparate() + gameRoleInfo.getServerID()
              + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + getSeparate() + gameRoleInfo.getRoleID()
              + getSeparate() + gameRoleInfo.getRoleName()
              + getSeparate() + gameRoleInfo.getRoleLevel()
              + getSeparate() + (gameRoleInfo.getRoleLevel() -1);
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 获取相关资源接口
   public static void sendLoadRes() {
      // Same layout as sendLoginUI, differing only in the event keyword.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "loadsource"
              + addChannelId() + addDeviceID()
              + addPhoneBrand() + addIpAddress();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 用户进入区服列表接口
   public static void sendServerUI() {
      // Inserts the login account between channel id and device id; sendCreateRoleUI uses the same
      // layout with a different keyword.
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "choosez"
              + addChannelId() + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + addDeviceID() + addPhoneBrand() + addIpAddress();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
   // 用户进入创建角色ui接口
   public static void sendCreateRoleUI() {
      String params = addTime() + addAppKey() + addVersion()
              + getSeparate() + "rolepage"
              + addChannelId() + getSeparate() + FsLocalSaveHelper.getInstance().getLoginAccount()
              + addDeviceID() + addPhoneBrand() + addIpAddress();
      params = getRealParams(params);
      HttpUtils.doGet(baseHedeUrl, params);
   }
}
