/*
 * Plays one video from an app asset on this surface view and reports when it ends. setVideo must
 * be called first: it opens and prepares the player and registers the view for surface callbacks,
 * so playback only starts once surfaceCreated runs. onCompletion releases the player and then
 * calls the listener.
 */
package org.cyvilio.artbook;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	 public interface OnFinishListener {
		 void onVideoFinish();
	 }
	 OnFinishListener listener;
	 MediaPlayer player;

	 public VideoView(Context context) {
		 super(context);
	 }

	 public void setOnFinishListener(OnFinishListener listener) {
		 this.listener = listener;
	 }

	 // Prepares the video; it plays once this view's surface exists.
	 public void setVideo(AssetFileDescriptor afd) throws IOException {
		 player = new MediaPlayer();
		 player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 afd.close();
		 player.prepare();
		 player.setOnCompletionListener(this);
		 getHolder().addCallback(this);
	 }

	 public void surfaceCreated(SurfaceHolder holder) {
		 player.setDisplay(holder);
		 player.start();
	 }

	 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	 }

	 public void surfaceDestroyed(SurfaceHolder holder) {
	 }

	 public void onCompletion(MediaPlayer mp) {
		 // The player is released before the listener runs, so the player field still refers to a
		 // released MediaPlayer that must not be started again.
		 mp.release();
		 listener.onVideoFinish();
	 }
}
