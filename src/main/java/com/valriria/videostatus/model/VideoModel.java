/*
 * Plain Gson target whose private field names must match the server's JSON keys exactly; there are
 * only getters, so values come only from parsing.
 */
package com.valriria.videostatus.model;

/**
 * A video of the search list: its title, the clip to stream and the zip of its editor template.
 */
public class VideoModel {
    private String title;
    private String video_link;
    private String video_zip;

    public String getTitle() {
        return title;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_zip() {
        return video_zip;
    }
}
