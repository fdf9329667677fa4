/*
 * Process-wide singleton that plays raw audio resources through MediaPlayer, either as a gapless
 * queue or as one interrupting sound that pauses the queue until it ends. A queue call starts the
 * first player at once, and a background thread creates the rest, chaining each onto cachePlayer
 * with setNextMediaPlayer; playerQueue holds the live players, and each removes and releases
 * itself on completion. The first queue call registers a call-state listener: while ringing or off
 * hook, isCalled blocks new playback and everything pauses, and on idle the paused player resumes.
 * The pause flags record which player should resume.
 */
package com.telnevia.android.camera.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 高效的声音播放器，具备队列并行和打断功能。
 * 内部根据来电监听，做了自动的停止和播放功能。
 */
public class SoundPlayer{

    /**
     * Holder idiom: INST is built on the first getInst call, and class initialization makes that
     * creation happen once.
     */
    private static class SoundPlayerHolder {
        private static final SoundPlayer INST = new SoundPlayer();
    }

    /**
     * Set on the first init so the phone listener is registered only once.
     */
    private boolean isInitialized;
    /**
     * True from ringing or off hook until idle; every play method returns early while it is set.
     */
    private boolean isCalled;
    private boolean isQueuePaused;
    private boolean isNoQueuePaused;
    private boolean isIncomingPaused;
    /**
     * Volatile because the worker thread clears it while callers read it; it keeps at most one
     * worker running.
     */
    private volatile boolean isInitingNext;
    private MyListener listener = new MyListener();
    /**
     * Tail of the chain: the next created player is attached to it so it starts when the tail
     * completes.
     */
    private MediaPlayer cachePlayer;
    private MediaPlayer noQueuePlayer;
    /**
     * Concurrent queues because the worker thread adds to them while callers and completion
     * callbacks read and remove.
     */
    private Queue<MediaPlayer> playerQueue = new ConcurrentLinkedQueue<>();
    private Queue<Integer> initQueue = new ConcurrentLinkedQueue<>();

    private SoundPlayer(){}

    public static SoundPlayer getInst() {
        return SoundPlayerHolder.INST;
    }

