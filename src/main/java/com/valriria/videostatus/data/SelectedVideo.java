/*
 * A single static slot; each tap overwrites it, so it holds only the latest choice.
 */
package com.valriria.videostatus.data;

import com.valriria.videostatus.model.VideoModel;

/**
 * The video that the search list hands to VideoPreviewActivity.
 */
public class SelectedVideo {
    public static VideoModel video;
}
