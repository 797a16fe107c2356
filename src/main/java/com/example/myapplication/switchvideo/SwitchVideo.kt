/*
 * A video player view built on StandardGSYVideoPlayer that hides the stock controls and can move
 * between the sources of a SwitchVideoModel list while playback continues. A switch prepares the
 * new URL on a temporary GSYVideoManager from tmpInstance, with gsyMediaPlayerListener attached to
 * it. That listener starts the temporary player and seeks it to 0 once it is prepared. When the
 * seek completes, the listener makes the temporary manager the global one, moves the listeners and
 * the surface onto it and releases the old player. On error, mSourcePosition rolls back to
 * mPreSourcePosition, and fullscreen entry and exit copy the source state between the inline and
 * fullscreen instances.
 */
package com.example.myapplication.switchvideo

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.syvotix.aiyueke.libary.switchvideo.SwitchVideoModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import java.io.File

class SwitchVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet) : StandardGSYVideoPlayer(context, attrs) {
    private var mSwitchSize: TextView? = null

    /**
     * Index into mUrlList of the selected source; both setUp overloads read it to choose which URL
     * to load.
     */
    internal var mSourcePosition = 0
    /**
     * Source index saved before a switch begins, so onError can roll back to it.
     */
    internal var mPreSourcePosition = 0

    /**
     * Manager preparing the next source during a switch; it stays null when no switch is running.
     */
    internal var mTmpManager: GSYVideoManager? = null

    private var mType: Int = 0

    private var mUrlList: List<SwitchVideoModel> = ArrayList()

    private var isChanging: Boolean = false
    /**
     * Label of the current source, copied to mSwitchSize and passed between the inline and
     * fullscreen players.
     */
    private var mTypeText = "标准"

    /**
     * Attached only to the temporary manager, so its callbacks report on the incoming source and
     * not the one still playing.
     */
    private val gsyMediaPlayerListener = object : GSYMediaPlayerListener {
        override fun onSeekComplete() {
            if (mTmpManager != null) {
                // Captured before changeManager, so this still refers to the outgoing manager
                // whose listeners, display and player are handed over or released below.
                val gsyVideoManager = GSYVideoManager.instance()
                GSYVideoManager.changeManager(mTmpManager)
                mTmpManager!!.setLastListener(gsyVideoManager.lastListener())
                mTmpManager!!.setListener(gsyVideoManager.listener())
                Debuger.printfError("**** mTmpManager ***** $mTmpManager")
                gsyVideoManager.setDisplay(null)
                Debuger.printfError("**** showDisplay onSeekComplete ***** $mSurface")
                Debuger.printfError("**** showDisplay onSeekComplete isValid***** ${mSurface!!.isValid}")
                mTmpManager!!.setDisplay(mSurface)
                startProgressTimer()
                changeUiToPlayingClear()
                // The old player is released only after the new one owns the surface, so the view
                // always has a player drawing to it.
                gsyVideoManager.releaseMediaPlayer()
            }
        }

        override fun onAutoCompletion() {

        }

        override fun onCompletion() {

        }

        override fun onBufferingUpdate(percent: Int) {

        }

        override fun onPrepared() {
            // Starting and seeking to 0 leads to onSeekComplete, where the handover happens.
            if (mTmpManager != null) {
                mTmpManager!!.start()
                mTmpManager!!.seekTo(0)
            }
        }

        override fun onBackFullscreen() {
        }

        override fun onVideoSizeChanged() {

        }

        override fun onError(what: Int, extra: Int) {
            // A switch started by switchVideo(url) leaves the index unchanged, so no URL is
            // restored in that case.
            val changed = mSourcePosition != mPreSourcePosition
            mSourcePosition = mPreSourcePosition
            if (changed) {
                // Runs before releaseTmpManager because resolveChangeUrl only writes the URL
                // fields while mTmpManager is non-null.
                resolveChangeUrl(mCache, mCachePath, mUrlList[mSourcePosition].url)
                mTypeText = mUrlList[mSourcePosition].name
            }
            releaseTmpManager()
            isChanging = false
            // Posted so the widget and Toast updates run on the view's thread.
            post {
                mSwitchSize?.text = mTypeText
                changeUiToPlayingClear()
                startProgressTimer()
                setText(mUrlList[mSourcePosition].name)
            }
        }

        override fun onInfo(what: Int, extra: Int) {

        }

        override fun onVideoResume() {

        }

        override fun onVideoResume(seek: Boolean) {

        }

        override fun onVideoPause() {

        }
    }

    private fun initView() {
    }

