/*
 * Shows one circle post with its comments and likers, started either with a post object already in
 * memory or with only a circle id and a message id. With an object, the post card is drawn at once
 * and the lighter "less" detail request fills in comments and likers. With ids only, the full
 * detail request builds the post first, then runs the same comment and liker parsers. More
 * comments load as the scroll view reaches the bottom, and replies, deletions and likes update the
 * local lists and counts and set a modified flag. On back, the edited post is returned as the
 * result when that flag is set.
 */
package com.galrarix.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.circle.adapter.CircleCommentAdapter;
import com.galrarix.app.circle.adapter.CircleDynamicControl;
import com.galrarix.app.circle.adapter.CircleDynamicViewHold;
import com.galrarix.app.circle.dto.CircleCommentDTO;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.dto.CirclePraiseDTO;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.base.view.ScrollBottomListener;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.databean.circle.BeanDeleteComment;
import com.galrarix.network.databean.circle.BeanGetComment;
import com.galrarix.network.databean.circle.BeanGetDynamicDetail;
import com.galrarix.view.circle.NineImageView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleDetailsActivity extends BaseActivity {

    /**
     * Set by a like, a sent reply or a successful delete; reBack reads it to choose between
     * returning the post with RESULT_OK and returning RESULT_CANCELED.
     */
    private boolean isHasModify = false;
    private boolean hasMore = true;
    private ScrollView scrollView;
    private LinearLayout replayLayout;
    private ReplayView replayView;
    private CircleDynamicViewHold circleDynamicViewHold;
    private CircleDynamicControl circleDynamicControl;
    private CircleDynamicDTO circleDynamicDTO;
    private ListView commentListView;
    private TextView loadMore;
    private CircleCommentAdapter circleCommentAdapter;
    /**
     * True while a comment page request is running; it also stays true after an empty page, and
     * that blocks all later page requests.
     */
    private boolean loading = false;
    private List<CircleCommentDTO> commentDTOList = new ArrayList<>();
    private TextView praiseTextView, commentTextView;
    private LinearLayout praiseLayout;
    private RelativeLayout praiseLayoutAll;
    private ImageView view;
    private List<CirclePraiseDTO> praiseDTOList;
    /**
     * Next comment page to request. It starts at 0 and grows by one for each non-empty batch
     * parsed, including the first batch in the detail response, so paging starts only once that
     * batch has arrived.
     */
    private int page = 0;
    private int prise_view;

    /**
     * Opens the screen for a post already in memory; the post travels as a serializable extra, so
     * the card is drawn before any request returns.
     */
    public static void goActivtiy(Activity activity, CircleDynamicDTO circleDynamicDTO) {
        Intent intent = new Intent(activity, CircleDetailsActivity.class);
        intent.putExtra("circleDynamicDTO", circleDynamicDTO);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen from ids alone; onCreate then loads the whole post from the server, and
     * closes the screen when messageId is not positive.
     */
    public static void goActivtiy(Context context, long circleId, long messageId) {
        Intent intent = new Intent(context, CircleDetailsActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("messageId", messageId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        if (getIntent().hasExtra("circleDynamicDTO")) {
            circleDynamicDTO = (CircleDynamicDTO) getIntent().getSerializableExtra(
                    "circleDynamicDTO");
            initView();
            getDetail("" + circleDynamicDTO.getCid(), "" + circleDynamicDTO.getMid());
        } else if (getIntent().hasExtra("circleId") && getIntent().hasExtra("messageId")) {
            // A missing message id reads as the default -1, so a missing id, like 0 or any
            // negative value, closes the screen without sending a request.
            if (getIntent().getLongExtra("messageId", -1) > 0) {
                long circleId = getIntent().getLongExtra("circleId", 0);
                if (circleId <= 0) {
                    // getLongExtra returns the default 0 when circleId was stored as an int, so
                    // the int form is read as a fallback; e.g. an int extra of 12 gives 0 from the
                    // long read and 12 from the int read.
                    circleId = getIntent().getIntExtra("circleId", 0);
                }
                getDetailAll("" + circleId, "" + getIntent().getLongExtra("messageId", 0));
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
        // Runs on every path, including those that already called finishActivity.
        mRcHeadUtil.setTitle(getString(R.string.details)).setLeftBack(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reBack();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        reBack();
    }

    private void reBack() {
        Intent intent = new Intent();
        // The caller receives the modified post under the "dynamic" key only when something
        // changed here; otherwise it gets an empty intent with RESULT_CANCELED.
        if (isHasModify) {
            intent.putExtra("dynamic", circleDynamicDTO);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finishActivity();
    }

    private void initView() {
        if (circleDynamicDTO != null) {
            circleDynamicControl = new CircleDynamicControl(mContext, false);
            circleDynamicViewHold = circleDynamicControl.initViewHold(findViewById(R.id
                    .activity_circle_detail_main));
            circleDynamicControl.inSetData(circleDynamicViewHold, circleDynamicDTO);
            circleDynamicControl
                    .setOnDynamicChangeListener(new CircleDynamicControl.OnDynamicChangeListener() {
                        @Override
                        public void onDeleteSucceed(long mid) {

                        }

                    });

            // Must run before the adapter is built, because the adapter receives replayView and
            // would otherwise get null.
            initReplay();

            commentListView = (ListView) findViewById(R.id.activity_circle_detail_listview);
            circleCommentAdapter = new CircleCommentAdapter(mContext, commentDTOList, replayView);
            commentListView.setAdapter(circleCommentAdapter);

            circleDynamicViewHold.functionCommentsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The input opens only when checkInfoPerfectAndGo returns true; before showing
                    // it, the reply target is reset to the post itself.
                    if (JumpActivityUtil.checkInfoPerfectAndGo(mContext)) {
                        replayView.setCommect(circleDynamicDTO);
                        replayView.showInput();
                    }
                }
            });

            scrollView = (ScrollView) findViewById(R.id.activity_circle_detail_scrollview);

            // Both bottom callbacks ask for the next comment page, and getCommentList's guards
            // drop calls while a request is running or before the first batch is in, so repeated
            // bottom events send at most one request at a time.
            scrollView.setOnTouchListener(new ScrollBottomListener(scrollView,
                    new ScrollBottomListener.ScrollCallback() {
                        @Override
                        public void onBottom() {
                            getCommentList("" + circleDynamicDTO.getCid(), ""
                                    + circleDynamicDTO.getMid());
                        }

                        @Override
                        public void onBottomLast() {
                            getCommentList("" + circleDynamicDTO.getCid(), ""
                                    + circleDynamicDTO.getMid());
                        }

                        @Override
                        public void onScroll() {
                            if (replayView != null) replayView.hideAllInput();
                        }
                    }));
            praiseTextView = (TextView) findViewById(R.id.activity_circle_detail_praise_number);
            commentTextView = (TextView) findViewById(R.id.activity_circle_detail_comment_number);
            praiseLayout = (LinearLayout) findViewById(R.id.activity_circle_detail_praise_layout);
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CirclePraiseActivity.goActivity(mContext, circleDynamicDTO.getMid());
                }
            });

            praiseLayoutAll = (RelativeLayout) findViewById(R.id
                    .activity_circle_detail_praise_layout_all);
            loadMore = (TextView) findViewById(R.id.activity_circle_detail_more);
            // Fills the counters once all the views they touch have been found.
            setViewData();
        }
    }

    /**
     * Shows pc and cc through format strings, and uses cc alone to choose between the comment list
     * layout and the empty-comments layout; e.g. when the last comment is deleted and cc drops to
     * 0, the empty layout replaces the list.
     */
    private void setViewData() {
        praiseTextView.setText(String.format(getString(R.string.circle_detail_praise_number),
                circleDynamicDTO.getPc()));
        commentTextView.setText(String.format(getString(R.string.circle_detail_comment_number),
                circleDynamicDTO.getCc()));
        if (circleDynamicDTO.getCc() > 0) {
            findViewById(R.id.activity_circle_detail_comment_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_circle_detail_comment_no_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_circle_detail_comment_no_layout).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.activity_circle_detail_comment_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the avatar strip from scratch out of praiseDTOList, so praisePraseInfo must have
     * filled that list first. With likers, the zan layout turns INVISIBLE, keeping its space, and
     * the strip is shown; with none, the zan layout shows and the strip container is GONE.
     */
    private void setPraiseLayout() {
        praiseLayout.removeAllViews();
        if (praiseDTOList.size() > 0) {
            findViewById(R.id.activity_circle_detail_zan_layout).setVisibility(View.INVISIBLE);
            praiseLayoutAll.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < praiseDTOList.size(); i++) {
                View view = inflater.inflate(R.layout.activity_circle_detail_praise_image, null);
                // The view field ends up holding only the last avatar inflated.
                this.view = (ImageView) view.findViewById(R.id.activity_circle_detail_praise_image);
                ImageLoader.display(praiseDTOList.get(i).getPerp(), this.view, 1);
                // Each handler captures its own index and reads the list when clicked, then opens
                // MyDynamicActivity with that liker's id, name, portrait and sex.
                final int temp = i;
                this.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDynamicActivity.goActivity(mContext,
                                praiseDTOList.get(temp).getPerid(),
                                praiseDTOList.get(temp).getPern(),
                                praiseDTOList.get(temp).getPerp(),
                                praiseDTOList.get(temp).getPersex());
                    }
                });
                praiseLayout.addView(view);
            }
        } else {
            findViewById(R.id.activity_circle_detail_zan_layout).setVisibility(View.VISIBLE);
            praiseLayoutAll.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞操作
     */
    public void doPraise(){
        // Changes neither hp nor pc itself: setViewData shows whatever pc holds now, and hp picks
        // the branch below.
        isHasModify = true;
        setViewData();
        if (circleDynamicDTO.getHp() == 0) {
            // With hp 0, the first liker whose id equals the last user id is removed and the strip
            // is redrawn; if none matches, the strip is left as it was.
            for (int i = 0; i < praiseDTOList.size(); i++) {
                if (praiseDTOList.get(i).getPerid() == PreferncesBasicInfo.getLastUserId()) {
                    praiseDTOList.remove(i);
                    setPraiseLayout();
                    break;
                }
            }
        } else {
            // Otherwise the current user is appended only while fewer than five likers are listed;
            // e.g. with 5 already shown, the counts refresh but no avatar is added.
            if (praiseDTOList.size() < 5) {
                UserInfoDTO userInfoDTO = PreferncesUserInfo.getUserInfo();
                CirclePraiseDTO praise = new CirclePraiseDTO();
                praise.setPersex(userInfoDTO.getSex());
                praise.setPerp(userInfoDTO.getPortrait());
                praise.setPern(userInfoDTO.getUser_name());
                praise.setPerid(PreferncesBasicInfo.getLastUserId());
                praiseDTOList.add(praise);
                setPraiseLayout();
            }
        }
    }


    private void initReplay() {
        replayLayout = (LinearLayout) findViewById(R.id.fragment_circle_list_view_comment_layout);
        replayView = new ReplayView(mContext, replayLayout);
        replayView.setCommect(circleDynamicDTO);
        replayView.setReplayListener(new ReplayView.ReplayListener() {

            @Override
            public void sendRepalyOk(CircleCommentDTO commentDTO) {
                isHasModify = true;
                // New replies go to the top of the list, while paged comments are appended at the
                // end.
                commentDTOList.add(0, commentDTO);
                circleCommentAdapter.notifyDataSetChanged();
                // cc is raised first, so the card row refreshed through the control and the detail
                // counters both show the new count.
                circleDynamicDTO.setCc(circleDynamicDTO.getCc() + 1);
                circleDynamicControl.reViewCommentOrPraise(circleDynamicViewHold,
                        circleDynamicDTO);
                setViewData();
            }

            @Override
            public void clickDelete(CircleCommentDTO commentDTO) {
                deleteComment(commentDTO);
            }
        });
    }

    /**
     * 获取动态详情,无评论及点赞用户信息时使用
     */
    private void getDetail(String circleId, String messageId) {
        // Used when the post is already drawn: the "less" action returns only the comments and
        // praisers under result. Errors are ignored, leaving both lists empty.
        BeanGetDynamicDetail beanGetDynamicDetail = new BeanGetDynamicDetail();
        beanGetDynamicDetail.setCircle_id(circleId);
        beanGetDynamicDetail.setActionName("message/detail/less/");
        beanGetDynamicDetail.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGetDynamicDetail.setMessage_id(messageId);
        RCRequestNetwork.NetWorkGetData(mContext, beanGetDynamicDetail,
                Request.Method.GET,
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // When non-empty, this first batch moves page from 0 to 1, which unlocks
                        // paging on scroll.
                        parseCommentInfo(result.optJSONArray("comments"));
                        praisePraseInfo(result.optJSONArray("praisers"));
                    }

                    @Override
                    public void getDataErrorListener(String errorInfo, int type) {

                    }
                });
    }

    /**
     * 获取动态详情,无该动态信息时使用
     */
    private void getDetailAll(String circleId, String messageId) {
        // Used when only ids are known: the full action also returns the post itself under
        // "message".
        BeanGetDynamicDetail beanGetDynamicDetail = new BeanGetDynamicDetail();
        beanGetDynamicDetail.setCircle_id(circleId);
        beanGetDynamicDetail.setActionName("message/detail/");
        beanGetDynamicDetail.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGetDynamicDetail.setMessage_id(messageId);
        RCRequestNetwork.NetWorkGetData(mContext, beanGetDynamicDetail,
                Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        parseInfo(result.optJSONObject("message"));
                        // parseInfo assigns the field only for a live post. When the message is
                        // absent or flagged as deleted, the field stays null and the arrays are
                        // skipped, because initView never ran.
                        if (circleDynamicDTO == null) {
                            return;
                        }
                        parseCommentInfo(result.optJSONArray("comments"));
                        praisePraseInfo(result.optJSONArray("praisers"));
                    }

                    @Override
                    public void getDataErrorListener(String errorInfo, int type) {

                    }
                });
    }

    /**
     * 加载评论列表
     */
    private void getCommentList(String circleId, String messageId) {
        // A request goes out only when more pages are allowed, none is running, and the first
        // batch has already moved page past 0.
        if (hasMore && !loading) {
            if (page > 0) {
                // Set before the request, so a second bottom event during it is ignored.
                loading = true;
                loadMore.setText(getString(R.string.loading));
                BeanGetComment beanGetComment = new BeanGetComment();
                beanGetComment.setCircle_id(circleId);
                beanGetComment.setActionName("message/comment/");
                beanGetComment.setToken(PreferncesBasicInfo.getAppLastToken());
                beanGetComment.setMessage_id(messageId);
                // Sends the current counter: 1 after the first detail batch, then 2, and so on as
                // each batch is parsed.
                beanGetComment.setPn("" + page);
                RCRequestNetwork.NetWorkGetData(mContext, beanGetComment, Request.Method.GET,
                        new IResponseData() {

                            @Override
                            public void getDataSucceedListener(JSONObject jsonObject) {
                                // Here result is the comment array itself, not an object as in the
                                // detail responses.
                                JSONArray jsonArray = jsonObject.optJSONArray("result");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    parseCommentInfo(jsonArray);
                                    loading = false;
                                    loadMore.setText(getString(R.string.load_more));
                                } else {
                                    // An empty page hides the footer and leaves loading true,
                                    // which stops every later page request.
                                    loadMore.setText(getString(R.string.no_more));
                                    loadMore.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void getDataErrorListener(String errorInfo, int type) {
                                // Cleared on failure so the next bottom event retries the same
                                // page.
                                loading = false;
                            }
                        });
            }
        }
    }

    private void parseCommentInfo(JSONArray result) {
        // With an empty array and a footer present, only the footer is hidden and page stays
        // unchanged. Otherwise each element becomes a comment appended at the end, page grows by
        // one, and the adapter is notified.
        if (result.length() <= 0&&loadMore!= null) {
            loadMore.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < result.length(); i++) {
                CircleCommentDTO commentDTO = new CircleCommentDTO();
                JSONObject info = result.optJSONObject(i);
                commentDTO.setCerid(info.optLong("cerid"));
                commentDTO.setCid(info.optLong("cid"));
                commentDTO.setCern(info.optString("cern"));
                commentDTO.setCerp(info.optString("cerp"));
                commentDTO.setCersex(info.optInt("cersex"));
                commentDTO.setCom(info.optString("com"));
                commentDTO.setCt(info.optLong("ct"));
                commentDTO.setRid(info.optLong("rid"));
                commentDTO.setRn(info.optString("rn"));
                commentDTOList.add(commentDTO);
            }
            page++;
            circleCommentAdapter.notifyDataSetChanged();
        }

    }

    private void praisePraseInfo(JSONArray result) {
        // Replaces the whole liker list instead of appending, so each detail response gives a
        // fresh strip.
        praiseDTOList = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            CirclePraiseDTO praiseDTO = new CirclePraiseDTO();
            JSONObject info = result.optJSONObject(i);
            praiseDTO.setPerid(info.optLong("perid"));
            praiseDTO.setPern(info.optString("pern"));
            praiseDTO.setPerp(info.optString("perp"));
            praiseDTO.setPersex(info.optInt("persex"));
            praiseDTOList.add(praiseDTO);
        }
        setPraiseLayout();
    }

    private void parseInfo(JSONObject jsonObject) {
        // With no message object, a toast is shown and the field stays null; the screen stays
        // open.
        if (jsonObject == null) {
            DYUtilToast.Center(mContext, getString(R.string.dynamic_error_is_dismiss), false);
        } else {
            CircleDynamicDTO circleDynamicDTO = new CircleDynamicDTO();
            // mid and mseq are read before the deleted check, but the new object is dropped when
            // the post is deleted.
            circleDynamicDTO.setMid(jsonObject.optLong("mid"));
            circleDynamicDTO.setMseq(jsonObject.optLong("mseq"));
            if (jsonObject.optInt("de") == 1) {
                DYUtilToast.Center(mContext, getString(R.string.dynamic_error_is_delete), false);
                finishActivity();
            } else {
                circleDynamicDTO.setCc(jsonObject.optInt("cc"));
                circleDynamicDTO.setStar(jsonObject.optInt("star"));
                circleDynamicDTO.setCid(jsonObject.optInt("cid"));
                circleDynamicDTO.setDe(jsonObject.optInt("de"));
                circleDynamicDTO.setHp(jsonObject.optInt("hp"));
                // An empty i string leaves the image list unset, since "".split(",") would give
                // one empty entry; "a,b" gives two entries.
                if (!jsonObject.optString("i").equals("")) {
                    circleDynamicDTO.setI(Arrays.asList(jsonObject.optString("i").split(",")));
                }
                circleDynamicDTO.setM(jsonObject.optString("m"));
                circleDynamicDTO.setIsShowTextAll(SmileUtils.textCount(circleDynamicDTO.getM(), 4));
                circleDynamicDTO.setPc(jsonObject.optInt("pc"));
                circleDynamicDTO.setPid(jsonObject.optLong("pid"));
                circleDynamicDTO.setPn(jsonObject.optString("pn"));
                circleDynamicDTO.setPp(jsonObject.optString("pp"));
                circleDynamicDTO.setPsex(jsonObject.optInt("psex"));
                circleDynamicDTO.setPt(jsonObject.optLong("pt"));
                circleDynamicDTO.setIpType(NineImageView.getLayoutStyle(jsonObject.optString("ip")));
                //解析圈子动态相关任务
                JSONArray jsonArray = jsonObject.optJSONArray("ti");
                List<UserTaskInfoDTO> userTaskInfoDTOList = new ArrayList<>();
                // A missing ti array gives an empty task list.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    UserTaskInfoDTO taskInfoDTO = new UserTaskInfoDTO();
                    JSONObject resultInfo = jsonArray.optJSONObject(i);
                    taskInfoDTO.setTask_id(resultInfo.optInt("tid"));
                    taskInfoDTO.setTarget_desc(resultInfo.optString("tgd"));
                    taskInfoDTO.setTarget_id(resultInfo.optInt("tgid"));
                    taskInfoDTO.setTask_name(resultInfo.optString("tn"));
                    userTaskInfoDTOList.add(taskInfoDTO);
                }
                circleDynamicDTO.setTaskList(userTaskInfoDTOList);
                // The field is assigned only after the post is fully parsed, and initView then
                // builds the card and lists from it.
                this.circleDynamicDTO = circleDynamicDTO;
                initView();
            }
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment(final CircleCommentDTO commentDTO) {
        BeanDeleteComment beanDeleteComment = new BeanDeleteComment();
        beanDeleteComment.setActionName("message/comment/");
        // The comment's cid is sent as comment_id and matched again below to find the local entry.
        beanDeleteComment.setComment_id("" + commentDTO.getCid());
        beanDeleteComment.setToken(PreferncesBasicInfo.getAppLastToken());
        beanDeleteComment.setMessage_id("" + circleDynamicDTO.getMid());
        beanDeleteComment.setCommenter_id("" + commentDTO.getCerid());
        RCRequestNetwork.NetWorkGetData(mContext, beanDeleteComment,
                Request.Method.DELETE, new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        isHasModify = true;
                        // Only the first comment with that cid is removed; with no match, only the
                        // modified flag changes.
                        for (int i = 0; i < commentDTOList.size(); i++) {
                            if (commentDTOList.get(i).getCid() == commentDTO.getCid()) {
                                commentDTOList.remove(i);
                                // cc never drops below 0; e.g. cc 0 stays 0.
                                circleDynamicDTO.setCc(circleDynamicDTO.getCc() > 0 ? circleDynamicDTO
                                        .getCc() - 1 : 0);
                                circleCommentAdapter.notifyDataSetChanged();
                                setViewData();
                                break;
                            }
                        }
                    }

                    @Override
                    public void getDataErrorListener(String errorInfo, int type) {
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI, so share flows started from this screen
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
