/*
 * Lists teachers page by page in a RecyclerView and plays a teacher's audio introduction when the
 * row's speaker icon is tapped. initData resets to page 0 and asks TeacherPresenter for PAGE_SIZE
 * rows. Pull-to-refresh and both LoadingView buttons go through initData, while load-more asks for
 * the next page. Replies return through onSucceed, onFail and onErr with request code 0. The
 * refresh layout's state decides whether a reply replaces the list or is appended. One shared
 * MediaPlayer, created on the first tap, plays the audio, and playChecked marks the highlighted
 * row.
 */
package com.syvotix.english.children.index.yueke;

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
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.GetAllChildEnglishTeacher;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.SpeechUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the player's OnPreparedListener, so playback starts here once prepareAsync has finished.
 */
public class TeacherActivity extends BaseActivity<TeacherPresenter> implements MediaPlayer.OnPreparedListener, TeacherView {
    @BindView(R.id.teacher_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.rlv_list_teacher)
    RecyclerView mRlvListTeacher;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    private List<GetAllChildEnglishTeacher.TutorListBean> mTeacherList;
    TeacherListAdatpter mTeacherListAdatpter;
    /**
     * Zero-based page last requested. It goes up before each load-more and back down when that
     * request fails or errors, so a retry asks for the same page.
     */
    private int mPagerIndex;
    public static final int PAGE_SIZE = 10;
    /**
     * True when the last reply had at least PAGE_SIZE rows. After a short page, load-more sends no
     * request.
     */
    private boolean isLoadMore = true;

    /**
     * Position of the row whose audio was last requested, and also the key into cannotPlays. The
     * start value of -3 matches no row, so nothing is highlighted at first.
     */
    int playChecked = -3;
    /**
     * Position last handed to the player. The start value of -1 equals no position, so the first
     * tap with a URL always loads audio.
     */
    int playCheckedlast = -1;
    /**
     * Stays false until the first successful reply, which is when cannotPlays is created.
     */
    boolean notfirst;
    MediaPlayer mMediaPlayer;
    /**
     * Positions that have already shown a playback error toast.
     */
    private SparseBooleanArray cannotPlays;
    /**
     * Set to true when the no-audio dialog opens, and set back to false by that dialog's cancel
     * listener.
     */
    boolean mDialogIsShow;

