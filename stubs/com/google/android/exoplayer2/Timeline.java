// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the media timeline handed to listeners.
package com.google.android.exoplayer2;

public class Timeline {}
