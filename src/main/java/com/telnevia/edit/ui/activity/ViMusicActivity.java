/*
 * Lists the device's music as song rows grouped under headers built from each song's getLetters
 * value, and previews one song at a time. readMusic queries the media store on the application
 * executor, sorts and groups there, then swaps the rows into musicList on the UI thread. Tapping a
 * song row makes it the selection and starts a new MediaPlayer; progressTick copies the playback
 * position to the seek bar every 200 ms while it plays. The add icon returns the selected song
 * with RESULT_OK, and the player is released when the activity is destroyed.
 */
package com.telnevia.edit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevia.basic.BaseApplication;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMusicAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.customize.ViSideBar;
import com.telnevia.edit.model.ViMusicBean;
import com.telnevia.edit.model.ViSectionMusicBean;
import com.telnevia.edit.utils.TimeFormatter;
import com.telnevia.edit.utils.ViLogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks background music: the device's songs from the media store, A-Z under letter headers with a
 * side index. A tap previews the song with a seek bar; "add" returns it under "mediaMusic".
 */
public class ViMusicActivity extends ViMediaBaseActivity {

    private static final String TAG = "ViMusicActivity";

    /**
     * Shared with the adapter and changed only on the UI thread; holds header rows and song rows
     * in display order.
     */
    private final List<ViSectionMusicBean> musicList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViMusicAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvMusicInit;
    private TextView tvMusicName;
    private TextView tvMusicDuration;
    private ImageView ivPlay;
    private SeekBar sbMusic;
    private MediaPlayer player;
    /**
     * The last song tapped; it stays null until a row is tapped, so add does nothing before then.
     */
    private ViMusicBean selected;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so pausing or reaching the end stops the
            // loop; the prepared listener and togglePlay post it again.
            if (player != null && player.isPlaying()) {
                sbMusic.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.ac_clip_music;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.musicRecyclerview);
        ViSideBar sideBar = findViewById(R.id.sidebar);
        TextView tvDialog = findViewById(R.id.tv_dialog);
        tvMusicInit = findViewById(R.id.tv_music_init);
        tvMusicName = findViewById(R.id.tv_clip_music_name);
        tvMusicDuration = findViewById(R.id.tv_clip_music_duration);
        ivPlay = findViewById(R.id.iv_clip_music_play);
        sbMusic = findViewById(R.id.sb_clip_music);

        adapter = new ViMusicAdapter(this, musicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            ViSectionMusicBean bean = musicList.get(position);
            // Header rows carry no song and ignore taps.
            if (!bean.isHeader) preview(bean.t);
        });
        sideBar.setTextView(tvDialog);
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            // -1 means there is no header for that letter and the list stays where it is; offset 0
            // puts the found header at the top.
            int position = adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });
        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from progressTick arrive with fromUser
                // false, so they never seek back into the player.
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.iv_clip_music_back).setOnClickListener(v -> finish());
        ivPlay.setOnClickListener(v -> togglePlay());
        findViewById(R.id.iv_clip_music_add).setOnClickListener(v -> {
            if (selected == null) return;
            Intent data = new Intent();
            data.putExtra("mediaMusic", selected);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        // The query runs off the main thread; readMusic posts its own result back to the UI
        // thread.
        BaseApplication.Companion.getInstance().getExecutor().execute(this::readMusic);
    }

    private void readMusic() {
        List<ViMusicBean> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null)) {
            // A null cursor counts as no songs; try-with-resources closes the cursor.
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new ViMusicBean(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)));
            }
        } catch (RuntimeException e) {
            // A failed query is logged, and the songs read before the failure are still shown.
            ViLogUtils.e(TAG, "music query failed: " + e.getMessage());
        }
        // Sorting by the upper-cased key first puts equal keys next to each other, which the
        // grouping loop below relies on.
        Collections.sort(songs, (a, b) -> a.getLetters().toUpperCase(Locale.ENGLISH).compareTo(b.getLetters().toUpperCase(Locale.ENGLISH)));
        List<ViSectionMusicBean> rows = new ArrayList<>();
        String letter = null;
        for (ViMusicBean song : songs) {
            String initial = song.getLetters().toUpperCase(Locale.ENGLISH);
            // A header is added each time the key changes: keys a, A, b give header A, two songs,
            // header B, one song.
            if (!initial.equals(letter)) {
                rows.add(new ViSectionMusicBean(true, initial));
                letter = initial;
            }
            rows.add(new ViSectionMusicBean(song));
        }
        runOnUiThread(() -> {
            musicList.clear();
            musicList.addAll(rows);
            adapter.setNewData(musicList);
            tvMusicInit.setVisibility(musicList.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void preview(ViMusicBean song) {
        selected = song;
        tvMusicName.setText(song.getName());
        tvMusicDuration.setText(TimeFormatter.format(String.valueOf(song.getDuration() / 1000)));
        // The previous preview is freed before a new player is built, so only one plays at a time
        // and its progress updates stop.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(song.getPath());
            player.setOnPreparedListener(mp -> {
                // The seek bar's range is the player's duration in milliseconds, the same unit as
                // getCurrentPosition and seekTo.
                sbMusic.setMax(mp.getDuration());
                mp.start();
                ivPlay.setSelected(true);
                handler.post(progressTick);
            });
            player.setOnCompletionListener(mp -> ivPlay.setSelected(false));
            // Preparing asynchronously keeps the UI thread free; playback starts in the prepared
            // listener.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            ViLogUtils.e(TAG, "cannot play " + song.getPath() + ": " + e.getMessage());
            // On failure the player is released and left null, so togglePlay ignores taps while
            // the song stays selected.
            releasePlayer();
        }
    }

    private void togglePlay() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
            ivPlay.setSelected(false);
        } else {
            player.start();
            ivPlay.setSelected(true);
            handler.post(progressTick);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
