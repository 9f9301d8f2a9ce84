/*
 * Tracks one ad video's playback state and passes changes to listeners. Player events arrive
 * through the on* and notify* methods, which map to numeric states and funnel into notifyState.
 * notifyState updates playing and state, then posts a VideoStateNotifier to the main thread. Tick
 * listeners are held as weak references, and onPlayStart and notifyStartTicking queue a WHAT_TICK
 * message. ProgressCallback reposts itself every second while the player plays. release clears the
 * listeners, the callback, the player and pending messages.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import dispatch.OwnerHandler;

public class TrdPlayerClient {
	public AdsObject adsObject;
	/**
	 * Starts at -2. setState ignores 6 and 7, so a pause or resume never overwrites it.
	 */
	public int state = -2;
	public int duration;
	public boolean playing = false;
	public boolean autoStart = false;
	public PlayProgressCallback callback;

	/**
	 * Holds VideoStateListener objects directly; addListener skips duplicates.
	 */
	public final ArrayList listeners = new ArrayList<>();

	/**
	 * Holds WeakReference wrappers, looked up through WeakRefList.indexOf.
	 */
	public final ArrayList tickListeners = new ArrayList<>();

	public final Context context;

	public VideoPlayer player;

	private static final int WHAT_TICK = 1;

	public final OwnerHandler handler = new OwnerHandler(this, Looper.getMainLooper(), 5);

	/**
	 * Does nothing until setRunning(true) is called and it is posted. Once the player stops
	 * playing it clears running, and it must be restarted the same way.
	 */
	public static abstract class ProgressCallback implements Runnable {
		public final VideoPlayer player;
		public boolean running = false;
		public final ProgressRunnable progressRunnable = new ProgressRunnable(this);

		public ProgressCallback(VideoPlayer player) {
			this.player = player;
		}

		@Override
		public void run() {
			if (!running) {
				return;
			}
			boolean playing = player != null && player.isPlaying();
			if (playing) {
				// 播放中每秒重新调度一次，并在主线程回调进度
				ThreadHelper.postDelayed2(this, 1000L);
				ThreadHelper.getMainHandler().post(progressRunnable);
			} else {
				setRunning(false);
			}
		}

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean value) {
			running = value;
		}

		public abstract void callBack(int progress);
	}

	/**
	 * The application context is kept rather than the caller's. duration is read from the ad once,
	 * here.
	 */
	public TrdPlayerClient(Context context, AdsObject adsObject, VideoPlayer player) {
		this.context = context.getApplicationContext();
		this.adsObject = adsObject;
		this.player = player;
		this.duration = adsObject.getVideoDuration();
	}

	public void addListener(VideoPlayer.VideoStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(VideoPlayer.VideoStateListener listener) {
		listeners.remove(listener);
	}

	public void notifyCompleted() {
		notifyState(5, getPosition());
	}

	public void notifyPaused() {
		notifyState(6, getPosition());
	}

	public void notifyResumed() {
		notifyState(7, getPosition());
	}

	public void notifyStarted() {
		notifyState(2, getPosition());
	}

	public void notifyStartTicking() {
		notifyState(3, getPosition());
		scheduleTick();
	}

	public void notifyStopped() {
		notifyState(9, getPosition());
	}

	public void notifyReload() {
		notifyState(-200, getPosition());
	}

	/**
	 * -1 when there is no player, for example after release.
	 */
	public final long getPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}
		return -1L;
	}

	/**
	 * playing is true only for state 2; any other state, including position updates with 1, sets
	 * it false. Listeners run later on the main thread, after state has already changed.
	 */
	public void notifyState(final int state, final long position) {
		playing = state == 2;
		setState(state);
		ThreadHelper.getMainHandler().post(new VideoStateNotifier(TrdPlayerClient.this, state, position));
	}

	public void onRestore(Bundle savedInstanceState) {
		notifyReload();
	}

	/**
	 * Acts only when a callback exists. It stops the callback and, unless the state is already 4
	 * or 5, reports 4 and replays when autoStart is set.
	 */
	public void onDetach() {
		if (callback != null) {
			synchronized (callback) {
				if (callback != null) {
					callback.setRunning(false);
				}
				if (state != 4 && state != 5) {
					notifyState(4, getPosition());
					if (autoStart) {
						replay();
					}
				}
			}
		}
	}

	/**
	 * With experiment "319", the player replays and 5 is reported. Otherwise 4 is reported first
	 * if it isn't the current state, then 5: from state 3 this sends 4 then 5, and from state 4
	 * only 5.
	 */
	public void replay() {
		if (adsObject != null && adsObject.hasExpFeature("319")) {
			if (player != null) {
				player.replay();
			}
			notifyState(5, getPosition());
			return;
		}
		if (state != 4) {
			notifyState(4, getPosition());
		}
		notifyState(5, getPosition());
	}

	/**
	 * Positions are forwarded as state 1 only while the callback is running, and each one clears
	 * autoStart.
	 */
	public void onPosition(long position) {
		if (callback != null) {
			synchronized (callback) {
				if (callback != null && callback.isRunning()) {
					notifyState(1, position);
					setAutoStart(false);
				}
			}
		}
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	/**
	 * Keeps at most one WHAT_TICK message pending, so repeated starts don't stack ticks.
	 */
	public void scheduleTick() {
		if (!handler.hasMessages(WHAT_TICK)) {
			handler.sendEmptyMessage(WHAT_TICK);
		}
	}

	public void removeTickListener(PlaybackTickListener listener) {
		if (listener != null) {
			int index = new WeakRefList<PlaybackTickListener>().indexOf(tickListeners, listener);
			// The range check also rejects the -1 that indexOf returns when the listener is
			// absent.
			if (index >= 0 && index <= tickListeners.size() - 1) {
				tickListeners.remove(index);
			}
		}
	}

	public void addTickListener(PlaybackTickListener listener) {
		WeakRefList<PlaybackTickListener> weakRefList = new WeakRefList<PlaybackTickListener>();
		if (weakRefList.indexOf(tickListeners, listener) != -1) {
			return;
		}
		tickListeners.add(new WeakReference(listener));
	}

	public void setState(int state) {
		if (state != 6 && state != 7) {
			this.state = state;
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * After this, adsObject and player are null: getPosition returns -1 and replay skips the "319"
	 * branch.
	 */
	public void release() {
		adsObject = null;
		if (callback != null) {
			callback.setRunning(false);
		}
		callback = null;
		listeners.clear();
		tickListeners.clear();
		player = null;
		handler.removeCallbacksAndMessages(null);
	}

	public int getState() {
		return state;
	}

	/**
	 * Set by onPause, cleared when playback starts, resumes or stops.
	 */
	public boolean paused;

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Passes the raw state straight through, so 6 and 7 still reach listeners without changing
	 * state.
	 */
	public void onStateChanged(int state) {
		notifyState(state, getPosition());
	}

	public void onStart() {
		paused = false;
		notifyStarted();
	}

	public void onPause() {
		paused = true;
		notifyPaused();
	}

	public void onResume() {
		paused = false;
		notifyResumed();
	}

	public void onStop() {
		paused = false;
		notifyStopped();
	}

	/**
	 * The first frame is rendered: position ticks start. The player events below send the states
	 * the listeners read (0 start, 5 completed, 8/9 buffering, -200 failed; see replay()).
	 */
	public void onPlayStart() {
		notifyState(0, getPosition());
		scheduleTick();
	}

	public void onPlayComplete() {
		notifyState(5, getPosition());
	}

	public void onBufferingStart() {
		notifyState(8, getPosition());
	}

	public void onBufferingEnd() {
		notifyState(9, getPosition());
	}

	/**
	 * error carries the MediaPlayer "code" and "extra".
	 */
	public void onPlayError(Bundle error) {
		notifyState(VideoPlayer.ERROR_CODE_UNKNOWN, getPosition());
	}

	public void destroy() {
		release();
	}

	/**
	 * Identifies the playing video instance in play reports; 0 without a player.
	 */
	public int getVideoHashCode() {
		return player != null ? player.hashCode() : 0;
	}
}