    override fun init(context: Context) {
        super.init(context)
        // Alpha 0 keeps these widgets in the layout but makes them invisible.
        setAlphaTo0f(mLoadingProgressBar, mStartButton, mTitleTextView,
                mBackButton, mFullscreenButton, mProgressBar, mCurrentTimeTextView,
                mTotalTimeTextView, mBottomContainer, mTopContainer, mBottomProgressBar, mLockScreen)
    }

    /**
     * 一行代码 隐藏原生的控件
     */
    private fun setAlphaTo0f(vararg arg: View?) {
        arg.forEach {
            it?.alpha = 0f
        }
    }

    /**
     * The list must hold an entry at mSourcePosition; for example, with position 2 the list needs
     * at least three entries.
     */
    fun setUp(url: List<SwitchVideoModel>, cacheWithPlay: Boolean, title: String): Boolean {
        mUrlList = url
        return super.setUp(mUrlList[mSourcePosition].url, cacheWithPlay, title)
    }

    override fun touchSurfaceUp() {
        // ignore the release while a seek gesture is active
        if (mChangePosition) {
            return
        }
        super.touchSurfaceUp()
    }

    fun setUp(url: List<SwitchVideoModel>, cacheWithPlay: Boolean, cachePath: File, title: String): Boolean {
        mUrlList = url
        return super.setUp(mUrlList[mSourcePosition].url, cacheWithPlay, cachePath, title)
    }

    /**
     * The base class builds a new SwitchVideo for fullscreen, so the source list, index and label
     * are copied onto it to keep the same source selected.
     */
    override fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val switchVideo = super.startWindowFullscreen(context, actionBar, statusBar) as SwitchVideo

