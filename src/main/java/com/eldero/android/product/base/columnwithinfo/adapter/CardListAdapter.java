/*
 * Renders a mixed list of info cards in four row layouts, choosing each row's layout from the
 * item's info id, its image URL and the item before it. getItemViewType classifies a row and also
 * refreshes the stored image-loading flag. getView inflates or reuses the matching layout and
 * fills in its text. loadImage2_1 then either binds the first image URL through xUtils or clears
 * the image, depending on that flag. The backing list is replaced wholesale by notifyChanged and
 * shared by reference with callers of getList, and getView relies on getItemViewType running first
 * so the flag is set before any image load.
 */
package com.eldero.android.product.base.columnwithinfo.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 多种样式(有栏目名称，有通知详情)的卡片列表adapter
 */
public class CardListAdapter extends BaseAdapter {
    /**
     * Row type codes; they must stay within 0 to getViewTypeCount() - 1, because the list view
     * uses them to index its per-type pools of recycled views.
     */
    private final int listtypetop = 0;
    private final int listtypeleftpic = 1;
    private final int listtypeleftnopic = 2;
    private final int listtypecolumn = 3;

    /**
     * Starts empty so getCount returns 0 before the first notifyChanged; afterwards it holds the
     * caller's list itself, not a copy.
     */
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    private Activity activity;
    double density;
    int windowHeight, windowWidth;
    /**
     * Read from shared preferences on every getItemViewType call and consulted by loadImage2_1; it
     * stays null until the first type lookup.
     */
    private Boolean issaveflowopen;

    public CardListAdapter(Activity activity) {
        this.activity = activity;
        computeViewSize();
    }

    /**
     * Replaces the list reference and asks the list view to redraw, so later changes the caller
     * makes to the passed list also appear on the next redraw.
     */
    public void notifyChanged(List<InfoListEntity.InfoEntity> changelist) {
        list = changelist;
        notifyDataSetChanged();
    }

