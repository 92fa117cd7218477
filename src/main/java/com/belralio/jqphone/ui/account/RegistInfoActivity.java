/*
 * Second registration screen. It takes the phone and code passed in a UserBean from
 * RegistActivity, collects name, password, email, invite code, company name and a company
 * certificate image, and submits them all through MyClient.register. The image follows its own
 * path first: the gallery picker returns a file path, an AsyncTask Base64-encodes the file off the
 * main thread, MyClient uploads it, and the returned URL is kept in companyImgUrl. register
 * refuses to submit until that URL exists, so an upload must succeed before a submit can. On
 * success both registration screens are closed.
 */
package com.belralio.jqphone.ui.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.belralio.jqphone.ui.mine.ServiceAgreementActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseFileUtil;
import com.dorrivex.baseproject.utils.BaseProgress;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class RegistInfoActivity extends MyBaseActivity {

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.invite_code)
    EditText invite_code;
    @BindView(R.id.invite_code_get)
    View invite_code_get;
    @BindView(R.id.company)
    EditText company;
    @BindView(R.id.company_img)
    ImageView company_img;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.submit)
    View submit;

    @Override
    protected int inflateView() {
        return R.layout.activity_regist_info;
    }

    /**
     * Holds the phone and code from the first screen. onInitView calls stackBack instead of
     * showing the form when the bean or either field is missing.
     */
    UserBean userBean;

    @Override
    protected void onInitView() {
        appBar.setCenter("注册申请");
        userBean = baseUtil.getObject(UserBean.class);
        // Without a phone and a code no registration request could be built, so the screen backs
        // out rather than letting the user fill in the form.
        if (userBean == null || userBean.code == null || userBean.phone == null) {
            baseUtil.stackBack();
        } else {
            BaseTextUtil.setEditeTextFilter(password);
        }
    }


    @OnClick({R.id.submit, R.id.invite_code_get, R.id.company_img, R.id.agrement})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.submit:
                register();
                break;
            case R.id.invite_code_get:
                MyClient client = new MyClient(baseContext);
                // Requests an invitation code for the phone from the first screen and only shows
                // the server's message. The invite_code field is never filled in by this code.
                client.invitationCode(userBean.phone, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        BaseToast.showToast(baseContext, message);
                    }
                });
                break;
            case R.id.company_img:
                pickeImage();
                break;
            case R.id.agrement:
                baseUtil.toActivity(ServiceAgreementActivity.class);
                break;
        }
    }

    private void register() {
        // The agreement checkbox is tested first, so while it is unchecked no field error is
        // reported.
        if (!checkBox.isChecked()) {
            BaseToast.showToast(baseContext, "请同意服务协议");
        } else {
            String nameStr = BaseTextUtil.getText(name);
            String passwordStr = BaseTextUtil.getText(password);
            String emailStr = BaseTextUtil.getText(email);
            String inviteStr = BaseTextUtil.getText(invite_code);
            String companyStr = BaseTextUtil.getText(company);
            if (BaseTextUtil.isEmpty(nameStr)) {
                BaseToast.showToast(baseContext, "姓名不能为空");
            } else if (BaseTextUtil.isEmpty(passwordStr)) {
                BaseToast.showToast(baseContext, "密码不能为空");
            } else if (BaseTextUtil.getText(passwordStr).length() < 8) {
                BaseToast.showToast(baseContext, "密码长度不能小于8位");
            } else if (BaseTextUtil.getText(passwordStr).length() > 16) {
                BaseToast.showToast(baseContext, "密码长度不能大于16位");
            } else if (BaseTextUtil.isEmpty(emailStr)) {
                BaseToast.showToast(baseContext, "邮箱不能为空");
            } else if (BaseTextUtil.isEmpty(inviteStr)) {
                BaseToast.showToast(baseContext, "邀请码不能为空");
            } else if (BaseTextUtil.isEmpty(companyStr)) {
                BaseToast.showToast(baseContext, "公司名称不能为空");
            } else if (BaseTextUtil.isEmpty(companyImgUrl)) {
                BaseToast.showToast(baseContext, "营业资格证不能为空");
            } else {
                MyClient client = new MyClient(baseContext);
                // MyClient.register takes its arguments in this order: name, phone, email,
                // password, code, invite, company, image URL.
                client.register(nameStr, userBean.phone, emailStr, passwordStr, userBean.code, inviteStr, companyStr, companyImgUrl, new Callback() {

                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        BaseToast.showToast(baseContext, message);
                        // Passes the simple class names of both registration screens to
                        // destroyActivitys so that both are closed after a successful
                        // registration.
                        List<String> activityList = new ArrayList<>();
                        {
                            activityList.add(RegistActivity.class.getSimpleName());
                            activityList.add(RegistInfoActivity.class.getSimpleName());
                        }
                        baseUtil.destroyActivitys(activityList);
                    }
                });
            }
        }
    }

    private void pickeImage() {
        // Opens a single-selection image gallery that loads images with Picasso. The chosen file's
        // original path is handed to imageUpLoad.
        RxGalleryFinal
                .with(baseContext)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        if (imageRadioResultEvent != null) {
                            String img = imageRadioResultEvent.getResult().getOriginalPath();
                            imageUpLoad(img);
                        }
                    }
                })
                .openGallery();
    }

    /**
     * URL of the uploaded company image, null until an upload succeeds. A later pick and upload
     * replaces it.
     */
    String companyImgUrl;

    private void imageUpLoad(final String path) {
        final BaseProgress progress = new BaseProgress(baseContext);
        // Reading and encoding a file can be slow, so it runs in doInBackground. A progress dialog
        // is shown on the main thread before the work and dismissed after it.
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                if (progress != null) {
                    progress.show();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return BaseFileUtil.getBase64(path);
            }

            protected void onPostExecute(final String base64) {
                super.onPostExecute(base64);
                if (progress != null) {
                    progress.dismiss();
                }
                // The upload starts from onPostExecute, back on the main thread, with the encoded
                // string as its payload.
                MyClient client = new MyClient(baseContext);
                client.imageUpLoad(base64, new Callback() {


                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        // Reads the "url" field of the response's JSON object, keeps it for
                        // register and shows the image in company_img.
                        companyImgUrl = ((JSONObject) object).getString("url");
                        BaseApp.loadByUrl(companyImgUrl, company_img);
                    }
                });
            }
        }.execute();
    }
}