    /**
     * Reads the telephony service, so a context that can provide it is required.
     */
    private void init(Context context){
        if(!isInitialized){
            isInitialized = true;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Synchronized with the flag so overlapping calls start one worker. After clearing the flag
     * the worker checks initQueue again, so ids added after its loop ended but before the flag
     * reset, whose caller saw the flag still set and returned, still get a worker.
     */
    private synchronized void initNextPlayer(final Context context){
        if(isInitingNext){
            return;
        }
        isInitingNext = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!initQueue.isEmpty()) {
                    // create prepares the player, so this work runs on the worker thread and not
                    // on the caller's.
                    final MediaPlayer nextPlayer = MediaPlayer.create(context, initQueue.remove());
                    nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    nextPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playerQueue.remove(nextPlayer);
                            nextPlayer.release();
                        }
                    });
                    try {
                        cachePlayer.setNextMediaPlayer(nextPlayer);
                    } catch (IllegalStateException e) {
                        // cachePlayer already completed and was released.
                        nextPlayer.start();
                    }
                    // The new player becomes the tail so the next id chains after it.
                    cachePlayer = nextPlayer;
                    playerQueue.add(nextPlayer);
                }
                isInitingNext = false;
                if (!initQueue.isEmpty()) {
                    initNextPlayer(context);
                }
            }
        }).start();
    }

    /**
     * 按先后顺序播放资源队列
     *
     * @param context Context对象
     * @param resId 需要播放的资源id
     * @param rest 需要播放的资源id的可变参数列表
     */
    public void playQueue(Context context, int resId, int... rest){
        // During a call the requested ids are dropped, not queued for later.
        if(isCalled){
            return;
        }

        // The application context is kept so the long-lived singleton holds no activity.
        Context ctx = context.getApplicationContext();
        init(ctx);
        // An empty queue means nothing is playing or chained: the first id starts now and the rest
        // go to the worker; otherwise every id is chained behind the current tail.
        if(playerQueue.isEmpty()){
            final MediaPlayer player = MediaPlayer.create(ctx, resId);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerQueue.remove(player);
                    player.release();
                }
            });
            playerQueue.add(player);
            cachePlayer = player;
            for(int id : rest){
                initQueue.add(id);
            }
            initNextPlayer(ctx);
            // The worker chains onto cachePlayer, which is this player, so later ids follow it
            // without a gap.
            player.start();
        }else{
            initQueue.add(resId);
            for(int id : rest){
                initQueue.add(id);
            }
            initNextPlayer(ctx);
        }
    }

    public void playQueue(Context context, List<Integer> list){
        if(isCalled){
            return;
        }

        Context ctx = context.getApplicationContext();
        init(ctx);
        if(playerQueue.isEmpty()){
            // remove(0) changes the caller's list, which must be modifiable and non-empty; e.g.
            // [a, b, c] plays a now, queues b and c, and leaves the list as [b, c].
            final MediaPlayer player = MediaPlayer.create(ctx, list.remove(0));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerQueue.remove(player);
                    player.release();
                }
            });
            playerQueue.add(player);
            cachePlayer = player;
            initQueue.addAll(list);
            initNextPlayer(ctx);
            player.start();
        }else{
            // While a queue is active every list item, the first included, is chained.
            initQueue.addAll(list);
            initNextPlayer(ctx);
        }
    }

    /**
     * 直接播放资源，并打断之前的队列播放
     *
     * @param context Context对象
     * @param resId 需要播放的资源id
     */
    public void playNoQueue(Context context, int resId){
        if(isCalled){
            return;
        }

        // The queue head is paused, and isQueuePaused set, only if it is playing, so a silent
        // queue is not resumed later.
        pauseQueue();
        // A previous interrupting sound is stopped and released, so only one plays at a time.
        if (noQueuePlayer != null) {
            if (noQueuePlayer.isPlaying()) {
                noQueuePlayer.stop();
            }
            noQueuePlayer.release();
        }
        // Uses the given context directly and does not call init, so the call listener is
        // registered only once a queue call has run.
        noQueuePlayer = MediaPlayer.create(context, resId);
        noQueuePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        noQueuePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The paused queue resumes only when no call is active.
                if(!isCalled){
                    resumeQueue();
                }
                noQueuePlayer.release();
                noQueuePlayer = null;
            }
        });
        noQueuePlayer.start();
    }

    /**
     * 来电之后，暂停所有播放
     */
    private void incomingPause() {
        // pauseQueue clears isIncomingPaused, so the flag must be set after it.
        pauseQueue();
        isIncomingPaused = true;
        pauseNoQueue();
    }

    /**
     * 来电结束后，恢复来电前的播放
     */
    private void incomingResume() {
        // Only playback paused by a call is resumed. The interrupting sound takes priority; its
        // completion then resumes the queue under it.
        if (isIncomingPaused) {
            isIncomingPaused = false;
            if (isNoQueuePaused) {
                resumeNoQueue();
            } else {
                resumeQueue();
            }
        }
    }

    private void pauseQueue() {
        // Clearing the flag means a manual pause during a call cancels the automatic resume when
        // the call ends.
        isIncomingPaused = false;
        // Only the head is paused; chained players start only after it completes.
        MediaPlayer player = playerQueue.peek();
        if (player != null) {
            if (player.isPlaying()) {
                isQueuePaused = true;
                player.pause();
            }
        }
    }

    private void resumeQueue() {
        if (isQueuePaused && !isCalled) {
            isQueuePaused = false;
            MediaPlayer player = playerQueue.peek();
            // A position above 0 means the head had actually started before the pause.
            if (player != null && player.getCurrentPosition() > 0) {
                try {
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void pauseNoQueue() {
        if (noQueuePlayer != null && noQueuePlayer.isPlaying()) {
            isNoQueuePaused = true;
            noQueuePlayer.pause();
        }
    }

    private void resumeNoQueue() {
        if (noQueuePlayer != null && isNoQueuePaused && !isCalled) {
            isNoQueuePaused = false;
            try {
                noQueuePlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回播放状态
     */
    public boolean isPlaying(){
        if(noQueuePlayer != null && noQueuePlayer.isPlaying()){
            return true;
        }
        for (MediaPlayer player : playerQueue) {
            if(player.isPlaying()){
                return true;
            }
        }
        return false;
    }

    /**
     * 暂停
     */
    public void pause() {
        pauseQueue();
        pauseNoQueue();
    }

    /**
     * 恢复
     */
    public void resume(){
        // The interrupting sound resumes in preference to the queue, matching incomingResume.
        if(!isCalled){
            if(isNoQueuePaused){
                resumeNoQueue();
            }else{
                resumeQueue();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release(){
        // Queued players are always stopped and released. The interrupting player is stopped if it
        // is playing and released.
        isQueuePaused = false;
        isNoQueuePaused = false;
        isIncomingPaused = false;
        if (!playerQueue.isEmpty()) {
            for (MediaPlayer player : playerQueue) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            // Cleared only after every queued player has been released.
            playerQueue.clear();
        }
        if (noQueuePlayer != null) {
            if (noQueuePlayer.isPlaying()) {
                noQueuePlayer.stop();
            }
            noQueuePlayer.release();
            noQueuePlayer = null;
        }
    }

    private class MyListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle resumes, ringing and off hook both pause, and any other state is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Cleared before incomingResume because the resume methods refuse to start
                    // while isCalled is true.
                    isCalled = false;
                    incomingResume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalled = true;
                    incomingPause();
                    break;
            }
        }
    }
}