        switchVideo.mSourcePosition = mSourcePosition
        switchVideo.mListItemRect = mListItemRect
        switchVideo.mListItemSize = mListItemSize
        switchVideo.mType = mType
        switchVideo.mUrlList = mUrlList
        switchVideo.mTypeText = mTypeText
        switchVideo.mSwitchSize?.text = switchVideo.mTypeText
        return switchVideo
    }

    /**
     * Leaving fullscreen copies the index and label back from the fullscreen player and calls
     * setUp again, so mOriginUrl matches the source chosen there.
     */
    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup, gsyVideoPlayer: GSYVideoPlayer?) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        Debuger.printfLog("resolveNormalVideoShow")
        if (gsyVideoPlayer != null) {
            val switchVideo = gsyVideoPlayer as SwitchVideo
            mSourcePosition = switchVideo.mSourcePosition
            mType = switchVideo.mType
            mTypeText = switchVideo.mTypeText
            mSwitchSize?.text = mTypeText
            val cachePath = mCachePath
            // Uses the cache-path overload only when a cache path was set.
            if (cachePath != null) setUp(mUrlList, mCache, cachePath, mTitle) else setUp(mUrlList, mCache, mTitle)
        }
    }

    /**
     * Does not call super; it clears the saved position and notifies mVideoAllCallBack only while
     * this view is the current media listener.
     */
    override fun onAutoCompletion() {
        Debuger.printfLog("mTextureViewContainer.childCount " + mTextureViewContainer.childCount)
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null)
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener) {
            Debuger.printfLog("onAutoComplete")
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this)
        }
    }

    /**
     * Clears both listeners only for the inline player, resets the stored video size to 0 and
     * drops the keep-screen-on flag.
     */
    override fun onCompletion() {
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null)
            getGSYVideoManager().setLastListener(null)
        }
        getGSYVideoManager().setCurrentVideoHeight(0)
        getGSYVideoManager().setCurrentVideoWidth(0)
        if (mContext is Activity) {
            (mContext as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Writes nothing unless a temporary manager exists.
     */
    private fun resolveChangeUrl(cacheWithPlay: Boolean, cachePath: File, url: String) {
        if (mTmpManager != null) {
            mCache = cacheWithPlay
            mCachePath = cachePath
            mOriginUrl = url
            mUrl = url
        }
    }

    /**
     * Left empty so no dialog appears while a seek drag is in progress.
     */
    override fun showProgressDialog(deltaX: Float, seekTime: String, seekTimePosition: Int, totalTime: String, totalTimeDuration: Int) {

    }

    override fun setProgressAndTime(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int) {
        // Progress is reported to the listener only in the playing state.
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime)
        }
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return
        }
        if (!mTouchingProgressBar) {
            // A progress of 0 is ignored, so the bar does not jump back to the start.
            if (progress != 0) mProgressBar.progress = progress
        }
        var secProgressCalculation = secProgress

        // The manager's buffered percentage wins when positive, and anything above 94 counts as
        // fully buffered: 95 becomes 100, while 94 stays 94.
        if (getGSYVideoManager().bufferedPercentage > 0) {
            secProgressCalculation = getGSYVideoManager().bufferedPercentage
        }
        if (secProgressCalculation > 94) secProgressCalculation = 100
        setSecondaryProgress(secProgressCalculation)
        mTotalTimeTextView.text = CommonUtil.stringForTime(totalTime)
        if (currentTime > 0) mCurrentTimeTextView.text = CommonUtil.stringForTime(currentTime)
        if (mBottomProgressBar != null) {
            if (progress != 0) mBottomProgressBar.progress = progress
            setSecondaryProgress(secProgressCalculation)
        }
    }

    override fun getCurrentPositionWhenPlaying(): Int {
        var position = 0
        Debuger.printfError("**** mCurrentState ***** $mCurrentState")
        // The manager is queried only while playing or paused, and an exception returns 0.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                Debuger.printfError("**** gsyVideoManager ***** ${getGSYVideoManager()}")
                position = getGSYVideoManager().currentPosition.toInt()
                Debuger.printfError("**** position ***** $position")
            } catch (e: Exception) {
                e.printStackTrace()
                return position
            }

        }
        // Falls back to the saved position; for example, a manager reading of 0 with
        // mCurrentPosition at 12000 returns 12000.
        if (position == 0 && mCurrentPosition > 0) {
            position = mCurrentPosition.toInt()
        }
        return position
    }

    override fun onBufferingUpdate(percent: Int) {
        // Posted because the callback may arrive off the view's thread.
        post {
            Debuger.printfError("**** mCurrentState0 ***** $mCurrentState")
            // Buffer updates are ignored before preparation finishes.
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
                if (percent != 0) {
                    setTextAndProgress(percent)
                    mBufferPoint = percent
                    Debuger.printfLog("Net speed: " + netSpeedText + " percent " + percent)
                }

                if (mProgressBar == null) {
                    return@post
                }
                // When looping, a zero-percent update with progress at the end, such as 99 of max
                // 100, triggers loopSetProgressAndTime.
                if (mLooping && mHadPlay && percent == 0) {
                    val progress = mProgressBar.progress
                    if (progress >= mProgressBar.max - 1) {
                        loopSetProgressAndTime()
                    }
                }
            }
        }
    }

    /**
     * Initializes the singleton with the application context on every call before returning it.
     */
    override fun getGSYVideoManager(): GSYVideoViewBridge {
        GSYVideoManager.instance().initContext(context.applicationContext)
        return GSYVideoManager.instance()
    }

    /**
     * Shows the string as a long Toast, not in a TextView.
     */
    private fun setText(s: String) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show()
    }

    /**
     * Switching to the source already selected only shows a Toast, and a different source is
     * loaded only while playing or paused.
     */
    private fun resolveStartChange(position: Int) {
        val name = mUrlList[position].name
        if (mSourcePosition != position) {
            if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                val url = mUrlList[position].url
                cancelProgressTimer()
                hideAllWidget()
                if (mTitle != null && mTitleTextView != null) {
                    mTitleTextView.text = mTitle
                }
                // Saved before mSourcePosition is overwritten, so onError can restore it.
                mPreSourcePosition = mSourcePosition
                isChanging = true
                mTypeText = name
                mSwitchSize?.text = name
                mSourcePosition = position
                // Created before resolveChangeUrl so that call updates mUrl, which prepare then
                // loads.
                mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener)
                mTmpManager!!.initContext(context.applicationContext)
                resolveChangeUrl(mCache, mCachePath, url)
                mTmpManager!!.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null)
                changeUiToPlayingBufferingShow()
            }
        } else {
            Toast.makeText(context, "已经是 $name", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Prepares an arbitrary URL on a temporary manager without changing mSourcePosition, mUrl or
     * the label.
     */
    fun switchVideo(url: String) {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            cancelProgressTimer()
            hideAllWidget()
            if (mTitle != null && mTitleTextView != null) {
                mTitleTextView.text = mTitle
            }
            mPreSourcePosition = mSourcePosition
            isChanging = true
            mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener)
            mTmpManager!!.initContext(context.applicationContext)

            mTmpManager!!.prepare(url, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null)
            changeUiToPlayingBufferingShow()
        }
    }

    /**
     * Ends a switch by clearing the flag and the temporary reference, then shows the name of the
     * selected source.
     */
    private fun resolveChangedResult() {
        isChanging = false
        mTmpManager = null
        val url = mUrlList[mSourcePosition].url
        val name = mUrlList[mSourcePosition].name
        mTypeText = name
        mSwitchSize!!.text = name
        resolveChangeUrl(mCache, mCachePath, url)
    }

    /**
     * Releases the temporary player and drops the reference.
     */
    private fun releaseTmpManager() {
        if (mTmpManager != null) {
            mTmpManager!!.releaseMediaPlayer()
            mTmpManager = null
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true sends every touch event to this view's own touch handling, so child views
        // receive none.
        return true
    }
}
