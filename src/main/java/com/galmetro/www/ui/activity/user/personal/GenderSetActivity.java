/*
 * Lets the signed-in user pick a gender and saves it on the server and in the local database.
 * initView reads the current value from the SessionManager user info into gender and highlights
 * the matching image. Tapping a row sets gender to 1 or 2 and swaps the images. The right button
 * refuses to submit while gender is 0; otherwise it calls UserApi.changeGender. On success it
 * writes the value into the session user, stores that object through the user-info DAO, and
 * finishes with RESULT_OK.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

//修改性别
public class GenderSetActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;

    /**
     * Current choice: 1 highlights maleImg and 2 highlights femaleImg. Any other value shows
     * neither, and only 0 blocks submitting.
     */
    private int gender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.gender_set);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText("完成");


        // getUserInfo is dereferenced directly, so this screen needs a session user to exist
        // before it opens.
        gender = SessionManager.getInstance().getUserInfo().getGender();
        if (gender == 2){
            femaleImg.setImageResource(R.drawable.gender_selected);
            maleImg.setImageResource(R.drawable.gender_un_selected);
        } else if (gender ==1) {
            maleImg.setImageResource(R.drawable.gender_selected);
            femaleImg.setImageResource(R.drawable.gender_un_selected);
        }else{
            maleImg.setImageResource(R.drawable.gender_un_selected);
            femaleImg.setImageResource(R.drawable.gender_un_selected);
        }



    }

    @OnClick({R.id.iv_back
            , R.id.tv_right_btn
            , R.id.male_ll
            ,R.id.female_ll
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right_btn:
                // Still 0 only if the stored value was 0 and no row has been tapped since.
                if (gender == 0) {
                    ToastHelper.showToast(R.string.gender_check_plz);
                    return;
                }
                UserApi.changeGender(gender, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String body, String msg) {
                        // The cached session user is updated first, so the object stored on the
                        // next line carries the new value.
                        SessionManager.getInstance().getUserInfo().setGender(gender);
                        DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                        hideLoadingDialog();
                        ToastHelper.showToast(msg);
                        // No data goes back; only the result code tells the caller the change
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFail(int errorCode, String msg, String data) {
                        showFailedDialog(msg);
                    }
                });
                break;

            case R.id.male_ll:
                // The selection stays local until the right button submits it.
                gender = 1;
                maleImg.setImageResource(R.drawable.gender_selected);
                femaleImg.setImageResource(R.drawable.gender_un_selected);
                break;
            case R.id.female_ll:
                gender = 2;
                maleImg.setImageResource(R.drawable.gender_un_selected);
                femaleImg.setImageResource(R.drawable.gender_selected);
                break;
        }
    }

    /**
     * The result arrives in the caller's onActivityResult under requestCode.
     */
    public static void startAct(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GenderSetActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }
}
