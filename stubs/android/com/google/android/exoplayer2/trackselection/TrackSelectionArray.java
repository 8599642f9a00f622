// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// The stand-in reports no track selections.
package com.google.android.exoplayer2.trackselection;

/**
 * Empty, unlike ExoPlayer's, which holds track selections with length and get.
 */
public class TrackSelectionArray {
}
