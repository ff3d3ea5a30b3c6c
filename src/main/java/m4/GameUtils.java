/*
 * Static store of device details. init keeps the activity and looks up the first non-loopback IPv4
 * address once. The getters then read the Android id through that stored activity and the brand
 * from Build. init must run before getPhoneAndroidId, which dereferences the stored activity.
 */
package m4;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.oblelio.fusionsdk.util.JyLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息: Android id, 品牌, 本机 IPv4 地址
 */
public class GameUtils {

   public static Activity mActivity;
   public static String mMyIpAddress = "";

   public static void init(Activity activity) {
      mActivity = activity;
      // The address is looked up once at init and not refreshed when the network changes.
      mMyIpAddress = getIpAddress();
      JyLog.i("----------------GameUtils init ip = " + mMyIpAddress);
   }

   public static String getPhoneAndroidId() {
      return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
   }

   public static String getPhoneBrand() {
      return Build.BRAND;
   }

   // 本机第一个非回环 IPv4 地址, 没有时为 ""
   private static String getIpAddress() {
      try {
         // Interfaces and their addresses are walked in the order the system lists them, and the
         // first match wins. Any exception ends the walk and yields the empty string.
         for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
               // IPv6 addresses are skipped, so a device that has only IPv6 or loopback addresses
               // gets an empty string.
               if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                  return address.getHostAddress();
               }
            }
         }
      } catch (Exception e) {
         JyLog.i("----------------GameUtils getIpAddress error " + e);
      }
      return "";
   }
}
