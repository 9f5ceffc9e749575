/*
 * Shows the signed-in user's profile from SessionManager and routes each row tap to the screen
 * that edits it. When an editor returns RESULT_OK, the matching label is refreshed from the
 * session. Changing the avatar runs in steps: a chooser dialog starts either a gallery pick or a
 * camera capture. onActivityResult then loads the chosen image through Glide at 200 by 200,
 * saveFile writes it as PNG over mCurrentPhotoPath, and upload sends that file and stores the
 * returned URL in the session and the local database. mCurrentPhotoPath is shared along this path,
 * so a fresh file must exist before the camera starts or a pick is saved. Logout clears the
 * session and finishes the app's listed activities behind a login screen.
 */
package com.galmetro.www.ui.activity.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetro.www.R;
import com.galmetro.www.ui.activity.login.AgreementActivity;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.galmetro.www.ui.dialog.CheckHeadTypeDialog;
import com.ixvavia.base.bean.UserInfo;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.newapi.UserApi;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息页
public class PersonalMsgActivity extends LibraryActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each value
     * must stay distinct.
     */
    public static final int REQUEST_CODE_NAME = 1;
    public static final int REQUEST_CODE_GENDER = 2;
    private static final int REQUEST_CODE_CHECK_IMAGE = 3;
    private static final int REQUEST_CODE_CAMERA = 5;
    public static final int REQUEST_CODE_PAY_VIP = 6;
    public static final int REQUEST_CODE_CROP_PHOTO = 7;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick_name)
    QTextView tvNickName;
    @BindView(R.id.tv_phone)
    QTextView tvPhone;
    @BindView(R.id.tv_gender)
    QTextView tvGender;

    /**
     * Absolute path of the current temp image in the cache dir. createImageFile sets it, the
     * camera and crop branches load from it, and saveFile overwrites the file in place.
     */
    private String mCurrentPhotoPath;

    private CheckHeadTypeDialog checkHeadTypeDialog;
    /**
     * Gallery URI from the last pick; the crop branch stops with a toast while it is null.
     */
    private Uri selectedImage;


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.personal_msg);
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // Without a session user there is nothing to show, so the screen closes; the title is
        // already set but no other view is filled.
        if(userInfo==null) {
            finish();
            return;
        }
        tvNickName.setText(userInfo.getUserName());
        tvPhone.setText(userInfo.getPhone());
        ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                .placeHolder(R.drawable.default_portrait)
                .errorDrawable(R.drawable.default_portrait)
                .build();
        // The default portrait is shown while the image loads and when loading fails.
        ImageLoaderProxy.getInstance().showImage(ivHead, userInfo.getHeadImage(), options);

            showGender(userInfo.getGender());
    }

    @OnClick({R.id.iv_back, R.id.ll_user_head, R.id.ll_nick_name, R.id.ll_delete_account,
            R.id.ll_login_pwd, R.id.ll_phone, R.id.tv_logout, R.id.ll_gender,
            R.id.tv_agreement, R.id.ll_vip, R.id.tv_privacy, R.id.iv_head})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user_head:
            case R.id.iv_head:
                changeHeadImage();
                break;
            case R.id.ll_nick_name:
                // Type 1 makes NameChangeActivity save a nickname; the current label text is
                // passed so the field starts filled.
                NameChangeActivity.startAct(this, 1, getString(R.string.nickname_input_plz), getString(R.string.set_nickname), tvNickName.getText().toString(), REQUEST_CODE_NAME);
                break;
            case R.id.ll_gender:
                GenderSetActivity.startAct(this, REQUEST_CODE_GENDER);
                break;
            case R.id.ll_delete_account:
                // The logoff screen opens only after the server check succeeds; a failure shows
                // its message and this screen stays.
                UserApi.logoffCheck(new AHttpCallBack() {
                    @Override
                    public void onFail(int errorCode, String msg, String body) {
                        showFailedDialog(msg);
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        hideLoadingDialog();
                        LogoffActivity.startAct(PersonalMsgActivity.this);
                    }
                });

                break;
            case R.id.ll_login_pwd:
                ChangePasswordActivity.startAct(this);
                break;
            case R.id.ll_phone:
                PhoneActivity.startAct(this);
                break;
            case R.id.ll_vip:
                // When not signed in, a login prompt aimed at LoginPwdActivity is shown instead of
                // the VIP screen.
                if(!SessionManager.getInstance().isLogin())
                    SessionManager.getInstance().showLoginDialog(this, LoginPwdActivity.class);
                else
                    VIPActivity.startAct(this);
                break;
            case R.id.tv_agreement:
                // The agreement row passes 0 and the privacy row passes 1 to the same screen.
                AgreementActivity.startAct(this, 0);
                break;
            case R.id.tv_privacy:
                AgreementActivity.startAct(this, 1);
                break;
            case R.id.tv_logout:
                DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
                dialogHelpUtils.showTipDialog(getString(R.string.logout), getString(R.string.logout_confirm), getString(R.string.cancel),
                        getString(R.string.sure), true, new OnButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int which) {
                                // which == 1 is taken as the confirm choice; any other value
                                // leaves the session as it is.
                                if (which == 1) {
                                    // Logout is requested with no callback, so its outcome is not
                                    // awaited; local session data is cleared right away
                                    // regardless.
                                    UserApi.logout(null);
                                    SessionManager.getInstance().clearUserInfo();
                                    // startActivity only queues the launch, so the login screen is
                                    // not yet created while the loop below finishes the listed
                                    // activities. This activity is then finished explicitly.
                                    Intent intent = new Intent(PersonalMsgActivity.this, LoginPwdActivity.class);
                                    startActivity(intent);
                                    for (Activity activity : ApplicationUtils.getActivityList()) {
                                        activity.finish();
                                    }
                                    finish();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }


    private void changeHeadImage() {
        // Created on first use and reused afterwards, so the listener is attached only once.
        if (checkHeadTypeDialog == null) {
            checkHeadTypeDialog = new CheckHeadTypeDialog();
            checkHeadTypeDialog.setListener(new CheckHeadTypeDialog.SelectListener() {
                @Override
                public void onsure(int type, String value) {
                    // Type 0 opens the gallery and type 1 the camera; other values do nothing.
                    if (type == 0) {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   //系统常量， 启动相册的 Action
                        startActivityForResult(pickPhoto, REQUEST_CODE_CHECK_IMAGE);
                    } else if (type == 1) {
                        takeCamera(REQUEST_CODE_CAMERA);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        checkHeadTypeDialog.show(getSupportFragmentManager(), "PersonalMsgActivity");
    }

    private void takeCamera(int requestCode) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT is added only when a camera app resolves and the temp file was created.
        // createImageFile also records the path that the REQUEST_CODE_CAMERA branch loads later.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this,
                                    getPackageName() + ".fileprovider",
                                    photoFile));
                } else {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            }
        }
        // The capture starts only after the CAMERA runtime permission is granted; a denial shows a
        // toast and launches nothing.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(permissions -> {
                    startActivityForResult(imageCaptureIntent, requestCode);
                })
                .onDenied(permissions -> {
                    ToastHelper.showToast(R.string.camera_error);
                }).start();

    }

    /**
     * This creates an empty file in the app cache dir and records it in mCurrentPhotoPath. It
     * returns null, leaving mCurrentPhotoPath as it was, when the file cannot be created.
     * createTempFile adds a random part between the prefix and ".png", so calls within the same
     * second still get different names.
     */
    private File createImageFile() {
        File imageFile = null;
        imageFile = getCacheDir();
        File image = null;
        try {
            image = File.createTempFile(generateFileName(), ".png",
                    imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Prefix for createTempFile: "PNG_", an eight-digit date, an underscore, a six-digit time and
     * a trailing underscore, 20 characters in all (4 + 8 + 1 + 6 + 1). The date uses the default
     * locale and time zone.
     */
    public static String generateFileName() {
        return "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through with no change.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_NAME) {
                // Passes RESULT_OK on to this screen's own caller so it can refresh, then shows
                // the name NameChangeActivity stored in the session.
                setResult(RESULT_OK);
                tvNickName.setText(SessionManager.getInstance().getUserInfo().getUserName());
            } else if (requestCode == REQUEST_CODE_GENDER) {
                // The label is recomputed from the session's gender, for example 2 shows female.
                showGender(SessionManager.getInstance().getUserInfo().getGender());
            } else if (requestCode == REQUEST_CODE_CHECK_IMAGE) {
                // A pick that returns no intent, or an intent with no URI, is reported and
                // dropped.
                if (data == null) {
                    ToastHelper.showToast(R.string.select_picture_error);
                    return;
                }
                selectedImage = data.getData();
                if (selectedImage == null) {
                    ToastHelper.showToast(R.string.select_picture_error);
                    return;
                }
                // This is called for its side effect: a fresh mCurrentPhotoPath that saveFile will
                // write the picked image into. Without one the pick is dropped.
                if (createImageFile() == null) return;
                SimpleTarget<BitmapDrawable> simpleTarget = new SimpleTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
                        saveFile(resource.getBitmap());
                    }
                };
                // Glide decodes the source, scales and center-crops it to 200 by 200, and caches
                // both the original and the result on disk. The bitmap in onResourceReady is
                // therefore the 200 by 200 image that saveFile uploads.
                RequestOptions options = new RequestOptions().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                // Glide.with(this) ties the load to this activity's lifecycle, so the request is
                // cleared if the activity is destroyed first.
                Glide.with(this).as(BitmapDrawable.class).load(selectedImage).apply(options).into(simpleTarget);
            } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
                // This branch needs a prior gallery selection, but it loads the file at
                // mCurrentPhotoPath rather than selectedImage.
                if (selectedImage == null) {
                    ToastHelper.showToast(R.string.select_picture_error);
                    return;
                }
                SimpleTarget<BitmapDrawable> simpleTarget = new SimpleTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
                        saveFile(resource.getBitmap());
                    }
                };
                RequestOptions options = new RequestOptions().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                Glide.with(this).as(BitmapDrawable.class).load(mCurrentPhotoPath).apply(options).into(simpleTarget);
            }else if(requestCode==REQUEST_CODE_CAMERA){
                SimpleTarget<BitmapDrawable> simpleTarget = new SimpleTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
                        saveFile(resource.getBitmap());
                    }
                };
                RequestOptions options = new RequestOptions().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                // The camera wrote the full photo to mCurrentPhotoPath through EXTRA_OUTPUT. It is
                // reloaded here at 200 by 200, and saveFile then replaces that same file with the
                // smaller PNG.
                Glide.with(this).as(BitmapDrawable.class).load(mCurrentPhotoPath).apply(options).into(simpleTarget);
            }
        }
    }

    private void saveFile(Bitmap bitmap) {
        // Writes over whatever is at mCurrentPhotoPath: the empty temp file from a pick, or the
        // full-size photo from the camera.
        File file = new File(mCurrentPhotoPath);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored. flush and sync push the bytes
            // to storage before the file is read for upload.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.getFD().sync();
            }
            // Reached only when opening and writing did not throw; an IOException skips the upload
            // and shows the save-failed toast instead.
            upload(file.getAbsolutePath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showToast("保存失败，请检查是否授予应用权限");
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showToast("保存失败，请检查是否授予应用权限");
        } finally {
            // The stream is closed on every path; a failure to close is only logged.
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void upload(String headImgPath) {
        File file = new File(headImgPath);
        UserApi.uploadHeadImg(file, new AHttpCallBack() {
            @Override
            public void onFail(int errorCode, String msg, String body) {
                showFailedDialog(msg);
            }

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String result, String msg) {
                // The success dialog appears before parsing. A JSONException below therefore
                // leaves the message up while the session, database and view keep the old avatar.
                showSuccessDialog(msg);
                try {
                    // A body that is not a JSON object throws here. A missing avatarUrl does not
                    // throw, since optString returns a default string.
                    JSONObject jsonObject = new JSONObject(result);
                    //获取图片地址
                    String headImage = jsonObject.optString("avatarUrl");
                    SessionManager.getInstance().getUserInfo().setHeadImage(headImage);
                    DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());    //插入本地
                    // Reloads the header image from the new URL with no placeholder options.
                    ImageLoaderProxy.getInstance().showImage(ivHead, headImage, null);
                    // Tells this screen's caller that the profile changed.
                    setResult(RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Maps the stored gender code to a label: 1 is male, 2 is female, and anything else, for
     * example 0, is unknown.
     */
    private void showGender(int gender) {
        switch (gender) {
            case 1:
                tvGender.setText(R.string.male);
                break;
            case 2:
                tvGender.setText(R.string.female);
                break;
            default:
                tvGender.setText(R.string.unknown);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels, through the shared HTTP proxy, any pending request tagged "getUserServiceDate"
        // before the activity is torn down.
        HttpRequestProxy.getInstance().cancel("getUserServiceDate");
        super.onDestroy();
    }


    /**
     * 跳转个人信息页
     */
    public static void startAct(Activity activity, int requestCode) {
        // The caller gets this screen's result under requestCode; it becomes RESULT_OK after a
        // nickname change or a successful avatar upload.
        Intent intent = new Intent(activity, PersonalMsgActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转个人信息页
     */
    public static void startAct(Fragment fragment, int requestCode) {
        // Fragment variant: the result goes to the fragment's own onActivityResult. The fragment
        // must be attached so that getContext() is non-null.
        Intent intent = new Intent(fragment.getContext(), PersonalMsgActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
