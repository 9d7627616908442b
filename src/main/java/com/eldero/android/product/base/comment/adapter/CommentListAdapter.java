/*
 * Backs a ListView of comments with a list of CommentEntity.InfolistBean items, binding each one
 * to the comment_list_item layout. Callers fill the list with notifyRefresh for a fresh page and
 * with notifyMore to append the next page; both redraw through notifyDataSetChanged. A tap on a
 * row's praise area is passed to the registered OnPariseListener with the comment id, the row
 * position and the praised flag. Once praise succeeds, the caller marks the row with updataView,
 * which raises the stored count and switches the row to its praised state.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.mvp.CommentEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before the first page arrives.
     */
    private List<CommentEntity.InfolistBean> list = new ArrayList<CommentEntity.InfolistBean>();
    private Context mContext;
    private OnPariseListener mListener;

    @SuppressLint("HandlerLeak")
    public CommentListAdapter(Context context) {
        mContext = context;
    }

    public void notifyRefresh(List<CommentEntity.InfolistBean> temp) {
        // Keeps the caller's list object itself, so later notifyMore calls append into that same
        // list.
        list = temp;
        this.notifyDataSetChanged();
    }

    public void notifyMore(List<CommentEntity.InfolistBean> temp) {
        // Throws NullPointerException if temp is null; an empty temp just redraws the same rows.
        list.addAll(temp);
        this.notifyDataSetChanged();
    }

    public List<CommentEntity.InfolistBean> getList() {
        return list;
    }

    /**
     * Only local data changes here and no request is made. Example: goodnum "4" becomes "5" and
     * isgood becomes "true". A null or empty count is stored as "0", and a non-numeric count makes
     * Integer.parseInt throw.
     */
    public void updataView(int position) {
        String goodnum = list.get(position).getGoodnum();
        int numbrend = 0;
        if (goodnum != null && !"".equals(goodnum)) {
            numbrend = Integer.parseInt(goodnum) + 1;
        }
        list.get(position).setGoodnum(numbrend + "");
        list.get(position).setIsgood("true");
        notifyDataSetChanged();
    }

    public void setListener(OnPariseListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after notifyRefresh the same id can refer to a different
        // comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentEntity.InfolistBean entity = list.get(position);
        final String id = entity.getCommentid();
        String head = entity.getNameimage();
        String name = entity.getName();
        String time = entity.getInfotime();
        String address = entity.getAddress();
        String num = entity.getGoodnum();
        String content = entity.getContext();
        String clienttype = entity.getClienttype();
        final String isgood = entity.getIsgood();
        if (convertView == null) {
            // Inflates without a parent, and only when the ListView offers no view to recycle.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
        }
        ImageView headImg = ViewHolder.get(convertView, R.id.comment_item_head);
        ImageView headGone = ViewHolder.get(convertView, R.id.head_gone);
        TextView nameTxt = ViewHolder.get(convertView, R.id.comment_item_name);
        TextView timeTxt = ViewHolder.get(convertView, R.id.comment_item_time);
        TextView addressTxt = ViewHolder.get(convertView, R.id.comment_item_address);
        TextView parisenum = ViewHolder.get(convertView, R.id.comment_item_parisenum);
        LinearLayout pariseLinear = ViewHolder.get(convertView, R.id.comment_item_parise);
        TextView contentTxt = ViewHolder.get(convertView, R.id.comment_item_content);
        TextView clientTxt = ViewHolder.get(convertView, R.id.comment_item_clienttype);
        ImageView pariseImg = ViewHolder.get(convertView, R.id.comment_item_pariseimg);
        // An empty or missing name falls back to the visitor label.
        if (name != null && !"".equals(name)) {
            nameTxt.setText(name);
        } else {
            nameTxt.setText(R.string.comment_visitor);
        }
        if (time != null && !"".equals(time)) {
            // infotime is parsed as a long, so a non-numeric value throws NumberFormatException.
            timeTxt.setText(TimeUtils.formatDate1(Long.parseLong(time)));
        }
        addressTxt.setText(address);
        // A count of "0" or null shows nothing instead of a zero.
        if (num != null && !"0".equals(num)) {
            parisenum.setText(num);
        } else {
            parisenum.setText("");
        }
        contentTxt.setText(content);
        // Client code 2 maps to the iOS label, 3 to the Android label and 4 to the iPad label; the
        // submit request in CommentModel sends 3.
        if ("2".equals(clienttype)) {
            clientTxt.setText(R.string.comment_ios_client);
        } else if ("3".equals(clienttype)) {
            clientTxt.setText(R.string.comment_android_client);
        } else if ("4".equals(clienttype)) {
            clientTxt.setText(R.string.comment_ipad_client);
        }
        // A row that is already praised gets the done icon and a disabled praise area; otherwise
        // the area is enabled again, which matters because rows are recycled.
        if ("true".equals(isgood)) {
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            pariseLinear.setEnabled(false);
        } else {
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
            pariseLinear.setEnabled(true);
        }
        loadAvatar(head, headImg);
        // The listener is read at click time, so setListener can be called after rows are bound;
        // position and isgood are the values from this bind.
        pariseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if ("true".equals(isgood)) {
                        mListener.OnClickListener(id, position, true);
                    } else {
                        mListener.OnClickListener(id, position, false);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Binds through xUtils with a circular, centre-cropped image that fades in, and falls back to
     * mine_user_avatar when loading fails.
     */
    private void loadAvatar(String imageUrl, ImageView imageView) {
        ImageOptions avatarImageOptions =
                new ImageOptions.Builder().setCircular(true).setFailureDrawableId(R.drawable.mine_user_avatar)
                      .setCrop(true).setFadeIn(true).setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        x.image().bind(imageView, imageUrl, avatarImageOptions);
    }

    /**
     * Implemented by the owner of the adapter; isGood tells whether the comment was already
     * praised when the row was bound.
     */
    public interface OnPariseListener {
        void OnClickListener(String commentid, int postion, boolean isGood);
    }
}
