/*
 * Edits one text field of the stored user profile, either the nickname or the signature, chosen by
 * the string the caller passes in. onInitView picks the title, the prefilled text and the length
 * limit for that field. Confirm sends only the chosen field to the server, with the other argument
 * null. On success it writes the same value into the stored record and closes, so MineInfoActivity
 * shows the new value on resume.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

/**
 * 修改用户信息
 */
public class MineInfoEditActivity extends MyBaseActivity {
    public static final String EDIT_TYPE_NICKNAME = "1";
    public static final String EDIT_TYPE_SIGN = "2";
    /**
     * The default is replaced in onInitView by the caller's object; a value matching neither
     * constant leaves the input untitled and empty.
     */
    private String editType = EDIT_TYPE_NICKNAME;

    @BindView(R.id.content)
    EditText editText;
    @BindView(R.id.confirm)
    View confirm;

    UserBean userBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_mine_info_edit;
    }

    @Override
    protected void onInitView() {
        editType = baseUtil.getObject(String.class);
        userBean = BaseApp.baseSP.getUserBean(UserBean.class);
        if (userBean == null) baseUtil.stackBack();
        else if (MineInfoEditActivity.EDIT_TYPE_NICKNAME.equals(editType)) {
            appBar.setCenter("修改昵称");
            editText.setText(userBean.nickname);
            // Nicknames are capped at 15 characters and signatures at 30.
            BaseTextUtil.setEditTextMaxLenght(editText, 15);
        } else if (MineInfoEditActivity.EDIT_TYPE_SIGN.equals(editType)) {
            editText.setText(userBean.sign);
            appBar.setCenter("修改个性签名");
            BaseTextUtil.setEditTextMaxLenght(editText, 30);
        }

    }

    @OnClick(R.id.confirm)
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.confirm:
                userSet();
                break;
        }
    }


    /**
     * 提交修改
     */
    private void userSet() {
        // The field not being edited stays null, so each request carries only the edited value.
        String nickName = null;
        String sign = null;

        if (EDIT_TYPE_NICKNAME.equals(editType)) {
            nickName = BaseTextUtil.getText(editText);
            // An empty nickname is rejected before any request, while an empty signature is sent
            // as is.
            if (BaseTextUtil.isEmpty(nickName)) {
                BaseToast.showToast(baseContext, "昵称不能为空");
                return;
            }
        } else if (EDIT_TYPE_SIGN.equals(editType)) {
            sign = BaseTextUtil.getText(editText);
        }

        // What is sent is what gets stored once the server accepts it.
        final String sent = EDIT_TYPE_NICKNAME.equals(editType) ? nickName : sign;
        new MyClient(baseContext).userSet(nickName, sign, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);

                // The stored record changes only after the server accepts, so a failed request
                // leaves the local copy untouched.
                if (EDIT_TYPE_NICKNAME.equals(editType))
                    userBean.nickname = sent;
                else if (EDIT_TYPE_SIGN.equals(editType))
                    userBean.sign = sent;

                BaseApp.baseSP.setUserBean(userBean);

                BaseToast.showToast(baseContext, message);
                // Closing here returns to MineInfoActivity, whose onResume reads the record just
                // saved.
                baseUtil.stackBack();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }
}
