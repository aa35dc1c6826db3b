/*
 * Base for the app's pages. onCreate runs a fixed sequence: set the layout, bind views, read the
 * intent extras, validate them, then call the header, content and data hooks that subclasses
 * override. It also lazily owns a progress dialog and a DisposableManager shared by requests, and
 * it offers launches for login, the location permission and face capture. A face photo returned by
 * the camera is compressed to JPEG, uploaded as multipart, and the result is shown as a toast.
 * onDestroy dismisses the dialog, disposes pending requests and unbinds views.
 */
package com.veltezo.driver.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.veltezo.driver.module.FaceAccessUploadOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.PermissionUtil;
import com.veltezo.driver.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 所有页面的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All request codes share one onActivityResult, so each must be distinct.
     */
    public static final int REQUEST_LOGIN = 101;
    private static final int REQUEST_FACE_CAPTURE = 102; // 人脸拍照
    private static final int PERMISSION_LOCATION = 103; // 定位授权

    /**
     * Computed per instance, so each subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();
    protected Context mContext;
    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;
    private DisposableManager mDisposableManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentLayout());
        // Binding must follow setContentView so that the annotated views already exist.
        mUnbinder = ButterKnife.bind(this);
        getIntentData(getIntent().getExtras());
        // When validation fails the page finishes before any init hook runs, so the hooks can
        // assume the intent data is present.
        if (!checkInitData()) {
            finish();
            return;
        }
        initHeaderView();
        initContentView();
        initData();
    }

    protected abstract int getContentLayout();

    protected void getIntentData(Bundle bundle) {
    }

    /**
     * 必需的数据缺失时返回false，页面直接关闭
     */
    protected boolean checkInitData() {
        return true;
    }

    protected void initHeaderView() {
    }

    protected void initContentView() {
    }

    protected void initData() {
    }

    /**
     * Empty by default; setViewClickListeners routes clicks here for subclasses to handle.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 本页面作为这些控件的点击监听
     */
    protected void setViewClickListeners(int... ids) {
        // Ids missing from the layout are skipped silently.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public DisposableManager getDisposableManager() {
        // Created on first use, so a page that makes no request allocates none; onDestroy disposes
        // it only if it exists.
        if (mDisposableManager == null) {
            mDisposableManager = new DisposableManager(this);
        }
        return mDisposableManager;
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // Not shown while finishing, and not shown again when already visible, so repeated calls
        // show one dialog.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 打开登录页，结果由请求码101返回
     */
    public void jumpToLogin() {
        // The result arrives in onActivityResult with REQUEST_LOGIN.
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    protected void checkLocationPermission() {
        PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);
    }

    /**
     * 打开相机拍摄人脸照片，返回后上传
     */
    protected void jumpToFaceAccess() {
        // With no EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap under "data",
        // which is what onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FACE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads only when the camera returned OK with a Bitmap in the "data" extra; a cancel or
        // a missing thumbnail is ignored.
        if (requestCode == REQUEST_FACE_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            uploadFace((Bitmap) data.getExtras().get("data"));
        }
    }

    private void uploadFace(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100, written into an in-memory stream that needs no closing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Sent as form field "file" with the filename face.jpg and content type image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "face.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        showProgressDialog();
        // The request runs on the io thread and the callbacks run on the main thread, where the
        // dialog and toast are touched; the observer takes the disposable manager so onDestroy can
        // cancel it.
        RetrofitClient.getInstance().getService().uploadFaceIdentity(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<FaceAccessUploadOutput>(getDisposableManager()) {
                    @Override
                    protected void onSuccess(FaceAccessUploadOutput response) {
                        dismissProgressDialog();
                        // A null response or an empty msg falls back to the fixed success text.
                        String msg = response == null ? null : response.msg;
                        ToastUtils.showToast(BaseActivity.this, TextUtils.isEmpty(msg) ? "人脸照片上传成功" : msg);
                    }

                    @Override
                    protected void onFailed(RestException exception) {
                        dismissProgressDialog();
                        String msg = exception.getMessage();
                        // An empty exception message falls back to the fixed failure text.
                        ToastUtils.showToast(BaseActivity.this, TextUtils.isEmpty(msg) ? "人脸照片上传失败" : msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction avoids leaking the dialog window of a destroyed activity.
        dismissProgressDialog();
        if (mDisposableManager != null) {
            mDisposableManager.dispose();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
