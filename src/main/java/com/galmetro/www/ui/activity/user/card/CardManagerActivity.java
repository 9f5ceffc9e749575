/*
 * Shows the user's NFC cards in a pull-to-refresh list and lets the user add or delete cards
 * through CarApi. loadData is the only path that fills the list. It runs when the screen opens, on
 * swipe, after a successful add or delete, and when a request-code-1 result returns OK. Deleting
 * asks for confirmation before the server call. Adding goes through a reused AddCardDialog, and
 * mHandler changes its progress text while the request runs. Each server callback drives the
 * loading, success or failure dialogs of LibraryActivity.
 */
package com.galmetro.www.ui.activity.user.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.galmetro.www.ui.adapter.NFCCardAdapter;
import com.galmetro.www.ui.dialog.AddCardDialog;
import com.google.gson.reflect.TypeToken;
import com.ixvavia.base.bean.NFCCard;
import com.ixvavia.base.newapi.CarApi;
import com.ixvavia.base.utils.maputils.ToastUtil;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardManagerActivity extends LibraryActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_data)
    SwipeRefreshLayout srlData;
    @BindView(R.id.tv_empty)
    QTextView tvEmpty;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_title)
    QTextView tvTitle;

    /**
     * Created once in initView with an empty list; loadData refills that same list instead of
     * replacing the adapter.
     */
    private NFCCardAdapter cardAdapter;
    /**
     * Built on the first tap of the add button and reused afterwards, so its add listener is set
     * only once.
     */
    private AddCardDialog addCardDialog;
    /**
     * Holds only the delayed prompt change posted while a card is being added;
     * removeCallbacksAndMessages(null) in the add callbacks cancels it.
     */
    private Handler mHandler = new Handler();


    /**
     * Asks for confirmation, deletes the card at the given adapter position on the server, and
     * reloads the list on success.
     */
    private void delete(int position) {
        // A position of -1 means no card was picked, so a toast is shown and no dialog opens.
        if (position == -1) {
            ToastUtil.show(this, "请选择需要删除的卡片");
            return;
        }
        new DialogHelpUtils(this)
                .showTipDialog("确认删除卡片吗？",
                        "删除后此卡片不能继续操控车辆",
                        "取消", "确定", true, new OnButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int which) {
                                // 1 为确定按钮
                                if (which == 1) {
                                    // key_id is read from the adapter when the user confirms,
                                    // using the position captured when the delete button was
                                    // tapped.
                                    CarApi.deleteCard(cardAdapter.getData().get(position).key_id, new AHttpCallBack() {
                                        @Override
                                        public void onFail(int status, String description, String body) {
                                            showFailedDialog(description);
                                        }

                                        @Override
                                        public void onStart() {
                                            showLoadingDialog();
                                        }

                                        @Override
                                        public void onSuccess(String response, String msg) {
                                            showSuccessDialog(msg);
                                            // The list is reloaded from the server rather than
                                            // having the row removed locally, so it matches what
                                            // the server now holds.
                                            loadData();
                                        }
                                    });
                                }
                            }
                        });
    }

    /**
     * Fetches the card list and rebuilds the adapter contents; the swipe spinner and the loading
     * dialog are stopped on both success and failure.
     */
    private void loadData() {
        CarApi.getCardList(new AHttpCallBack() {
            @Override
            public void onFail(int status, String description, String body) {
                srlData.setRefreshing(false);
                hideLoadingDialog();
                ToastUtil.show(CardManagerActivity.this, description);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String response, String msg) {
                srlData.setRefreshing(false);
                hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The cards arrive as a JSON array inside the nfc_keys field and are decoded
                    // with Gson into a List of NFCCard.
                    List<NFCCard> nfcCards = GsonUtils.decodeJSON(jsonObject.optString("nfc_keys"), new TypeToken<List<NFCCard>>() {
                    }.getType());
                    // For example, if two cards come back, the list is shown with exactly those
                    // two rows; a null or empty result hides the list and shows the empty text
                    // instead.
                    if (nfcCards != null && nfcCards.size() > 0) {
                        rvData.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        // Clearing and then calling addAll keeps the adapter bound to its own list
                        // instance, and notifyDataSetChanged redraws every row.
                        cardAdapter.getData().clear();
                        cardAdapter.getData().addAll(nfcCards);
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        rvData.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, CardManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvRightBtn.setText("添加卡片");
        tvRightBtn.setVisibility(View.VISIBLE);
        tvTitle.setText("卡片管理");
        // The adapter must exist before loadData runs, because the load callbacks write into
        // cardAdapter.getData().
        rvData.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new NFCCardAdapter(new ArrayList<>());
        rvData.setAdapter(cardAdapter);
        loadData();
        srlData.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        cardAdapter.setOnDeleteClick(new NFCCardAdapter.OnDeleteClick() {
            @Override
            public void onDeleteClick(int position) {
                delete(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 triggers a reload; any other code, or a cancelled
        // result, leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // The dialog and its listener are created on first use; later taps show the same
                // instance again.
                if (addCardDialog == null) {
                    addCardDialog = new AddCardDialog();
                    addCardDialog.setOnAddClick(new AddCardDialog.OnAddClick() {
                        @Override
                        public void onAddClick(String sn) {
                            // An empty card name is rejected with a toast before any request is
                            // sent.
                            if (TextUtils.isEmpty(sn)) {
                                ToastUtil.show(CardManagerActivity.this, "请输入卡片名称");
                                return;
                            }
                            CarApi.addCard(sn, new AHttpCallBack() {
                                @Override
                                public void onFail(int status, String description, String body) {
                                    addCardDialog.dismiss();
                                    // Drops the pending swipe-card prompt so it cannot appear
                                    // after the failure is shown.
                                    mHandler.removeCallbacksAndMessages(null);
                                    showFailedDialog(description);
                                }

                                @Override
                                public void onStart() {
                                    // The loading text starts as a communication message; if no
                                    // result has arrived after 2000 ms, it changes to a prompt
                                    // asking the user to swipe the card.
                                    showLoadingDialog("正在通讯");
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog("请刷卡");
                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onSuccess(String response, String msg) {
                                    addCardDialog.dismiss();
                                    // Does the same cleanup as the failure path, then reloads the
                                    // list so the new card appears.
                                    mHandler.removeCallbacksAndMessages(null);
                                    showSuccessDialog(msg);
                                    loadData();
                                }
                            });
                        }
                    });
                }
                addCardDialog.show(getSupportFragmentManager(), "CardManager");
                break;
        }
    }
}
