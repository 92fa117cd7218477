/*
 * Lists the user's messages in a paged RecyclerView whose rows can be swiped. msgList fetches the
 * page given by mPageIndex and parses it into MessageBean rows. It then either creates the adapter
 * or passes the page to adapterNotify; refresh and load-more call it again without a dialog.
 * Tapping a row opens MessageDetailActivity with that row's msg_id. Swiping exposes a delete
 * button on the right edge. That button closes the swipe, asks the server to delete the message,
 * and removes the row once the server confirms.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.MessageBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;

import java.util.List;

public class MessageActivity extends BaseRecyclerViewActivity {
    @Override
    protected int inflateView() {
        return R.layout.activity_message;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("消息中心");
        msgList(true);
    }

    /**
     * Loads the message list; only the first load shows a dialog.
     */
    private void msgList(boolean isDialog) {
        new MyClient(baseContext).isShowDialog(isDialog).msgList(mPageIndex, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object data, String info) {
                super.onSuccess(data, info);
                // The whole reply is parsed as a list of MessageBean.
                List<MessageBean> array = BaseParserUtil.getList(data.toString(), MessageBean.class);
                // The first successful page builds the adapter; any later page is handed to
                // adapterNotify.
                if (adapter == null) {
                    adapter = new MessageAdapter(baseContext, array);
                    adapterSet(adapter);
                } else {
                    adapterNotify(array);
                }
            }

            @Override
            public void onFailure(String info) {
                // On failure the adapter only redraws its existing rows; none are added or
                // removed.
                super.onFailure(info);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onLoadmore() {
        msgList(false);
    }

    @Override
    protected void onFireRefresh() {
        msgList(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(ultimateRecyclerView);
    }

    class MessageAdapter extends easyRegularAdapter<MessageBean, ItemMessageBinder> {
        private Context context;

        public MessageAdapter(Context context, List<MessageBean> data) {
            super(data);
            this.context = context;
        }

        @Override
        public long generateHeaderId(int i) {
            return 0;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemMessageBinder.layout;
        }

        @Override
        protected void withBindHolder(final ItemMessageBinder holder, final MessageBean data, final int position) {
            holder.titleText.setText(data.title);
            holder.dateTime.setText(BaseDateUtil.timeStamp2Date(data.add_time, "yyyy-MM-dd"));
            // The bound bean is stored as the view's tag, and the click handler reads it back from
            // the tag.
            holder.click_holder.setTag(data);
            holder.click_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only msg_id is passed on, and MessageDetailActivity reads it back as a
                    // String. The context is cast to BaseActivity, so the adapter must be built
                    // with an activity as its context.
                    MessageBean bean = (MessageBean) v.getTag();
                    ((BaseActivity) context).baseUtil.toActivityWithObject(MessageDetailActivity.class, bean.msg_id);
                }
            });

            // One view carries two tags. The keyed tag R.id.id_holder holds the bean and the plain
            // tag holds the row's SwipeLayout, so the delete handler can reach both.
            holder.delete.setTag(R.id.id_holder, data);
            holder.delete.setTag(holder.swipeLayout);
            // The swipe closes as soon as delete is tapped, before the request, so the row slides
            // back even if deletion later fails.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeLayout) v.getTag()).close(true);
                    final MessageBean messageBean = (MessageBean) v.getTag(R.id.id_holder);
                    new MyClient(context).msgDel(messageBean.msg_id, new com.dorrivex.baseproject.network.Callback() {
                        @Override
                        public void onSuccess(Object data, String info) {
                            super.onSuccess(data, info);
                            // The row is found by looking the bean up in the current list when the
                            // reply arrives, not by the bound position, which may have shifted
                            // while the request was pending.
                            removeAt(getObjects().indexOf(messageBean));
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        @Override
        public ItemMessageBinder newFooterHolder(View view) {
            return new ItemMessageBinder(view, false);
        }

        @Override
        public ItemMessageBinder newHeaderHolder(View view) {
            return new ItemMessageBinder(view, false);
        }

        @Override
        protected ItemMessageBinder newViewHolder(View view) {
            return new ItemMessageBinder(view, true);
        }
    }

    class ItemMessageBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_message;

        public TextView delete;
        public SwipeLayout swipeLayout;
        public TextView titleText;
        public TextView dateTime;
        public View click_holder;

        public ItemMessageBinder(android.view.View itemView, boolean isItem) {
            super(itemView);
            // Only normal rows look up their views and configure the swipe; header and footer
            // holders leave every field null.
            if (isItem) {
                delete = (TextView) itemView.findViewById(R.id.delete);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.recyclerview_swipe);
                // Dragging from the right edge pulls the delete button out beside the row content.
                swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                titleText = (TextView) itemView.findViewById(R.id.titleText);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
                click_holder = itemView.findViewById(R.id.click_holder);
            }
        }
    }
}
