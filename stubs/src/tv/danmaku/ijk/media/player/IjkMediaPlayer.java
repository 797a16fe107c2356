// Stands in for ijkplayer's IjkMediaPlayer (shipped with GSYVideoPlayer, not served by any registry): only the option category the code names.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    /** Category of player options, as passed to VideoOptionModel. */
    public static final int OPT_CATEGORY_PLAYER = 4;
}
