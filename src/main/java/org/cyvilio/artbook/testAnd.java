/*
 * An activity that hosts a Cocos2d-x GL view and exposes static entry points which reach the
 * single instance kept in test. Through them it plays numbered raw audio clips, raises or lowers
 * music volume, reports analytics page starts and ends, and lays an asset video over the window.
 * finishLoad and onVideoFinish share isLoadOver and isVideoOver, so the code sent to finishVideo
 * depends on which of them ran first. clickUp, clickDown, JniPlay, PlayerFunwithInt,
 * stopFunwithInt, finishLoad and remove use test without a null check, so they need onCreate to
 * have run; playVideo alone checks it.
 */
package org.cyvilio.artbook;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cyvilio.xiaomeichifanArtBook.R;

public class testAnd extends Cocos2dxActivity implements VideoView.OnFinishListener {
	 ViewGroup group;
	 VideoView videoView;
	 public static testAnd test;
	 static Cocos2dxGLSurfaceView glSurfaceView2;
	 MediaPlayer player;
	 Boolean isPlaying;
	 static int PlayNum;
	 Boolean isLoadOver,isVideoOver,isRemoved=false;
	 static int isAuto;
	 static{
		    //封装在game.当中
			System.loadLibrary("game");
		}

	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			 isPlaying=false;
			 isAuto=0;
			 // A first clip is made here so that play() and the release in playSound() have a
			 // player before any clip is chosen.
			 player = MediaPlayer.create(this,R.raw.x0);
			 isLoadOver=false;
			 isVideoOver=false;
			 super.onCreate(savedInstanceState);

