/*
 * Shows one kind of record list at a time, loaded page by page from ControlApi.getLog. Three tabs
 * switch the kind and slide an indicator line under the chosen tab. The fields type, page, datas,
 * totalSize and recordAdapter are shared by every load path. A refresh or tab switch resets page
 * to 1 and replaces datas, while load-more increments page and appends to the same list. initView
 * picks the starting indicator from type so the first tab click has a line to slide from. Deleting
 * all records of the current type goes through a confirmation dialog and then reloads the first
 * page.
 */
package com.galmetro.www.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.adapter.RecordAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvavia.base.bean.RecordBean;
import com.ixvavia.base.newapi.ControlApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionRecordActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_back)
    View ivBack;
    @BindView(R.id.rv_data)
    XRecyclerView rvData;
    @BindView(R.id.iv_control_line)
    ImageView ivControlLine;
    @BindView(R.id.iv_server_line)
    ImageView ivServerLine;
    @BindView(R.id.iv_warn_line)
    ImageView ivWarnLine;
    @BindView(R.id.iv_empty_view)
    TextView ivEmptyView;
    @BindView(R.id.tv_delete_log)
    TextView tvDeleteLog;
    @BindView(R.id.ll_title)
    View title;
    /**
     * Indicator line currently visible; each tab click animates from it and then replaces it, so
     * it is meant to point at one of the three line views.
     */
    View selectedLine;
    private static final String TAG = "OptionRecordActivity";

    /**
     * One-based page number of the last page requested; reset to 1 on refresh and tab switch,
     * raised on load-more and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; refresh clears and refills it, load-more appends to it,
     * and notifyDataSetChanged announces both.
     */
    private List<RecordBean.LogBean> datas = new ArrayList<>();
    private RecordAdapter recordAdapter;
    private boolean isRefresh = false;
    /**
     * Total record count reported by the last successful response, left unchanged when the body
     * fails to parse as JSON.
     */
    private int totalSize;
    /**
     * Record kind sent to getLog and deleteLog; the tab clicks set it to "control", "service" or
     * "alarm".
     */
    private String type = "control";

    @Override
    public int getLayoutId() {
        return R.layout.activity_option_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("消息查询");
        // The line matching the starting type becomes the initial indicator; with the default
        // "control" that is ivControlLine.
        if ("control".equals(type)) {
            selectedLine = ivControlLine;
        } else if ("alarm".equals(type)) {
            selectedLine = ivWarnLine;
        } else {
            selectedLine = ivServerLine;
        }
        initListener();
        getDataFromNet();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh reloads from page 1, while reaching the end of the list asks for the
        // next page.
        rvData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                getMoreDataFromNet();
            }
        });

        tvDeleteLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelpUtils(OptionRecordActivity.this).showTipDialog("记录删除", "是否删除全部历史记录", "取消", "删除", true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int buttonIndex) {
                        // Index 1 is taken as the confirming button; the delete also needs a
                        // logged-in session and a non-empty latest device MAC, otherwise the
                        // dialog closes with no request.
                        if (buttonIndex == 1) {
                            if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                                delLog();
                            }
                        }
                    }
                });
            }
        });
    }

    private void delLog() {
        ControlApi.deleteLog(type, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在删除记录...");
            }

            @Override
            public void onSuccess(String body, String msg) {
                showSuccessDialog(msg);
                // After a successful delete the first page is reloaded so the list or the empty
                // view reflects the server.
                getDataFromNet();
            }

            @Override
            public void onFail(int code, String msg, String error) {
                showFailedDialog(msg);
            }
        });
    }

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, OptionRecordActivity.class));
    }

    private void getDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            // Each full load restarts paging so a later load-more asks for page 2.
            page = 1;
            ControlApi.getLog(page, type, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String body, String msg) {
                    hideLoadingDialog();
                    isRefresh = false;
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // optInt yields 0 when the field is absent or not numeric; a malformed
                        // body skips this assignment, and the Gson decoding below decides what is
                        // shown.
                        totalSize = jsonObject.optInt("totalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordBean recordBean = GsonUtils.decodeJSON(body, RecordBean.class);

                    // A null bean, a null log list or an empty list all switch to the empty view
                    // instead of the list.
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        ivEmptyView.setVisibility(View.GONE);
                        title.setVisibility(View.VISIBLE);
                        rvData.setVisibility(View.VISIBLE);
                        datas.clear();
                        datas.addAll(recordBean.getLogs());
                        // The adapter and layout manager are created once, on the first non-empty
                        // result; later results only refill datas and notify.
                        if (recordAdapter == null) {
                            LinearLayoutManager manager = new LinearLayoutManager(OptionRecordActivity.this);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            rvData.setLayoutManager(manager);
                            rvData.setRefreshProgressStyle(22);
                            rvData.setLoadingMoreProgressStyle(25);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ivEmptyView.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                        rvData.setVisibility(View.GONE);
                    }
                    // Runs on both the filled and the empty branch, and onFail does the same, so
                    // the pull-to-refresh header stops in every case.
                    rvData.refreshComplete();
                }

                @Override
                public void onFail(int code, String msg, String error) {
                    hideLoadingDialog();
                    Log.e("TAG", "onFail" + error);
                    isRefresh = false;
                    rvData.refreshComplete();
                    ToastHelper.showToast(msg);
                }
            });
        } else {
            title.setVisibility(View.GONE);
            rvData.setVisibility(View.GONE);
            ivEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the next page. Stops early with a toast when `totalSize` equals the adapter count.
     */
    private void getMoreDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            // With totalSize 25 and 25 items shown, no request is made; when recordAdapter is
            // still null the check is skipped and the next page is requested anyway.
            if (recordAdapter != null && totalSize == recordAdapter.getItemCount()) {
                ToastHelper.showToast("已加载全部数据");
                rvData.loadMoreComplete();
                return;
            }
            // Incremented before the request, so from page 1 this asks for page 2.
            page++;
            ControlApi.getLog(page, type, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String body, String msg) {
                    hideLoadingDialog();
                    Log.e("TAG", "onSuccess" + body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        totalSize = jsonObject.optInt("totalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordBean recordBean = GsonUtils.decodeJSON(body, RecordBean.class);
                    // An empty page appends nothing, but loadMoreComplete below still runs so the
                    // footer stops loading.
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        datas.addAll(recordBean.getLogs());
                        if (recordAdapter == null) {
                            LinearLayoutManager manager = new LinearLayoutManager(OptionRecordActivity.this);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            rvData.setLayoutManager(manager);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }
                    }

                    rvData.loadMoreComplete();
                }

                @Override
                public void onFail(int code, String msg, String error) {
                    Log.e("TAG", "onFail" + error);
                    hideLoadingDialog();
                    // Undoes the increment so a retried load-more asks for the same page again.
                    page--;
                    rvData.loadMoreComplete();
                    ToastHelper.showToast(msg);
                }
            });
        } else {
            // Not logged in: no request is made, but the load-more footer is still released after
            // a one-second delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvData.loadMoreComplete();
                }
            }, 1000);
        }
    }


    @Override
    @OnClick({R.id.tv_control, R.id.tv_server, R.id.tv_warn})
    public void onClick(View view) {

        if (view.getId() == R.id.tv_control) {
            // The slide runs only when another tab's line is showing; the type, page and reload
            // below happen even on a repeat click of the active tab.
            if (selectedLine != ivControlLine) {
                startAnim(selectedLine, ivControlLine);
            }
            type = "control";
            page = 1;
            selectedLine = ivControlLine;
            tvSubTitle.setText("控制类消息");
            getDataFromNet();
        } else if (view.getId() == R.id.tv_server) {
            if (selectedLine != ivServerLine) {
                startAnim(selectedLine, ivServerLine);
            }
            page = 1;
            type = "service";
            selectedLine = ivServerLine;
            tvSubTitle.setText("服务类消息");
            getDataFromNet();
        } else if (view.getId() == R.id.tv_warn) {
            if (selectedLine != ivWarnLine) {
                startAnim(selectedLine, ivWarnLine);
            }
            page = 1;
            type = "alarm";
            selectedLine = ivWarnLine;
            tvSubTitle.setText("报警类消息");
            getDataFromNet();
        }
    }

    /**
     * Slides fromView horizontally onto toView's position over 500 ms, then swaps which line is
     * visible; does nothing when either view is null or both are the same view.
     */
    private void startAnim(final View fromView, final View toView) {
        if (fromView == null || toView == null) return;
        if (toView == fromView) return;

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500);

        // Slide the current indicator line horizontally to the new tab's position
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toView.getX() - fromView.getX(), 0, 0);
        animationSet.addAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide ends, the target line is shown and the source hidden, so the
                // indicator appears to have moved under the new tab.
                toView.clearAnimation();
                toView.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fromView.startAnimation(animationSet);
    }
}