    @Override
    protected TeacherPresenter createPresenter() {
        return new TeacherPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        mTeacherListAdatpter = new TeacherListAdatpter();
        mRlvListTeacher.setAdapter(mTeacherListAdatpter);
        mRlvListTeacher.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        // Refresh reloads from page 0. Load-more continues from the current page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshl) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshl) {
                //上拉时的数据加载
                /**
                 * 上拉时根据当前页数根据不同的请求参数请求不同的数据，然后将其添加到已有的集合中，根据添加后新数据的多少决定是否继续进行上拉操作
                 */
                mPagerIndex++;
                // The index is advanced before this check, so after page 0 this requests page 1.
                // When the last page was short, only the footer is closed, after a 1000 ms delay.
                if (isLoadMore) {
                    mPresenter.getMoreTeacherBean(mPagerIndex,PAGE_SIZE);
                } else {
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });
        // Both LoadingView buttons retry from page 0 and report the click to the analytics helper.
        mLoadingView.getViewHolder().mCustomButton.setOnClickListener(v -> {
            // 点击加载错误后使界面重新回到加载状态，并且重新联网请求数据
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> {
            // 点击加载错误后使界面重新回到加载状态，并且重新联网请求数据
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        // 设置加载状态的显示
        mLoadingView.setShowType(LoadingView.LOADING);
        // Restarting at 0 makes the reply count as a first page, because no load-more is running.
        mPagerIndex = 0;
        mPresenter.getMoreTeacherBean(mPagerIndex,PAGE_SIZE);
    }

    @Override
    public void onSucceed(int requestCode, Object object) {
        // Only request code 0 is handled, which is the code TeacherPresenter sends for this list.
        if (requestCode == 0) {
            GetAllChildEnglishTeacher teacher = (GetAllChildEnglishTeacher) object;
            List<GetAllChildEnglishTeacher.TutorListBean> TutorList = teacher.getTutorList();
            // For example, 10 rows keeps load-more on, while 7 rows or a null list turns it off.
            if (TutorList != null && TutorList.size() >= PAGE_SIZE) {
                isLoadMore = true;
            } else {
                isLoadMore = false;
            }
            // Any state other than Loading means the reply came from initData, so it replaces the
            // list. During a load-more it is appended instead.
            if (mRefreshLayout.getState() != RefreshState.Loading) {
                // 赋值给定义的集合
                mTeacherList = TutorList != null ? TutorList : new ArrayList<>();
                if (mTeacherList.isEmpty()) {
                    // CUSTOM covers both an empty list and onFail. SUCCEED is used once there
                    // are rows.
                    mLoadingView.setShowType(LoadingView.CUSTOM);
                } else {
                    mLoadingView.setShowType(LoadingView.SUCCEED);
                }
                mRefreshLayout.finishRefresh();// 将标志符设置为默认状态
            } else {
                // The new page is added in place to the list from earlier pages. A null page adds
                // nothing but still closes the footer.
                if (TutorList != null) {
                    // 将下一页数据追加到已有集合中
                    mTeacherList.addAll(TutorList);
                }
                mRefreshLayout.finishLoadMore();// 将标志符设置为默认状态
            }
            // cannotPlays is created only once. Later refreshes keep it, so positions that already
            // reported an error stay silent.
            if (!notfirst) {
                cannotPlays=   new SparseBooleanArray();
                notfirst=   !notfirst;
            }

            // The same list object is passed on every reply, and every row is rebound.
            mTeacherListAdatpter.setDatas(mTeacherList);
        }
    }

    @Override
    public void onFail(int requestCode, Object object) {
        if (requestCode == 0) {
            // A failed load-more rolls the page back so a retry repeats it. A failed first load
            // shows the CUSTOM state instead. Both the header and the footer are closed either
            // way.
            if (mRefreshLayout.getState() == RefreshState.Loading) {
                mPagerIndex--;
            } else {
                mLoadingView.setShowType(LoadingView.CUSTOM);
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onErr(int requestCode, Object throwable) {
        if (requestCode == 0) {
            // A thrown error uses ERROR, while a server failure uses CUSTOM. Both close any
            // running refresh or load-more.
            if (mRefreshLayout.getState() == RefreshState.Loading) {
                // Rolls the page back on a load-more error, the same way onFail does.
                mPagerIndex--;
            }
            mLoadingView.setShowType(LoadingView.ERROR);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // An exception from start is turned into the playback error toast.
        try {
            mp.start();
        } catch (Exception e) {
            publishPlayWrong();
        }
    }

    final void publishPlayWrong() {
        ToastUtils.showLong("播放出錯");
    }

    /**
     * Creates the shared player and stores it in the field before returning, so callers use
     * mMediaPlayer directly afterwards.
     */
    public MediaPlayer instantPlayer() {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        this.mMediaPlayer = mMediaPlayer;
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置以何种音频打开你的音频文件
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Reports once per playChecked position. This relies on cannotPlays having been
            // created in onSucceed, which always happens before any row exists to tap.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 同一位置只提示一次播放错误
                if (!cannotPlays.get(playChecked)) {
                    publishPlayWrong();
                    cannotPlays.put(playChecked, true);
                }
                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });
        return mMediaPlayer;
    }

    @Override
    protected void onDestroy() {
        // Exceptions from stopping or releasing the player are ignored, so destruction continues.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception localException) {
        }
        // Shuts down the SpeechUtils that the adapter built in its constructor. The adapter always
        // exists here because initView creates it.
        mTeacherListAdatpter.su.shutdown();
        super.onDestroy();
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    /**
     * Binds teacher rows and, on a tap, drives the activity's shared player through playChecked
     * and playCheckedlast. It also keeps its own SpeechUtils and MediaPlayer.
     */
    class TeacherListAdatpter extends RecyclerView.Adapter<TeacherListAdatpter.MyViewHolder> {
        private List<GetAllChildEnglishTeacher.TutorListBean> mDatas = new ArrayList<>();
        SpeechUtils su;
        private int playPosition = -1;
        private MediaPlayer mp;
        private Vibrator vibrator;

        public TeacherListAdatpter() {
            su = new SpeechUtils(TeacherActivity.this.mContext);
            // The listener given to SpeechUtils sets playPosition back to -1.
            su.setSpeakListenr(() -> playPosition = -1);
            mp = new MediaPlayer();
        }

        /**
         * Keeps the caller's list by reference. It does not copy it.
         */
        public void setDatas(List<GetAllChildEnglishTeacher.TutorListBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // 获取某个的具体数据
            final GetAllChildEnglishTeacher.TutorListBean bean = mDatas.get(position);
            String photoUrl = bean.getPicUrl();
            // Every row shows the same default head image.
            holder.mClvtecherhead.setImageResource(R.drawable.index_heads_man);
            // 将数据赋值给视图控件
            holder.mTvtechername.setText(bean.getFullName());
            holder.mTvfrom.setText("来自：" + bean.getConutry());
            // An empty introduction is stored in the bean as a single space and shown as such.
            if (TextUtils.isEmpty(bean.getTutor_Inc())) {
                // Writes the space back into the bean, so later binds of this row skip this
                // branch.
                bean.setTutor_Inc(" ");
                holder.mTvinformation.setText(bean.getTutor_Inc());
            } else {
                holder.mTvinformation.setText(bean.getTutor_Inc());
            }

            // Only the row at playChecked gets the highlighted horn. Every tap rebinds all rows,
            // so the previously highlighted row goes back to the plain icon.
            if (playChecked == position) {
                holder.setBackgroundRes(R.id.rb_play_introduce, R.drawable.class_icon_hornhl);
            } else {
                holder.setBackgroundRes(R.id.rb_play_introduce, R.drawable.class_icon_horn);
            }
            // The listener captures the bean and the position from bind time.
            holder.mRbplayintroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String url = bean.getRecordUrl();
                    // A row without a URL only shows the dialog. playChecked and the player are
                    // left unchanged, but the click is still tracked.
                    if (TextUtils.isEmpty(url)) {
                        new CustomDialog(mContext)
                                .setTitle("暂时无音频介绍")
                                .setIcon(R.drawable.initiation_icon_hedgehog)
                                .setMsg("可以查看其它老师的音频介绍")
                                .setOnClickListener("我知道啦", dialog -> dialog.dismiss())
                                .setOnCancelListener(dialog -> mDialogIsShow = false)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .show();

                        mDialogIsShow = true;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Selection changes and all rows are rebound before any playback starts.
                    playChecked = position;
                    mTeacherListAdatpter.notifyDataSetChanged();

                    // Tapping the same row twice in a row loads its audio only once. For example,
                    // row 2, then row 2 does nothing new, while row 2, row 3, then row 2 reloads
                    // row 2.
                    if (playChecked != playCheckedlast) {
                        playCheckedlast = playChecked;
                        if (mMediaPlayer == null) {
                            instantPlayer();
                        }
                        try {
                            ToastUtils.show("加载中");
                            // Under MediaPlayer's state rules, reset returns the player to idle,
                            // which setDataSource requires. prepareAsync returns at once, and
                            // onPrepared starts playback. Exceptions from any of the three calls
                            // show the error toast.
                            mMediaPlayer.reset(); // 先重置
                            mMediaPlayer.setDataSource(url); // 传入数据源
                            mMediaPlayer.prepareAsync(); // 准备开始播放了
                        } catch (Exception e) {
                            publishPlayWrong();// 提示用户已经播放错误
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Starts the adapter's own player, passes content to SpeechUtils and records position as
         * playPosition.
         */
        private void speak(String content, int position) {
            mp.start();
            su.speech(content);
            playPosition = position;
        }

        /**
         * Looks up the five row views once per inflated item, so binding only sets their content.
         */
        class MyViewHolder extends ViewHolder {
            ImageView mClvtecherhead;
            TextView mTvtechername;
            TextView mTvfrom;
            ExpandableTextView mTvinformation;
            ImageView mRbplayintroduce;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvinformation = itemView.findViewById(R.id.tv_information);
                mTvtechername = itemView.findViewById(R.id.tv_techerlist_name);
                mTvfrom = itemView.findViewById(R.id.tv_from);
                mRbplayintroduce = itemView.findViewById(R.id.rb_play_introduce);
                mClvtecherhead = itemView.findViewById(R.id.iv_techer_head);
            }
        }
    }
}