			 StatService.setSessionTimeOut(30);
			 StatService.setOn(this, 1);
			 StatService.setLogSenderDelayed(10);
			 StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);

			 test=this;
			 // Video overlays are added to and removed from this decor view.
			 group = (ViewGroup) this.getWindow().getDecorView();
		 }

	 /**
	  * If the asset cannot be opened, the trace is printed and the view is still added, with no
	  * video set.
	  */
	 private void playAssetVideo(String name) {
	        Log.i("", "name="+name);
	        videoView = new VideoView(this);
	        videoView.setOnFinishListener(this); 
	        try {
	       	AssetFileDescriptor afd = this.getAssets().openFd(name);
	       	videoView.setVideo(
	    		afd
	       	);
	       } catch (IOException e) {
	     	e.printStackTrace();
	       }
	        group.addView(videoView); //据え付ける
	        videoView.setZOrderMediaOverlay(true);
	 }
	 /**
	  * Posted to the UI thread because Android views may only be changed there.
	  */
	 public static void playVideo(final String name) {
		    if(test != null) {
			    test.runOnUiThread(new Runnable() {
		            public void run() {
		            	test.playAssetVideo(name);
		            }
			    });
		    }
	 }
	 
	  @Override
	  public Cocos2dxGLSurfaceView onCreateView() {
          Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	      // Asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	      glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		 
	      // Kept statically so the completion listener in playSound can send key events to the
	      // view.
	      glSurfaceView2 = glSurfaceView;
	      return glSurfaceView;
    }

	 /**
	  * Stops and releases the current clip, then prepares clip i without starting it; play()
	  * starts it. Indexes 0 to 20 pick x0 to x20, and any other value falls back to x0.
	  */
	 public void playSound(int i){
		 if(isPlaying){
			 isPlaying=false;
			 player.stop();
		 }
		 player.release();
			 
		 switch (i) {
		case 0:
			player = MediaPlayer.create(this, R.raw.x0);
			 break;
		case 1:
			player = MediaPlayer.create(this, R.raw.x1);
			 break;
		case 2:
			player = MediaPlayer.create(this, R.raw.x2);
			 break;
		case 3:
			player = MediaPlayer.create(this, R.raw.x3);
			 break;
		case 4:
			player = MediaPlayer.create(this, R.raw.x4);
			 break;
		case 5:
			player = MediaPlayer.create(this, R.raw.x5);
			 break;
		case 6:
			player = MediaPlayer.create(this, R.raw.x6);
			 break;
		case 7:
			player = MediaPlayer.create(this, R.raw.x7);
			 break;
		case 8:
			player = MediaPlayer.create(this, R.raw.x8);
			 break;
		case 9:
			player = MediaPlayer.create(this, R.raw.x9);
			 break;
		case 10:
			player = MediaPlayer.create(this, R.raw.x10);
			 break;
		case 11:
			player = MediaPlayer.create(this, R.raw.x11);
			 break;
		case 12:
			player = MediaPlayer.create(this, R.raw.x12);
			 break;
		case 13:
			player = MediaPlayer.create(this, R.raw.x13);
			 break;
		case 14:
			player = MediaPlayer.create(this, R.raw.x14);
			 break;
		case 15:
			player = MediaPlayer.create(this, R.raw.x15);
			 break;
		case 16:
			player = MediaPlayer.create(this, R.raw.x16);
			 break;
		case 17:
			player = MediaPlayer.create(this, R.raw.x17);
			 break;
		case 18:
			player = MediaPlayer.create(this, R.raw.x18);
			 break;
		case 19:
			player = MediaPlayer.create(this, R.raw.x19);
			 break;
		case 20:
			player = MediaPlayer.create(this, R.raw.x20);
			 break;
		default:
			player = MediaPlayer.create(this, R.raw.x0);
			break;
		}
	    player.setLooping(false);
	    isPlaying=true;
	    Log.e("jni","playfun"+PlayNum);
	    // Auto-advance needs both flags: after setAuto(1), PlayerFunwithInt(5) gets a listener,
	    // but PlayerFunwithInt(0) never does.
	    if(PlayNum!=0&&isAuto!=0){
	    	   player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				    public void onCompletion(MediaPlayer mp) {
					   // Clearing isPlaying here keeps stop() and playSound() from stopping this
					   // released player.
					   isPlaying=false;
			           mp.release();
			           Log.e("jni","endPlay"+PlayNum);
			           // The finished clip is reported to the GL view as a right-arrow press.
			           glSurfaceView2.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				    }
	        });
	    }
		 }
	 
	 /**
	  * Starts whatever clip the last playSound call prepared.
	  */
	 public void play(){
		 player.start();
	 }

	 public static void JniPlay(){
		 test.play();
	 }
	 /**
	  * Guarded by isPlaying, so a repeated call, or a call after the clip completed, does nothing.
	  */
	 public void stop(){
		 if(isPlaying){
			 isPlaying=false;
			 player.stop();
			 player.release();
		 }
	 }
	 /**
	  * Skipped on devices whose product name contains either string; otherwise raises music volume
	  * one step and shows the system volume UI.
	  */
	 public static void clickUp(){//音量加大
		 String product = Build.PRODUCT;  
		 product = product.toLowerCase(Locale.getDefault());  
		 if(product.contains("braveheart")||product.contains("casablanca"))
			 return;
		 AudioManager audioManager=(AudioManager) test.getSystemService(test.AUDIO_SERVICE);
		 audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	 }
	 public static void clickDown(){//音量减小
		 String product = Build.PRODUCT;  
		 product = product.toLowerCase(Locale.getDefault());  
		 if(product.contains("braveheart")||product.contains("casablanca"))
			 return;
		 AudioManager audioManager=(AudioManager) test.getSystemService(test.AUDIO_SERVICE);
		 audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	 }
	 
	 public static void setAuto(int _isAuto){//设置自动音频标识
		 isAuto=_isAuto;
	 }
	 
	 private native static Boolean endPlay(int PlayNum);
	 /**
	  * PlayNum is set before playSound because playSound reads it to decide on the completion
	  * listener.
	  */
	 public static void PlayerFunwithInt(int x){//函数设置
		 PlayNum=x;
		 test.playSound(x);
		 Log.e("jni","playfun"+PlayNum);
	 }
	 
	 public static void stopFunwithInt(int x){
		 test.stop();
		 Log.e("jni","playfun"+PlayNum);
	 }
	 
	 /**
	  * Prefix added to every page name sent to analytics.
	  */
	 static String str_appname="\u5c0f\u7f8e\u5403\u996d";
	 
	 @Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the clip so audio does not continue while the activity is paused.
		stop();
	}
	
	 static void finishLoad(){
		 // Once this is set, a later onVideoFinish reports code 3 instead of 0.
		 test.isLoadOver=true;
		 if(test.isVideoOver){
		 }
	 }
	  public static native void finishVideo(String path,int modCode);
	 
	 static void remove(){
		 test.removeView() ;
	 }	 
	 /**
	  * Only sets the flag; afterwards onVideoFinish neither removes the overlay nor calls
	  * finishVideo.
	  */
	 public void removeView() {
			isRemoved=true;
    } 
	 
	 static void pageUp(String pageName){
		 // The name is built the same way in pageDown, so the start and end calls name the same
		 // page.
		 StatService.onPageStart(test, str_appname+pageName);
		 Log.e("pageup",pageName);
	 }
	 
	 static void pageDown(String pageName){
		 StatService.onPageEnd(test, str_appname+pageName);
		 Log.e("pagedown",pageName);
	 }
	 
	@Override
	public void onVideoFinish() {
		if(!isRemoved){
			// Code 3 means loading finished first. Otherwise code 0 is sent and isVideoOver records
			// that the video ended first.
			if(isLoadOver){
				group.removeView(videoView);
				// Cleared so the next playVideo builds a fresh VideoView.
				videoView=null;
				finishVideo("",3);
			}else{
				group.removeView(videoView);
				videoView=null;
				isVideoOver=true;
				finishVideo("",0);
			}
		}
	}
}
