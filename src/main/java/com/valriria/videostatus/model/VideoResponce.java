/*
 * The videos arrive under the JSON key msg; if that key is absent, getMsg returns null.
 */
package com.valriria.videostatus.model;

import java.util.List;

/**
 * One page of videos as the server answers it.
 */
public class VideoResponce {
    private List<VideoModel> msg;

    public List<VideoModel> getMsg() {
        return msg;
    }
}
