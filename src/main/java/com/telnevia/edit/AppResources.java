package com.telnevia.edit;

/**
 * Resource ids of this module by kind, each equal to the R value of the same name.
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int ac_clip_music = R.layout.ac_clip_music;
        public static final int ac_main = R.layout.ac_main;
        public static final int item_edit_douyin = R.layout.item_edit_douyin;
        public static final int item_media_filter = R.layout.item_media_filter;
        public static final int item_media_resolution = R.layout.item_media_resolution;
        public static final int item_smart_clip = R.layout.item_smart_clip;
        public static final int item_smart_music = R.layout.item_smart_music;
        public static final int item_word_animation = R.layout.item_word_animation;
        public static final int item_word_color = R.layout.item_word_color;
        public static final int item_word_font = R.layout.item_word_font;
        public static final int item_word_strok = R.layout.item_word_strok;
        public static final int video_player_mediafile = R.layout.video_player_mediafile;
    }

    public static final class ViewIds {
        public static final int content = R.id.content;
        public static final int iv_animation_icon = R.id.iv_animation_icon;
        public static final int iv_clip_music_add = R.id.iv_clip_music_add;
        public static final int iv_clip_music_back = R.id.iv_clip_music_back;
        public static final int iv_clip_music_play = R.id.iv_clip_music_play;
        public static final int iv_douyin = R.id.iv_douyin;
        public static final int iv_filter_icon = R.id.iv_filter_icon;
        public static final int iv_is_select = R.id.iv_is_select;
        public static final int iv_media_file = R.id.iv_media_file;
        public static final int iv_music_icon = R.id.iv_music_icon;
        public static final int iv_strok_null = R.id.iv_strok_null;
        public static final int musicRecyclerview = R.id.musicRecyclerview;
        public static final int root_strok = R.id.root_strok;
        public static final int sb_clip_music = R.id.sb_clip_music;
        public static final int sequenceView = R.id.sequenceView;
        public static final int sidebar = R.id.sidebar;
        public static final int thumbImage = R.id.thumbImage;
        public static final int tv_animation_name = R.id.tv_animation_name;
        public static final int tv_clip_music_duration = R.id.tv_clip_music_duration;
        public static final int tv_clip_music_name = R.id.tv_clip_music_name;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_dialog = R.id.tv_dialog;
        public static final int tv_douyin = R.id.tv_douyin;
        public static final int tv_filter_name = R.id.tv_filter_name;
        public static final int tv_font = R.id.tv_font;
        public static final int tv_music_init = R.id.tv_music_init;
        public static final int tv_music_name = R.id.tv_music_name;
        public static final int tv_number = R.id.tv_number;
        public static final int tv_resolution = R.id.tv_resolution;
        public static final int tv_video_duration = R.id.tv_video_duration;
        public static final int view = R.id.view;
        public static final int view_background = R.id.view_background;
        public static final int view_bg = R.id.view_bg;
        public static final int view_color = R.id.view_color;
        public static final int view_color_select = R.id.view_color_select;
        public static final int view_strok = R.id.view_strok;
    }

    public static final class DrawableIds {
        public static final int music_null = R.drawable.music_null;
        public static final int selector_photo_cancel = R.drawable.selector_photo_cancel;
        public static final int selector_video_full_screen = R.drawable.selector_video_full_screen;
        public static final int shape_caption_color_sel = R.drawable.shape_caption_color_sel;
        public static final int shape_color_font = R.drawable.shape_color_font;
        public static final int shape_color_font_sel = R.drawable.shape_color_font_sel;
        public static final int vic_sz_triangle = R.drawable.vic_sz_triangle;
    }

    public static final class ArrayIds {
        public static final int vi_filter_name = R.array.vi_filter_name;
    }
}
