/*
 * Backs a ViewPager with one page per album entry, showing images in a zoomable PhotoView loaded
 * through Glide and everything else in a video player. Each page view it builds is remembered by
 * position so the host can start playback or zoom on the current page. Changing the data clears
 * those maps, and POSITION_NONE makes the pager rebuild every page, which refills them.
 */
package com.telnevia.edit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telnevia.edit.R;
import com.telnevia.edit.customize.videoPlayer.ViMediaFileGSYVideoPlayer;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ViBigMediaFileAdapter extends PagerAdapter {
    private static final String TAG = "ViBigMediaFileAdapter";

    /**
     * Maps page position to the player built for it; entries are added in instantiateItem and
     * dropped only when the data set changes, not when a page is destroyed.
     */
    private final SparseArray<ViMediaFileGSYVideoPlayer> players = new SparseArray<>();
    /**
     * Same as the player map, for image pages.
     */
    private final SparseArray<PhotoView> photoViews = new SparseArray<>();

    Context context;
    List<ViAlbumFile> mList;

    public ViBigMediaFileAdapter(Context context, List<ViAlbumFile> list) {
        super();
        this.context = context;
        this.mList = list;
    }

    public List<ViAlbumFile> getList() {
        return mList;
    }

    /**
     * Swapping the list does not refresh pages; call notifyDataSetChanged afterwards so the pages
     * and position maps are rebuilt from the new list.
     */
    public void setList(List<ViAlbumFile> list) {
        mList = list;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the base call so rebuilt pages register afresh, instead of positions
        // pointing at views made for the old list.
        players.clear();
        photoViews.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's key object is its root view, because instantiateItem returns that view.
        return view == object;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, final int position) {
        ViAlbumFile albumFile = mList.get(position);
        View v;
        // 1 为图片，其余按视频处理
        if (albumFile.getMediaType() == ViAlbumFile.TYPE_IMAGE) {
            // Inflated without a parent, then attached to the container below.
            v = LayoutInflater.from(context).inflate(R.layout.item_big_media_photo, null);
            PhotoView photoView = v.findViewById(R.id.img_media_photo);
            Glide.with(context).load(albumFile.getUri()).into(photoView);
            photoViews.put(position, photoView);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_big_media_video, null);
            ViMediaFileGSYVideoPlayer videoPlayer = v.findViewById(R.id.videoPlayer);
            videoPlayer.setUpLazy(albumFile.getPath(), true, null, null, "");
            videoPlayer.loadThumbnailFromUri(albumFile.getUri(), 0);
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setPlayPosition(position);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setReleaseWhenLossAudio(false);
            videoPlayer.setShowFullAnimation(true);
            videoPlayer.setIsTouchWiget(false);
            players.put(position, videoPlayer);
        }
        container.addView(v);
        return v;
    }

    /**
     * Only starts playback when it is not already playing, through the player's own check;
     * positions without a player, such as image pages, are ignored.
     */
    public void startOrPause(int position) {
        ViMediaFileGSYVideoPlayer videoPlayer = players.get(position);
        if (videoPlayer != null) {
            videoPlayer.startPlaybackIfNotPlaying();
        }
    }

    public void imageZoom(int position, boolean zoomIn) {
        PhotoView photoView = photoViews.get(position);
        if (photoView != null) {
            // Each step scales by a tenth of the current scale: 2.0 becomes 2.2 when zooming in
            // and 1.8 when zooming out, kept within the view's minimum and maximum scale.
            float scale = photoView.getScale() * (zoomIn ? 1.1F : 0.9F);
            // Clamp order keeps the result inside the range: the max scale caps it first, then the
            // min scale floors it.
            scale = Math.max(photoView.getMinimumScale(), Math.min(photoView.getMaximumScale(), scale));
            photoView.setScale(scale, true);
        }
    }

    /**
     * Reads the list directly, so a position outside it throws.
     */
    public boolean isVideo(int position) {
        ViAlbumFile albumFile = mList.get(position);
        return albumFile.getMediaType() == ViAlbumFile.TYPE_VIDEO;
    }

    public boolean isImage(int position) {
        ViAlbumFile albumFile = mList.get(position);
        return albumFile.getMediaType() == ViAlbumFile.TYPE_IMAGE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the position maps keep their entries until the next data change.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the pager destroy and recreate all pages on
        // each data change.
        return POSITION_NONE;
    }
}
