// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// There are no tracks to select.
package com.google.android.exoplayer2.trackselection;

/**
 * Empty, unlike ExoPlayer's, which picks tracks by its parameters.
 */
public class DefaultTrackSelector {
}
