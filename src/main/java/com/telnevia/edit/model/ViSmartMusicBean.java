package com.telnevia.edit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The smart editor's music templates (asset music/info.json): each track's name, file and the
 * rhythm points (µs) the cut follows, one clip per point.
 */
public class ViSmartMusicBean {

    private List<MusicFileArrayBean> musicFileArray;

    public List<MusicFileArrayBean> getMusicFileArray() {
        return musicFileArray;
    }

    public static class MusicFileArrayBean {
        private String fileName;
        @SerializedName("URL")
        private String URL;
        private List<RhythmPointBean> rhythmPoint;

        public String getFileName() {
            return fileName;
        }

        public String getURL() {
            return URL;
        }

        public List<RhythmPointBean> getRhythmPoint() {
            return rhythmPoint;
        }

        public static class RhythmPointBean {
            private long beginPoint;
            private long endPoint;

            public long getBeginPoint() {
                return beginPoint;
            }

            public long getEndPoint() {
                return endPoint;
            }
        }
    }
}
