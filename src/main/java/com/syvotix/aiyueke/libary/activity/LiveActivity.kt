package com.syvotix.aiyueke.libary.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import com.example.myapplication.switchvideo.SwitchVideo
import com.google.gson.Gson
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator
import com.iyueke.ok.kids.exception.APIException
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.syvotix.aiyueke.libary.AppContext
import com.syvotix.aiyueke.libary.R
import com.syvotix.aiyueke.libary.base.BaseActivity
import com.syvotix.aiyueke.libary.data.AccountManager
import com.syvotix.aiyueke.libary.data.bean.ClassScoreBean
import com.syvotix.aiyueke.libary.data.bean.CurrentJsParamsBean
import com.syvotix.aiyueke.libary.data.bean.JsGetScoreBean
import com.syvotix.aiyueke.libary.data.bean.JsIndexBean
import com.syvotix.aiyueke.libary.data.bean.JsPageBean
import com.syvotix.aiyueke.libary.data.bean.JsParamsBean
import com.syvotix.aiyueke.libary.data.bean.JsResponseIdBean
import com.syvotix.aiyueke.libary.data.bean.JsScoreBean
import com.syvotix.aiyueke.libary.data.bean.JsVideoBean
import com.syvotix.aiyueke.libary.data.bean.JsVolumeBean
import com.syvotix.aiyueke.libary.data.bean.JsWordParamsBean
import com.syvotix.aiyueke.libary.data.bean.LiveClassBean
import com.syvotix.aiyueke.libary.network.ApiService
import com.syvotix.aiyueke.libary.network.Optional
import com.syvotix.aiyueke.libary.utils.DialogUtil
import com.syvotix.aiyueke.libary.utils.RxHelper
import com.syvotix.aiyueke.libary.utils.close
import com.syvotix.aiyueke.libary.utils.open
import com.syvotix.common.config.Hosts
import com.syvotix.xunfei.XmlResultParser
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import kotlin.math.roundToInt

/**
 * 类描述: 爱阅课课堂. The class video plays in SwitchVideo and the courseware page in a WebView; the page drives
 * the class through the JavaScript bridge "js_callback" (JsBridge) and gets its answers in the page functions
 * onVideoEnd(JsResponseIdBean), onVolume(JsVolumeBean) and onScore(JsScoreBean).
 * Extras: "token" ("Bearer " included) and "username". Result: RESULT_OK once the class is entered,
 * RESULT_CLASS_FINISHED once its score is saved.
 */
class LiveActivity : BaseActivity() {

    companion object {
        /**
         * The class was finished and its score saved.
         */
        const val RESULT_CLASS_FINISHED = 8

        private const val JS_NAME = "js_callback"
        private const val LOADING_DIALOG_ID = 0
        private const val REQUEST_RECORD_AUDIO = 1
        private const val SECTION_CHECK_MS = 200L

        private const val VIDEO_IDLE = 0
        private const val VIDEO_PREPARING = 1
        private const val VIDEO_PREPARED = 2
    }

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()

    private lateinit var tvTitle: TextView
    private lateinit var videoPlayer: SwitchVideo
    private lateinit var webView: WebView

    private var username = ""
    private var liveClass: LiveClassBean? = null

    private var videoState = VIDEO_IDLE
    private var currentSection: CurrentJsParamsBean? = null
    private var sectionEnd = 0L

    private var evaluator: SpeechEvaluator? = null
    private var recordId = 0

