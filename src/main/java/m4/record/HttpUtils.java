/*
 * Fire-and-forget GET. The caller's params are URL-encoded and appended to a base URL that must
 * already end with its query key, such as ...?log=. The request then runs on one shared background
 * thread, and its outcome is only logged.
 */
package m4.record;

import com.oblelio.fusionsdk.util.JyLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends records by HTTP GET on one background thread, so they leave in the order they were made.
 */
public class HttpUtils {

   /**
    * Only one thread ever runs the requests, so a slow request delays all the ones queued behind
    * it.
    */
   private static final ExecutorService mSender = Executors.newSingleThreadExecutor();

   public static void doGet(String url, String params) {
      try {
         // Only params is encoded, so a,b c becomes a%2Cb+c, and URLDecoder on the receiving side
         // restores it.
         final String fullUrl = url + URLEncoder.encode(params, "UTF-8");
         mSender.execute(new Runnable() {
            @Override
            public void run() {
               try {
                  HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                  // The connect and read limits of 10 s each bound how long one request can hold
                  // the sender thread.
                  conn.setConnectTimeout(10000);
                  conn.setReadTimeout(10000);
                  // getResponseCode sends the request and waits for the status line. The body is
                  // never read.
                  JyLog.i("----------------HttpUtils doGet " + conn.getResponseCode() + " " + fullUrl);
                  conn.disconnect();
               } catch (Exception e) {
                  JyLog.i("----------------HttpUtils doGet failed " + fullUrl + " " + e);
               }
            }
         });
      } catch (Exception e) {
         // Reached when encoding or queuing fails. The record is then dropped without being sent.
         JyLog.i("----------------HttpUtils doGet error " + e);
      }
   }
}