    public List<InfoListEntity.InfoEntity> getList() {
        return list;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Refreshed on each lookup so a changed setting takes effect on the rows drawn next;
        // getView depends on this assignment happening before it calls loadImage2_1.
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        int type;
        String imageUrl = list.get(position).getImageurl();
        String infoid = list.get(position).getInfoId();
        // Items with a null or empty info id become column rows. An item with an id takes the
        // large top layout when the item before it has no id, so the first card after each column
        // row is shown big. The very first item with an id uses the left-picture layout. Example:
        // [column, A with image, B without image, C with image] gives types 3, 0, 2, 1.
        if (infoid != null && !"".equals(infoid)) {
            if (position > 0) {
                infoid = list.get(position - 1).getInfoId();
                if (infoid != null && !"".equals(infoid)) {
                    if (StringUtils.isEmpty(imageUrl)) {
                        type = listtypeleftnopic;
                    } else {
                        type = listtypeleftpic;
                    }
                } else {
                    type = listtypetop;
                }
            } else {
                type = listtypeleftpic;
            }
        } else {
            type = listtypecolumn;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four type codes above.
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        InfoListEntity.InfoEntity cardInfoEntity = list.get(position);
        String imageUrl = cardInfoEntity.getImageurl();
        String time = cardInfoEntity.getTime();
        String title = cardInfoEntity.getInfotitle();
        String source = cardInfoEntity.getSource();
        View infolistItemView;
        // A recycled view passed in always came from a row of the same type, so the layout picked
        // by this switch can be reused without checking.
        int type = getItemViewType(position);
        switch (type) {
            case listtypeleftpic:
                if (view == null) {
                    infolistItemView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_leftpic, null);
                } else {
                    infolistItemView = view;
                }
                ImageView leftpic_imageView = ViewHolder.get(infolistItemView, R.id.card_infolist_item_image);
                TextView leftpic_titletxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_title);
                TextView leftpic_timetxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_time);
                TextView center_sourcetxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_source);
                // The time field is a numeric string parsed as a long and formatted by TimeUtils;
                // a null or empty time is shown as it is.
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                // Only the first of several comma-separated URLs is shown, e.g. "a.jpg,b.jpg"
                // loads "a.jpg".
                if (imageUrl.contains(",")) {
                    String[] imgs = imageUrl.split(",");
                    imageUrl = imgs[0];
                }
                leftpic_titletxt.setText(title);
                leftpic_timetxt.setText(time);
                center_sourcetxt.setText(source);
                loadImage2_1(leftpic_imageView, imageUrl);
                break;
            case listtypeleftnopic:
                if (view == null) {
                    infolistItemView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
                } else {
                    infolistItemView = view;
                }
                TextView nopic_titletxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_title);
                TextView nopic_timetxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_time);
                TextView nopic_sourcetxt = ViewHolder.get(infolistItemView, R.id.card_infolist_item_source);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                nopic_titletxt.setText(title);
                nopic_timetxt.setText(time);
                nopic_sourcetxt.setText(source);
                break;
            case listtypecolumn:
                if (view == null) {
                    infolistItemView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_column, null);
                } else {
                    infolistItemView = view;
                }
                LinearLayout card_top_ll = ViewHolder.get(infolistItemView, R.id.card_top_ll);
                TextView card_title = ViewHolder.get(infolistItemView, R.id.card_title);
                TextView card_time = ViewHolder.get(infolistItemView, R.id.card_time);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                // Each branch sets every visibility it depends on, since the view may be recycled
                // from a row with another style. A code outside "0" to "3" changes nothing and
                // keeps the earlier row's settings. For "3" only the container is hidden, and a
                // later row with "0" to "2" makes it visible again.
                String showtype = cardInfoEntity.getInfoType();//显示的样式
                if ("0".equals(showtype)) { //既有栏目又有时间
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.VISIBLE);
                    card_time.setVisibility(View.VISIBLE);
                    card_title.setText(cardInfoEntity.getResName()); //栏目名称
                    card_time.setText(time);
                } else if ("1".equals(showtype)) { //不要栏目
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.GONE);
                    card_time.setVisibility(View.VISIBLE);
                    card_time.setText(time);
                } else if ("2".equals(showtype)) { //不要时间
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.VISIBLE);
                    card_time.setVisibility(View.GONE);
                    card_title.setText(cardInfoEntity.getResName()); //栏目名称
                } else if ("3".equals(showtype)) { //都不要
                    card_top_ll.setVisibility(View.GONE);
                }
                break;
            case listtypetop:
            // Any unexpected type code also falls back to the top layout.
            default:
                if (view == null) {
                    infolistItemView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_top, null);
                } else {
                    infolistItemView = view;
                }
                ImageView center_imageView = ViewHolder.get(infolistItemView, R.id.card_item_image);
                TextView center_titletxt = ViewHolder.get(infolistItemView, R.id.card_item_title);
                TextView center_timetxt = ViewHolder.get(infolistItemView, R.id.card_item_time);
                RelativeLayout layout = ViewHolder.get(infolistItemView, R.id.card_bottom_r1);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                if (imageUrl.contains(",")) {
                    String[] imgs = imageUrl.split(",");
                    imageUrl = imgs[0];
                }
                center_titletxt.setText(title);
                center_timetxt.setText(time);
                loadImage2_1(center_imageView, imageUrl);
                break;
        }
        return infolistItemView;
    }

    private void loadImage2_1(ImageView imageView, String imageUrl) {
        // The placeholder background is set first so the slot is filled while the image loads or
        // when no image is loaded.
        imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
        // Unboxes the flag, so getItemViewType must have set it before this runs; when the flag is
        // true, any image left from a recycled row is cleared instead of loading.
        if (!issaveflowopen) {
            ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            x.image().bind(imageView, imageUrl, imageOptions);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * 获取屏幕密度及宽高
     */
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取dpi，如果想获取dip  dip=dpi/160
        int densityDpi = dm.densityDpi;
        // Scale factor relative to the 160 dpi baseline, e.g. 480 dpi gives 3.0.
        density = densityDpi / 160.0;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }
}