    /**
     * Ends the current video section once the video reaches its end time.
     */
    private val sectionCheck = object : Runnable {
        override fun run() {
            val section = currentSection ?: return
            if (section.isComplate) return
            if (videoState == VIDEO_PREPARED && videoPlayer.getCurrentPositionWhenPlaying() >= sectionEnd) {
                videoPlayer.onVideoPause()
                endSection(section)
            } else {
                handler.postDelayed(this, SECTION_CHECK_MS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext = applicationContext
        setContentView(R.layout.activity_live)
        AccountManager.token = intent.getStringExtra("token") ?: ""
        username = intent.getStringExtra("username") ?: ""

        tvTitle = findViewById<TextView>(R.id.tv_title)!!
        videoPlayer = findViewById<SwitchVideo>(R.id.video_player)!!
        webView = findViewById<WebView>(R.id.web_view)!!
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }

        videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                videoState = VIDEO_PREPARED
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                videoState = VIDEO_IDLE
                currentSection?.let { if (!it.isComplate) endSection(it) }
            }
        })
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JsBridge(), JS_NAME)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
        }
        loadClass()
    }

    override fun showProgress() {
        dialogHelper = DialogUtil.createDialogLoading(this, LOADING_DIALOG_ID).open()
    }

    override fun hideProgress() {
        dialogHelper?.close(LOADING_DIALOG_ID)
    }

    private fun loadClass() {
        disposables.add(ApiService.instance.getLiveClass(AccountManager.token)
            .flatMap { RxHelper.flatResponse(it) }
            .compose(RxHelper.singleModeThreadNormal<Optional<LiveClassBean>>(view = this, isShowProgress = true))
            .subscribe({ showClass(it.get()) }, {
                showError(it)
                finish()
            }))
    }

    /**
     * Enters the class: its title, its video (sources in SwitchVideo) and its courseware page.
     */
    private fun showClass(bean: LiveClassBean) {
        liveClass = bean
        setResult(Activity.RESULT_OK)
        tvTitle.text = bean.Title
        val videos = bean.Videos
        if (!videos.isNullOrEmpty()) {
            videoPlayer.setUp(videos, true, bean.Title)
        }
        val url = Uri.parse(Hosts.url(bean.CoursewareUrl)).buildUpon()
            .appendQueryParameter("username", username)
            .build()
            .toString()
        webView.loadUrl(url, mapOf("token" to AccountManager.token))
    }

    private fun showError(e: Throwable) {
        val msg = if (e is APIException) e.message else getString(R.string.net_err_toast)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Plays the video from begintime to endtime (ms); the page hears onVideoEnd with the section's id.
     */
    private fun playSection(bean: JsVideoBean) {
        val section = CurrentJsParamsBean(bean.id, false)
        currentSection = section
        sectionEnd = bean.endtime
        if (liveClass?.Videos.isNullOrEmpty()) {
            endSection(section)
            return
        }
        when (videoState) {
            VIDEO_IDLE -> {
                videoPlayer.setSeekOnStart(bean.begintime)
                videoPlayer.startPlayLogic()
                videoState = VIDEO_PREPARING
            }
            VIDEO_PREPARING -> videoPlayer.setSeekOnStart(bean.begintime)
            else -> {
                videoPlayer.seekTo(bean.begintime)
                videoPlayer.onVideoResume(false)
            }
        }
        handler.removeCallbacks(sectionCheck)
        handler.postDelayed(sectionCheck, SECTION_CHECK_MS)
    }

    /**
     * The page stops the section it started; it is told nothing more about it.
     */
    private fun stopSection(id: Int) {
        val section = currentSection ?: return
        if (section.id == id && !section.isComplate) {
            section.isComplate = true
            handler.removeCallbacks(sectionCheck)
            videoPlayer.onVideoPause()
        }
    }

    private fun endSection(section: CurrentJsParamsBean) {
        section.isComplate = true
        handler.removeCallbacks(sectionCheck)
        callJs("onVideoEnd", JsResponseIdBean(section.id))
    }

    /**
     * Records the child reading the word; the page hears onVolume while recording and onScore (0 to 100) after.
     */
    private fun startRecord(id: Int, word: String) {
        val ise = evaluator ?: SpeechEvaluator.createEvaluator(this, null).also { evaluator = it }
        recordId = id
        ise.setParameter("language", "en_us")
        ise.setParameter("category", "read_word")
        ise.setParameter("text_encoding", "utf-8")
        ise.setParameter("audio_format", "wav")
        ise.setParameter("ise_audio_path", File(cacheDir, "aiyueke_record.wav").path)
        ise.startEvaluating("[word]\n$word", null, object : EvaluatorListener {
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {
                callJs("onVolume", JsVolumeBean(id, volume))
            }

            override fun onBeginOfSpeech() {}

            override fun onEndOfSpeech() {}

            override fun onResult(result: EvaluatorResult, isLast: Boolean) {
                if (isLast) {
                    // 讯飞的分数是 0 到 5 分
                    val score = XmlResultParser().parse(result.resultString)?.total_score ?: 0f
                    callJs("onScore", JsScoreBean(id, (score * 20).roundToInt()))
                }
            }

            override fun onError(error: SpeechError) {
                Toast.makeText(this@LiveActivity, error.errorDescription, Toast.LENGTH_SHORT).show()
                callJs("onScore", JsScoreBean(id, 0))
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}
        })
    }

    private fun stopRecord(id: Int) {
        if (id == recordId) {
            evaluator?.stopEvaluating()
        }
    }

    /**
     * Saves the class's score; the class is then finished and the page to go on from is cleared.
     */
    private fun submitScore(bean: JsGetScoreBean) {
        val classId = liveClass?.ClassId ?: return
        AccountManager.currentScore = bean.score.toString()
        val score = ClassScoreBean(classId, bean.score, bean.express, bean.watch, bean.understand, bean.memory)
        disposables.add(ApiService.instance.submitClassScore(AccountManager.token, score)
            .flatMap { RxHelper.flatResponse(it) }
            .compose(RxHelper.singleModeThreadNormal<Optional<Any>>(view = this, isShowProgress = true))
            .subscribe({
                AccountManager.currentPage = ""
                AccountManager.currentPageTime = 0L
                setResult(RESULT_CLASS_FINISHED)
                finish()
            }, { showError(it) }))
    }

    private fun callJs(function: String, bean: Any) {
        webView.evaluateJavascript("$function(${gson.toJson(bean)})", null)
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        val section = currentSection
        if (section != null && !section.isComplate) {
            videoPlayer.onVideoResume(false)
        }
    }

    override fun onDestroy() {
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        evaluator?.cancel()
        dialogHelper?.close(LOADING_DIALOG_ID)
        videoPlayer.setVideoAllCallBack(null)
        videoPlayer.release()
        webView.destroy()
        super.onDestroy()
    }

    /**
     * 课件页面调用的方法 (on the WebView's bridge thread); each takes the JSON of its bean.
     */
    inner class JsBridge {

        /**
         * The page to go on from (JsPageBean, index "" for the first page).
         */
        @JavascriptInterface
        fun getPage(): String = gson.toJson(JsPageBean(AccountManager.currentPage))

        @JavascriptInterface
        fun setPage(json: String) {
            AccountManager.currentPage = gson.fromJson(json, JsPageBean::class.java).index
            AccountManager.currentPageTime = System.currentTimeMillis()
        }

        @JavascriptInterface
        fun playVideo(json: String) {
            val bean = gson.fromJson(json, JsVideoBean::class.java)
            runOnUiThread { playSection(bean) }
        }

        @JavascriptInterface
        fun stopVideo(json: String) {
            val bean = gson.fromJson(json, JsIndexBean::class.java)
            runOnUiThread { stopSection(bean.id) }
        }

        /**
         * {"id":..,"word":..}: the id the answers carry and the word to read.
         */
        @JavascriptInterface
        fun startRecord(json: String) {
            val params = gson.fromJson(json, JsParamsBean::class.java)
            val word = gson.fromJson(json, JsWordParamsBean::class.java)
            runOnUiThread { this@LiveActivity.startRecord(params.id, word.word) }
        }

        @JavascriptInterface
        fun stopRecord(json: String) {
            val params = gson.fromJson(json, JsParamsBean::class.java)
            runOnUiThread { this@LiveActivity.stopRecord(params.id) }
        }

        @JavascriptInterface
        fun submitScore(json: String) {
            val bean = gson.fromJson(json, JsGetScoreBean::class.java)
            runOnUiThread { this@LiveActivity.submitScore(bean) }
        }
    }
}
