/*
 * Shows the user's level summary above a paged list of downline members. Each levelManage reply is
 * one object: head holds the user's own record and fills the top card, and list holds a page of
 * members for the RecyclerView. The first load shows a progress dialog; refresh and load-more
 * repeat the call without one. Those later calls rely on mPageIndex, kept by the base class, to
 * pick the page. The first successful reply creates the adapter, and later replies go through
 * adapterNotify.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

public class LevelManageActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.tv_level_tag)
    TextView tv_level_tag;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.member)
    TextView member;
    @BindView(R.id.inviteCode)
    TextView inviteCode;

    @Override
    protected int inflateView() {
        return R.layout.activity_level_manage;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("级别管理");
        // The right-hand bar text opens LevelInfoActivity.
        appBar.setRight("等级说明");
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(LevelInfoActivity.class);
            }
        });
        // Passing true here means only the initial load shows a dialog.
        levelManage(true);
    }

    private void levelManage(boolean isDialog) {
        // mPageIndex is read when the request is built, so refresh or load-more must have set it
        // before this runs.
        new MyClient(baseContext).isShowDialog(isDialog).levelManage(mPageIndex, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object data, String info) {
                super.onSuccess(data, info);
                // The reply's string form is parsed into ParserObj; a null result skips every UI
                // update.
                ParserObj parserObj = BaseParserUtil.getObject(data.toString(), ParserObj.class);
                if (parserObj != null) {
                    setInfo(parserObj.head);
                    List<UserBean> array = parserObj.list;
                    // The adapter is created once, and later pages go through adapterNotify
                    // instead of replacing it.
                    if (adapter == null) {
                        adapter = new LevelManageAdapter(baseContext, array);
                        adapterSet(adapter);
                    } else {
                        adapterNotify(array);
                    }
                }
            }
        });
    }

    private void setInfo(UserBean userBean) {
        BaseApp.loadByUrl(userBean.head, header);
        nickname.setText(userBean.nickname);
        score.setText("累计消费：" + userBean.score);
        member.setText("下级会员：" + userBean.num);
        tv_level_tag.setText(getLevelTag(userBean.level));
        // The invite-code view only becomes clickable after the first successful load, because its
        // listener is attached here.
        inviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(InvitCodeActivity.class);
            }
        });
    }

    /**
     * Maps the server's level string to a display label. Each value "0" to "5" has its own case.
     * Any other value keeps the default, which is the same label as "0". The same mapping exists
     * in MineFragment, so both copies must change together.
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


    @Override
    protected void onLoadmore() {
        levelManage(false);
    }

    @Override
    protected void onFireRefresh() {
        levelManage(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(ultimateRecyclerView);
    }

    /**
     * Fills each member row with the nickname, the join date formatted as yyyy-MM-dd from
     * add_time, the score behind a currency sign, and the avatar.
     */
    class LevelManageAdapter extends easyRegularAdapter<UserBean, ItemLevelManageBinder> {
        private Context context;

        public LevelManageAdapter(Context context, List<UserBean> data) {
            super(data);
            this.context = context;
        }

        @Override
        public long generateHeaderId(int i) {
            // Every row reports header id 0, so all rows share one header group.
            return 0;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemLevelManageBinder.layout;
        }

        @Override
        protected void withBindHolder(ItemLevelManageBinder holder, UserBean data, int position) {
            holder.name.setText(data.nickname);
            holder.dateTime.setText(BaseDateUtil.timeStamp2Date(data.add_time, "yyyy-MM-dd"));
            holder.money.setText("￥" + data.score);
            BaseApp.loadByUrl(data.head, holder.header);
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        @Override
        public ItemLevelManageBinder newFooterHolder(View view) {
            // Header and footer holders pass false, so their field lookups are skipped and those
            // fields stay null.
            return new ItemLevelManageBinder(view, false);
        }

        @Override
        public ItemLevelManageBinder newHeaderHolder(View view) {
            return new ItemLevelManageBinder(view, false);
        }

        @Override
        protected ItemLevelManageBinder newViewHolder(View view) {
            // Only normal rows pass true, so only they find their views and can be bound in
            // withBindHolder.
            return new ItemLevelManageBinder(view, true);
        }
    }

    class ItemLevelManageBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_level_manage;

        public ImageView header;
        public TextView name;
        public TextView dateTime;
        public TextView money;

        public ItemLevelManageBinder(android.view.View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                header = (ImageView) itemView.findViewById(R.id.header);
                name = (TextView) itemView.findViewById(R.id.name);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
                money = (TextView) itemView.findViewById(R.id.money);
            }
        }
    }

    /**
     * Matches the levelManage reply: head is the current user's summary, and list is the current
     * page of members.
     */
    private static class ParserObj extends BaseBean {
        public UserBean head;
        public List<UserBean> list;
    }
}
