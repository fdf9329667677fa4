/*
 * Shows local music grouped under section headers: header rows show the header text, and item rows
 * show the track name and its album art. Album art is looked up through the media content provider
 * by album id during each bind and handed to Glide, which draws a default image when there is
 * none. getPositionForSection maps an index letter to the first matching track row for quick
 * indexing.
 */
package com.telnevia.edit.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViMusicBean;
import com.telnevia.edit.model.ViSectionMusicBean;

import java.util.List;
import java.util.Locale;

/**
 * 音乐适配器，按分组列出本地音乐
 */
public class ViMusicAdapter extends BaseSectionQuickAdapter<ViSectionMusicBean,BaseViewHolder> {

    private static final String TAG = "ViMusicAdapter";

    private Context context;
    /**
     * Held alongside the base adapter's own list. setData replaces both and then refreshes.
     */
    private List<ViSectionMusicBean> data;

    public ViMusicAdapter(Context context, List<ViSectionMusicBean> data) {
        super(R.layout.item_clip_music,R.layout.item_clip_music_header,data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ViSectionMusicBean item) {
        helper.setText(R.id.tv_music_type,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViSectionMusicBean item) {
        // Item rows carry their ViMusicBean in the section bean's t field; header rows go to
        // convertHead instead.
        final ViMusicBean bean = item.t;
        helper.setText(R.id.tv_music_name,bean.getName());
        Bitmap bm ;
        // Only positive album ids are looked up; any other id goes straight to the default image.
        if (bean.getAlbumId() > 0) {
            bm = getAlbumArt(bean.getAlbumId());
        } else {
            bm = null;
        }
        //设置音频的专辑图片，若没有，则用默认图片描绘
        Glide.with(context)
                .load(bm)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.music_null)
                        .error(R.drawable.music_null))
                .into((ImageView) helper.getView(R.id.iv_music_album));
    }

    public void setData(List<ViSectionMusicBean> data) {
        this.data = data;
        setNewData(data);
    }

    /**
     * 查找首字母与所选字母相同的第一条音乐的位置，用于快捷索引
     * @param index 选择的字母key
     * @return 该音乐的所在位置，找不到时为-1
     */
    public int getPositionForSection(int index){
        for (int i = 0 ; i < getItemCount(); i++){
            ViSectionMusicBean bean = getData().get(i);
            // index is compared as a character code against the upper-cased first letter, so index
            // 66 ('B') matches a track whose letters start with 'b' or 'B'; header rows are
            // skipped.
            if (!bean.isHeader && bean.t.getLetters().toUpperCase(Locale.ENGLISH).charAt(0) == index){
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过id获取音乐的专辑图标
     * @param album_id 专辑id
     * @return 专辑图片，没有时为null
     */
    private Bitmap getAlbumArt(int album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[] { "album_art" };
        // The album id is appended after a slash to the albums content URI, and only the album_art
        // column is requested.
        Cursor cur = context.getContentResolver().query(
                Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                projection, null, null, null);
        String album_art = null;
        // Only the first row's first column is read; it holds a file path that is decoded into a
        // bitmap on the calling thread.
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            album_art = cur.getString(0);
        }
        cur.close();
        Bitmap bm ;
        if (album_art != null) {
            bm = BitmapFactory.decodeFile(album_art);
        } else {
            bm = null;
        }
        return bm;
    }
}
