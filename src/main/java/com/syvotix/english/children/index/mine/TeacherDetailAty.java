/*
 * Shows one tutor's profile in two passes: the tutor item passed as JSON in the launch intent
 * fills the header at once, then the presenter fetches full details by tutor id and
 * onGetDetailSuccess overwrites the header and adds skills, introduction, impression tags and the
 * recording URL. Users can copy the name, switch the introduction between English and Chinese, and
 * play or stop the tutor's recording through a proxy URL while the play icon animates. When
 * launched with "yueke" true and a positive "coid", a commit button opens the booking screen with
 * the course and tutor ids.
 */
package com.syvotix.english.children.index.mine;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.PrimarySchool_GetTutors;
import com.syvotix.english.children.bean.PrimarySchool_V_3_2_GetTutorInfoByTutorID;
import com.syvotix.english.children.index.yueke.YuekeDetailsActivity;
import com.syvotix.english.children.util.ClipboardUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class TeacherDetailAty extends BaseActivity<TeacherDetailPresenter> implements TeacherDetailView {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tesol_number)
    TextView tvTesolNumber;
    @BindView(R.id.tv_shanchang_msg)
    TextView tvShanchangMsg;
    @BindView(R.id.tv_ziwojieshao_msg)
    TextView tvZiwojieshaoMsg;
    @BindView(R.id.tv_cn)
    TextView tvCn;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_commit)
    TextView tvCommit;


    /**
     * Created with the activity and reused for every tap; startMediaAndAnim resets it before each
     * new source, and onDestroy releases it, after which it must not be touched.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * True while the Chinese introduction is shown; it starts false because onGetDetailSuccess
     * first shows the English text.
     */
    private boolean isCN;
    private String ziwojieshaoTextCn;
    private String ziwojieshaoTextEn;
    /**
     * Stays null until the detail response arrives, so taps on the play icon before then do
     * nothing.
     */
    private String mediaUrl;
    private PrimarySchool_GetTutors.ItemBean itemBean;
    /**
     * Defaults to 0 when the extra is missing, which keeps the commit button hidden even if
     * "yueke" is true.
     */
    private int coid;
    private boolean yueke;

    @Override
    protected TeacherDetailPresenter createPresenter() {
        return new TeacherDetailPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_teacher_detail);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);

        this.coid = getIntent().getIntExtra("coid", 0);
        this.yueke = getIntent().getBooleanExtra("yueke", false);
        String json = getIntent().getStringExtra("json");
        // The "json" extra must be present and parse to an ItemBean, because initView, initData
        // and startYueke all dereference itemBean without a check.
        itemBean = new Gson().fromJson(json, PrimarySchool_GetTutors.ItemBean.class);


        // The view is filled from the list item before the request goes out, so name and picture
        // appear immediately; the detail response later replaces the picture, name and Tesol line.
        initView();
        initData();
    }


    private void initData() {
        long tuid = itemBean.getTuid();
        mPresenter.PrimarySchool_V_3_2_GetTutorInfoByTutorID(tuid);
    }

    private void initView() {
        String tutorPic = itemBean.getTutorPic();
        // An empty or null URL falls back to the bundled placeholder drawable; otherwise the image
        // is loaded cropped to a circle.
        if (TextUtils.isEmpty(tutorPic)) {
            ivHead.setImageResource(R.drawable.class_img_man);
        } else {
            ImageUtils.loadCircleImage(getActivity(), tutorPic, ivHead);
        }
        String fullName = itemBean.getFullName();
        tvName.setText(fullName);
        String tesolNumber = itemBean.getTesolNumber();
        setTesolNumber(tesolNumber, itemBean.getTuid());
        // Both conditions are needed, e.g. yueke true with coid 0 leaves the button in the state
        // the layout declares.
        if (yueke && coid > 0) {
            tvCommit.setVisibility(View.VISIBLE);
        }
    }

    private void setTesolNumber(String tesolNumber, long tuid) {
        // An empty number leaves the text view untouched, so a value set earlier from the list
        // item survives a detail response that lacks one.
        if (TextUtils.isEmpty(tesolNumber)) {
            return;
        }
        String sb = "教师「Tesol资格证书编号 " +
                tesolNumber +
                "」";
        tvTesolNumber.setText(sb);
    }


    @Override
    public void onGetDetailSuccess(PrimarySchool_V_3_2_GetTutorInfoByTutorID bean) {
        String subject = bean.getSubject();
        // Subjects arrive separated by "|"; each pipe becomes the Chinese list comma, so
        // "Phonics|Grammar" is shown as "Phonics、Grammar".
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replace("|", "、");
        }
        tvShanchangMsg.setText(subject);

        //自我介绍  Introdution  ChineseIntrodution
        String introdution = bean.getIntrodution();
        // English is shown first; both texts are kept so the language toggle can swap them without
        // another request.
        tvZiwojieshaoMsg.setText(introdution);
        ziwojieshaoTextEn = bean.getIntrodution();
        ziwojieshaoTextCn = bean.getChineseIntrodution();

        String studentImpression = bean.getStudentImpression();
        if (!TextUtils.isEmpty(studentImpression)) {
            // split takes a regular expression, so the pipe is escaped; "Kind|Patient" yields two
            // tags, while "|" yields an empty array and no tags are set.
            String[] split  = studentImpression.split("\\|");
            if (null != split && split.length > 0) {
                List<String> labelList = Arrays.asList(split);
                if (null != labelList && labelList.size() > 0) {
                    this.initFlowLayout(labelList);
                }
            }
        }

        // Setting the recording URL here is what lets startMediaAndAnim start playback.
        this.mediaUrl = bean.getTutorRecord();
        String picUrl = bean.getPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
            ivHead.setImageResource(R.drawable.class_img_man);
        } else {
            ImageUtils.loadCircleImage(getActivity(), picUrl, ivHead);
        }
        String fullName = bean.getFullName();
        String realName = bean.getRealName();
        tvName.setText(fullName);
        String tesolNumber = bean.getTesolNumber();
        setTesolNumber(tesolNumber, bean.getTUID());
    }

    @Override
    public void onGetDetailFailure(String errMsg) {
        ToastUtils.showLong(errMsg);
    }

    @Override
    public void onGetDetailError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }


    public void initFlowLayout(List<String> respData) {
        // Each call installs a new adapter, replacing any earlier tags; each tag view is inflated
        // with the flow layout as parent for layout params but not attached, leaving attachment to
        // the flow layout.
        idFlowlayout.setAdapter(new TagAdapter<String>(respData) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flaw_teach_assess_item, idFlowlayout, false);
                textView.setText(s);
                return textView;
            }
        });
    }


    private void startMediaAndAnim() {
        if (mPlayer == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // Playback only runs when the play icon holds an AnimationDrawable; with any other
        // drawable the tap is ignored.
        Drawable drawable = ivPlay.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            try {
                // A tap during playback stops both sound and animation; the next tap goes through
                // the reset path and prepares the source again.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    animationDrawable.stop();
                } else {
                    // Listeners are installed before prepareAsync, so the animation and sound
                    // start together only once preparation finishes rather than during buffering.
                    mPlayer.setOnPreparedListener(mp -> {
                        animationDrawable.start();
                        mp.start();
                    });
                    mPlayer.setOnCompletionListener(mp -> animationDrawable.stop());
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener; reset returns the player to idle for a later retry.
                    mPlayer.setOnErrorListener((mp, what, extra) -> {
                        Logger.e("error??? what = " + what + " extra = " + extra);
                        animationDrawable.stop();
                        mPlayer.reset();
                        return true;
                    });
                    // setDataSource is only valid in the idle state, and after a previous playback
                    // or stop the player is not idle, so reset must come first.
                    mPlayer.reset();

                    // The player streams the URL returned by the app's proxy for mediaUrl, not
                    // mediaUrl itself.
                    String proxyUrl = App.getProxy(getActivity()).getProxyUrl(mediaUrl);
                    mPlayer.setDataSource(proxyUrl);
                    mPlayer.prepareAsync();
                }
            } catch (IOException e) {
                // After a failed setDataSource, the animation stops and the player
                // returns to idle so the next tap can retry. Errors from this cleanup are ignored.
                try {
                    animationDrawable.stop();
                    mPlayer.reset();
                } catch (Exception e1) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    //@formatter:off
    @OnClick({R.id.iv_back, R.id.tv_name, R.id.tv_cn, R.id.iv_play, R.id.tv_commit, R.id.iv_cn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                // Copies whatever name is currently shown, which is the list item's name until the
                // detail response replaces it.
                String name = tvName.getText().toString();
                ClipboardUtils.copyText(name);
                ToastUtils.show("复制成功:\n" + name);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cn:
            case R.id.iv_cn:
                // The label always names the language the next tap switches to, so it reads
                // "English" while the Chinese text is shown.
                if (isCN) {
                    tvCn.setText("切换中文");
                    tvZiwojieshaoMsg.setText(ziwojieshaoTextEn);
                } else {
                    tvCn.setText("English");
                    tvZiwojieshaoMsg.setText(ziwojieshaoTextCn);
                }
                // The flag is flipped after the texts are set, so each tap alternates between the
                // two stored introductions.
                isCN = !isCN;
                break;
            case R.id.iv_play:
                startMediaAndAnim();
                break;
            case R.id.tv_commit:
                startYueke();
                break;
        }
    }
    //@formatter:on


    private void startYueke() {
        Bundle bundle = new Bundle();

        bundle.putInt("coid", this.coid);
        // The long tutor id is narrowed to int because the booking screen receives it as an int
        // extra.
        bundle.putInt("tuid", (int)itemBean.getTuid());
        bundle.putString("teacherName", itemBean.getFullName());

        ActivityUtils.startActivity(bundle, YuekeDetailsActivity.class);
    }

    @Override
    public void showProgress() {
        // Called from the presenter's onStart when the request begins; hideProgress is its
        // onComplete counterpart.
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
