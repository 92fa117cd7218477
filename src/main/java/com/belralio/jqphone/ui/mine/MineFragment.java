/*
 * Runs the account tab: a profile header plus shortcuts that open other activities. On each
 * onResume it first shows the user cached in BaseApp.baseSP, then requests fresh info without a
 * dialog. The reply is merged with the cached token and user id, saved back to baseSP, and shown.
 * The message icon in the app bar opens MessageActivity.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseFragment;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

public class MineFragment extends BaseFragment {
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.order_all)
    View order_all;
    @BindView(R.id.dfk)
    View dfk;
    @BindView(R.id.dfh)
    View dfh;
    @BindView(R.id.dsh)
    View dsh;
    @BindView(R.id.ywc)
    View ywc;
    @BindView(R.id.info_edit)
    View info_edit;
    @BindView(R.id.tv_level_tag)
    TextView tv_level_tag;

    UserBean userBean;

    @Override
    protected int inflateView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onInitView(View view) {
        appBar.isLeftShow(false);
        appBar.setCenter("我的");
        appBar.setRightIcon(R.drawable.mine_message);
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(MessageActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a user record saved while another screen was open is shown on
        // return.
        userBean = BaseApp.baseSP.getUserBean(UserBean.class);
        // setInfo returns early when nothing is cached, leaving the views as the layout defines
        // them.
        setInfo(userBean);
        userInfo();
    }

    private void setInfo(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        BaseApp.loadByUrl(userBean.head, header);
        nickname.setText(userBean.nickname);
        sign.setText(userBean.sign);
        tv_level_tag.setText(getLevelTag(userBean.level));
    }

    private void userInfo() {
        // The cached values stay on screen until this reply replaces them.
        new MyClient(baseContext).isShowDialog(false).userInfo(new Callback() {
            @Override
            public void onSuccess(Object data, String info) {
                super.onSuccess(data, info);
                UserBean userBean = BaseParserUtil.getObject(data.toString(), UserBean.class);
                // The info response carries no session fields, so the token and user id are copied
                // from the cached user before saving; without either user nothing changes.
                if (userBean == null || MineFragment.this.userBean == null) return;
                userBean.token = MineFragment.this.userBean.token;
                userBean.user_id = MineFragment.this.userBean.user_id;
                // Saving the merged record means the next onResume starts from it.
                BaseApp.baseSP.setUserBean(userBean);
                setInfo(userBean);
            }
        });
    }

    /**
     * This is the same mapping as in LevelManageActivity: "0" to "5" have their own labels, and
     * any other value keeps the default.
     */
    private String getLevelTag(String level) {
        String tag = "普通会员";

        switch (level) {
            case "0":
                tag = "普通会员";
                break;
            case "1":
                tag = "小主";
                break;
            case "2":
                tag = "金主";
                break;
            case "3":
                tag = "庄主";
                break;
            case "4":
                tag = "盟主";
                break;
            case "5":
                tag = "宗主";
                break;
        }
        return tag;
    }

    /**
     * Each id listed here needs a matching case below. Ids without a field, such as level_manage
     * and setting, are bound by this annotation alone.
     */
    @OnClick({R.id.info_edit, R.id.order_all, R.id.dfk, R.id.dfh, R.id.dsh, R.id.ywc, R.id.level_manage, R.id.commission_manage, R.id.bank_manage, R.id.discount, R.id.setting})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.info_edit:
                baseUtil.toActivity(MineInfoActivity.class);
                break;
            case R.id.order_all:
                // The number passed to OrderActivity is 0 for order_all and 1 to 4 for dfk, dfh,
                // dsh and ywc in that order.
                baseUtil.toActivityWithObject(OrderActivity.class, 0);
                break;
            case R.id.dfk:
                baseUtil.toActivityWithObject(OrderActivity.class, 1);
                break;
            case R.id.dfh:
                baseUtil.toActivityWithObject(OrderActivity.class, 2);
                break;
            case R.id.dsh:
                baseUtil.toActivityWithObject(OrderActivity.class, 3);
                break;
            case R.id.ywc:
                baseUtil.toActivityWithObject(OrderActivity.class, 4);
                break;
            case R.id.level_manage:
                baseUtil.toActivity(LevelManageActivity.class);
                break;
            case R.id.commission_manage:
                baseUtil.toActivity(CommissionManageActivity.class);
                break;
            case R.id.bank_manage:
                baseUtil.toActivity(BankListActivity.class);
                break;
            case R.id.discount:
                baseUtil.toActivity(DiscountActivity.class);
                break;
            case R.id.setting:
                baseUtil.toActivity(SettingActivity.class);
                break;
        }
    }
}
