/*
 * Shows the signed-in user's avatar, nickname and signature from the locally stored user record,
 * then refreshes them from the server each time the screen resumes. Taps on the nickname or
 * signature open MineInfoEditActivity, and a tap on the address row opens AddressActivity. An
 * avatar change runs as a chain: pickeImage opens a square-cropping gallery, imageUpLoad
 * Base64-encodes the cropped file off the main thread and uploads it, and userHeadSet registers
 * the returned url. The record in BaseApp.baseSP is the shared state that every server response is
 * merged back into.
 */
package com.belralio.jqphone.ui.mine;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupPhotoSelect;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseFileUtil;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseProgress;

public class MineInfoActivity extends MyBaseActivity {
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.address)
    View address;

    /**
     * Record read at the last onResume; the userInfo callback copies its token and user_id onto
     * the fresh server copy.
     */
    UserBean userBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("个人资料");
    }

    /**
     * Reloading here, rather than once at creation, picks up a nickname or signature that
     * MineInfoEditActivity saved before closing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userBean = BaseApp.baseSP.getUserBean(UserBean.class);
        // With no stored user the screen closes and no server request is made.
        if (userBean == null) baseUtil.stackBack();
        else {
            // Cached values are shown at once, and userInfo overwrites them when the server
            // answers.
            setInfo(userBean);
            userInfo();
        }
    }

    private void setInfo(UserBean userBean) {
        BaseApp.loadByUrl(userBean.head, header);
        nickname.setText(userBean.nickname);
        sign.setText(userBean.sign);
    }

    /**
     * 获取用户信息
     */
    private void userInfo() {
        new MyClient(baseContext).userInfo(new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The parsed response gets the stored token and user_id before it is saved, so the
                // saved record keeps the values held locally, whatever the response carries for
                // them.
                UserBean bean = BaseParserUtil.getObject(object.toString(), UserBean.class);
                bean.token = userBean.token;
                bean.user_id = userBean.user_id;
                BaseApp.baseSP.setUserBean(bean);

                setInfo(bean);
            }
        });
    }

    @OnClick({R.id.header, R.id.nickname, R.id.sign, R.id.address})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.header:
                // Both menu choices open the same gallery picker, and cancelling does nothing.
                new PopupPhotoSelect(baseContext).showMenu(view, new PopupPhotoSelect.OnSelectListener() {
                    @Override
                    public void onTake(View view) {
                        pickeImage();
                    }

                    @Override
                    public void onPick(View view) {
                        pickeImage();
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
                break;
            case R.id.nickname:
                // The edit-type constant is the object MineInfoEditActivity reads to decide which
                // field it edits.
                baseUtil.toActivityWithObject(MineInfoEditActivity.class, MineInfoEditActivity.EDIT_TYPE_NICKNAME);
                break;
            case R.id.sign:
                baseUtil.toActivityWithObject(MineInfoEditActivity.class, MineInfoEditActivity.EDIT_TYPE_SIGN);
                break;
            case R.id.address:
                // 收货地址
                baseUtil.toActivity(AddressActivity.class);
                break;
        }
    }


    private void pickeImage() {
        // Picks a single image and crops it to a 1:1 aspect ratio before any result event is sent.
        RxGalleryFinal.with(baseContext)
                .image()
                .radio()
                .crop()
                .cropWithAspectRatio(1f, 1f)
                .cropHideBottomControls(true)
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        if (imageRadioResultEvent != null) {
                            // The cropped file's path is uploaded, not the original image.
                            String imgPath = imageRadioResultEvent.getResult().getCropPath();
                            BaseLog.i("imgPath=>" + imgPath);
                            imageUpLoad(imgPath);
                        }
                    }
                })
                .openGallery();
    }

    /**
     * 更改头像
     */
    private void userHeadSet(final String url) {
        new MyClient(baseContext).userHeadSet(url, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The stored record is re-read instead of using the field, so only head changes on
                // the latest saved copy.
                UserBean userBean = BaseApp.baseSP.getUserBean(UserBean.class);
                // The record is updated only after the server accepts the url, then the avatar
                // view reloads from it.
                userBean.head = url;
                BaseApp.baseSP.setUserBean(userBean);
                BaseApp.loadByUrl(userBean.head, header);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }


    /**
     * 上传头像
     */
    private void imageUpLoad(final String path) {
        // The progress dialog covers only the Base64 encoding, not the network upload.
        final BaseProgress progress = new BaseProgress(baseContext);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progress != null) progress.show();
            }

            @Override
            protected void onPostExecute(String base64) {
                super.onPostExecute(base64);
                // Dismissed before the upload request starts, so no dialog shows while the upload
                // runs.
                if (progress != null) progress.dismiss();

                new MyClient(baseContext).imageUpLoad(base64, new com.dorrivex.baseproject.network.Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        // The upload response is read as a JSON object, and its "url" entry
                        // becomes the new avatar address.
                        String url = ((JSONObject) object).getString("url");
                        userHeadSet(url);
                    }
                });
            }

            @Override
            protected String doInBackground(Void... params) {
                // Reads the file at path and encodes it as Base64 on a background thread, keeping
                // file I/O off the main thread.
                return BaseFileUtil.getBase64(path);
            }
        }.execute();
    }
}
