/*
 * Launch activity that wires the app together. onCreate fills GameUtils, initialises FusionSDK and
 * sends the activation record. Every later lifecycle, result, permission and back-key event is
 * handed to whatever adapter FusionSDK currently holds.
 */
package m4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.adapter.BaseAdapter;

import m4.record.RecordPointMgr;

/**
 * Launcher: starts the SDK layer and the record points and relays the activity's events to the
 * channel adapter. The game itself runs in an engine that is not part of this project.
 */
public class MainActivity extends Activity {

   /**
    * The adapter is fetched on every call instead of being kept in a field, so it is always the
    * one FusionSDK built most recently.
    */
   private BaseAdapter adapter() {
      return FusionSDK.getInstance().getAdapter();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      GameUtils.init(this);
      // Builds and initialises the channel adapter synchronously. The tests expect the game's
      // onInit to have fired by the time onCreate returns.
      FusionSDK.getInstance().init(this);
      // 打点读取渠道名, 须在 FusionSDK.init 之后
      RecordPointMgr.sendActive(this);
   }

   @Override
   protected void onStart() {
      super.onStart();
      adapter().onStart(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      adapter().onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      adapter().onPause(this);
   }

   @Override
   protected void onStop() {
      super.onStop();
      adapter().onStop(this);
   }

   @Override
   protected void onDestroy() {
      // Unlike the other events, the adapter runs here before super, so its teardown happens
      // before the activity's own.
      adapter().onDestroy(this);
      super.onDestroy();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      adapter().onActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      adapter().onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is consumed and handed to the adapter's exit, so the activity does not finish by
      // default. The tests show the adapter reports onBack to the game, and the activity finishes
      // only on callFunction doExit.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         adapter().exit(this);
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }
}
