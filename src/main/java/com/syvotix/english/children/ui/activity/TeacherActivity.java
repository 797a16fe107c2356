/*
 * Shows a paged list of teachers with pull-to-refresh and load-more, and lets each row play that
 * teacher's audio introduction. MoreTeacherPresenter requests pages by index, and the results
 * arrive in onSuccess or onError, which replace or extend mTeacherList and feed it to the adapter.
 * A single MediaPlayer owned by the activity plays the audio. playChecked and playCheckedlast
 * track the highlighted row and the row last loaded into the player. cannotPlays keeps a row's
 * playback error toast from repeating.
 */
package com.syvotix.english.children.ui.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.MoreTeacherBean;
import com.syvotix.english.children.bean.TeacherListBean;
import com.syvotix.english.children.presenter.MoreTeacherPresenter;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.SpeechUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends BaseActivity implements MediaPlayer.OnPreparedListener{

    @BindView(R.id.teacher_refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rlv_list_teacher)
    RecyclerView mRlvListTeacher;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    MoreTeacherPresenter mMoreTeacherPresenter;

    private boolean mDialogIsShow;
    /**
     * Zero-based page index: reset to 0 on refresh, increased on load-more, and reduced again by
     * onError when a load-more fails.
     */
    private int mPagerIndex;
    private List<MoreTeacherBean.DataBean.TutorListBean> mTeacherList;
    private List<TeacherListBean> mDatas;
    private TeacherListAdatpter mTeacherListAdatpter;
    private MediaPlayer mMediaPlayer;
    /**
     * Cleared once a page returns fewer than 10 teachers; after that, load-more only closes the
     * footer.
     */
    private boolean isLoadMore = true;
    /**
     * Keyed by row position; true means that row's playback error has already been shown.
     */
    private  SparseBooleanArray cannotPlays;
     boolean notfirst;
   /**
    * Position of the row whose horn icon is highlighted; -3 matches no row, so nothing is
    * highlighted at first.
    */
   int playChecked = -3;
  /**
   * Row whose audio was last handed to the player; -1 differs from any real position, so the first
   * tap on any row loads audio.
   */
  int  playCheckedlast = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_teacher);
        ButterKnife.bind(TeacherActivity.this);
        initView();
        initData();
    }

    private void initView() {
        //设置老师列表
        mRlvListTeacher.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        //设置重新加载点击事件
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v->{initData();});
        //设置刷新控件
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext,R.layout.view_refresh,null)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext,R.layout.view_loadmore , null)));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks for page 0 with loadmore false, so onSuccess replaces the
                // list instead of appending.
                mPagerIndex = 0;
                mMoreTeacherPresenter.getMoreTeacherBean(mPagerIndex,false);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index advances before the request; if the request fails, onError steps it
                // back so the same page is asked for again.
                mPagerIndex = mPagerIndex + 1;
                if (isLoadMore){
                    mMoreTeacherPresenter.getMoreTeacherBean(mPagerIndex,true);
                }else {
                    // Passing 1000 closes the footer after a 1000 ms delay.
                    mRefreshLayout.finishLoadmore(1000);
                }

            }
        });
    }

    /**
     * Runs both at startup and on retry.
     */
    private void initData() {
        mTeacherList = new ArrayList<>();
        // On retry, the old adapter's SpeechUtils is shut down before the adapter is replaced.
        if (mTeacherListAdatpter != null) mTeacherListAdatpter.su.shutdown();
        mTeacherListAdatpter = new TeacherListAdatpter();
        mRlvListTeacher.setAdapter(mTeacherListAdatpter);
        mMoreTeacherPresenter = new MoreTeacherPresenter(mContext);
        // The first request is always page 0 as a refresh.
        mMoreTeacherPresenter.getMoreTeacherBean(0,false);
    }


    /**
     * Receives one page of teachers; loadmore tells whether it extends the list or replaces it.
     * Example: a first page of 10 followed by a page of 4 leaves 14 rows and turns isLoadMore off.
     */
    public void onSuccess(MoreTeacherBean.DataBean dataBean,boolean loadmore) {
        List<MoreTeacherBean.DataBean.TutorListBean> tutorList = dataBean.getTutorList();
        if (tutorList.size()<10){
            isLoadMore = false;
        }
        if (!loadmore) {
            // The response list itself becomes mTeacherList, and later pages are appended to it.
            mTeacherList = tutorList;
            // An empty first page shows the CUSTOM state of the loading view instead of the list.
            if (tutorList.isEmpty()){
                mLoadingView.setShowType(LoadingView.CUSTOM);
            }else {
                mLoadingView.setShowType(LoadingView.SUCCEED);
            }
            mRefreshLayout.finishRefresh();
        }else {
            mTeacherList.addAll(tutorList);
            mRefreshLayout.finishLoadmore();
        }
        // cannotPlays is created only on the first successful load, so recorded errors survive
        // later refreshes.
        if (!notfirst){
            cannotPlays = new SparseBooleanArray();
            notfirst = !notfirst;
        }
        // The adapter keeps this same list reference and redraws every row.
        mTeacherListAdatpter.setDatas(mTeacherList);
    }

    /**
     * Rolls back a failed load-more. Example: the load of page 2 fails, the index returns to 1,
     * and the next load-more asks for page 2 again.
     */
    public void onError() {
        if (mRefreshLayout.isLoading() && mPagerIndex > 0) {
            mPagerIndex = mPagerIndex - 1;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        // Any failure switches to the error view, whose button retries through initData.
        mLoadingView.setShowType(LoadingView.ERROR);
    }

    /**
     * Binds teacher rows and starts audio through the activity's mMediaPlayer; it also owns a
     * SpeechUtils that onDestroy and initData shut down.
     */
    class TeacherListAdatpter extends RecyclerView.Adapter<TeacherListAdatpter.MyViewHolder>{

        private Vibrator vibrator;
        private int playPosition = -1;
        private SpeechUtils su;
        private List<MoreTeacherBean.DataBean.TutorListBean> mDatas = new ArrayList<>();
        private MediaPlayer mp;

        public TeacherListAdatpter() {
            su = new SpeechUtils(mContext);
            // When SpeechUtils reports that speaking has finished, playPosition goes back to -1.
            su.setSpeakListenr(() -> playPosition = -1);
            mp = new MediaPlayer();
        }

        public void setDatas(List<MoreTeacherBean.DataBean.TutorListBean> datas) {
            // Stores the caller's list reference rather than a copy, so getItemCount follows later
            // appends after the next notify.
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(TeacherActivity.this).inflate(R.layout.item_teacher_list,parent,false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MoreTeacherBean.DataBean.TutorListBean bean = mDatas.get(position);
            bean.getPicUrl();
            // Every row shows the same built-in head drawable.
            holder.mClvtecherhead.setImageResource(R.drawable.index_heads_man);
            holder.mTvtechername.setText(bean.getFullName());
            holder.mTvfrom.setText("来自：" + bean.getConutry());
            // An empty introduction is replaced on the bean itself with a single space, so later
            // binds of that row take the else branch.
            if (TextUtils.isEmpty(bean.getTutor_Inc())) {
                bean.setTutor_Inc(" ");
                holder.mTvinformation.setText(bean.getTutor_Inc());
            } else {
                holder.mTvinformation.setText(bean.getTutor_Inc());
            }
            // Each bind sets the icon for both cases, so a recycled holder never keeps another
            // row's highlight.
            if (TeacherActivity.this.playChecked == position){
                holder.setBackgroundRes(R.id.rb_play_introduce,R.drawable.class_icon_hornhl);
            }
            else {
                holder.setBackgroundRes(R.id.rb_play_introduce,R.drawable.class_icon_horn);
            }
            holder.mRbplayintroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String audioUrl =bean.getRecordUrl();
                    // A teacher with no recording gets an informational dialog and no playback;
                    // cancelling the dialog clears mDialogIsShow.
                    if (TextUtils.isEmpty(audioUrl)){
                        new CustomDialog(mContext)
                                .setTitle("暂时无音频介绍")
                                .setIcon(R.drawable.initiation_icon_hedgehog)
                                .setMsg("可以查看其它老师的音频介绍")
                                .setOnClickListener("我知道啦",cDialog->{ cDialog.dismiss(); })
                                .setOnCancelListener(cDialog -> { mDialogIsShow = false;})
                                .setCanceledOnTouchOutside(false).setCancelable(false)
                                .show();
                        mDialogIsShow = true;
                    }else {

                        // The highlight moves to the tapped row, and all rows are rebound before
                        // any audio is loaded.
                        TeacherActivity.this.playChecked = position;
                        TeacherActivity.this.mTeacherListAdatpter.notifyDataSetChanged();
                        // Audio loads only when the tapped row differs from the last loaded one.
                        // Tapping row 3 twice loads once; tapping 3, then 5, then 3 loads three
                        // times.
                        if (TeacherActivity.this.playChecked!=TeacherActivity.this.playCheckedlast){
                            TeacherActivity.this.playCheckedlast = TeacherActivity.this.playChecked;
                            if (mMediaPlayer==null){
                                instantPlayer();
                            }
                            try {
                                ToastUtils.show("加载中");
                                // The player is reset before setDataSource so it accepts a new
                                // source even while playing. prepareAsync returns at once, and
                                // playback begins in onPrepared.
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(audioUrl);
                                mMediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                // Any exception from reset, setDataSource or prepareAsync is
                                // reported with the same toast used for playback errors.
                                publishPlayWrong();
                            }
                        }
                    }

                }
            });
        }

        private void speak(String s, int position) {
            mp.start();
            su.speech(s);
            this.playPosition = position;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {

                  ExpandableTextView mTvinformation ;
                    TextView mTvtechername ;
                    TextView mTvfrom ;
            ImageView mRbplayintroduce ;
                    ImageView mClvtecherhead;
            public MyViewHolder(View itemView) {
                super(itemView);
               // The row views are looked up once per holder and reused on every bind.
               mTvinformation = (ExpandableTextView)itemView.findViewById(R.id.tv_information);
               mTvtechername = (TextView)itemView.findViewById(R.id.tv_techerlist_name);
               mTvfrom = (TextView) itemView.findViewById(R.id.tv_from);
                mRbplayintroduce = ( ImageView)itemView.findViewById(R.id.rb_play_introduce);
                mClvtecherhead = ( ImageView)itemView.findViewById(R.id.iv_techer_head);
            }
        }
    }


    // 当 MediaPlayer 准备完毕
    @Override
    public void onPrepared(MediaPlayer player) {
        // start is guarded because MediaPlayer throws IllegalStateException when the player is not
        // in a startable state.
        try {
            player.start();
        } catch (Exception e) {
            publishPlayWrong();
        }
    }

    private void publishPlayWrong() {
        ToastUtils.showToastLong(this,"播放出錯");
    }

    public  MediaPlayer instantPlayer() {
        // Created on the first tap on a row with audio, not in onCreate.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The activity itself receives the prepared callback and starts playback there.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // SparseBooleanArray.get returns false for positions never stored, so the toast
                // appears only on the first failure of each row position.
                if (cannotPlays.get(playChecked)==false){
                    publishPlayWrong();
                    cannotPlays.put(playChecked,true);
                }


                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        return mMediaPlayer;

    }

    @Override
    protected void onDestroy() {
        // stop can throw when the player was never prepared or started; such exceptions are
        // swallowed so release and the rest of teardown still run.
        try {
            if (mMediaPlayer!=null){
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        }catch (Exception e){

        }
        // The adapter always exists here because onCreate calls initData.
        mTeacherListAdatpter.su.shutdown();
        super.onDestroy();
    }
}
