/*
 * Backs a ListView whose entries use many row layouts. getItemViewType maps each entry's listType
 * string, and for two types whether an image URL exists, to one of the view-type constants.
 * getView then inflates or recycles the matching layout and binds the title, time, source, read
 * colour and images. Glide loads the images unless a data-saving preference is on; that preference
 * is re-read from shared preferences on every getItemViewType call. Audio rows share one static
 * MediaPlayer and a Timer that ticks an elapsed-seconds counter into the tapped row's label,
 * coordinated through curPlaypos, playstate, num and time. Column-header rows report taps on their
 * "more" link through onMoreClickListener.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    /**
     * View-type constants returned by getItemViewType. ListView uses each type as an index into
     * its recycled-view pools, so every value must stay below getViewTypeCount (17); the values
     * here run from 0 to 16.
     */
    private final int mTypeOnlyTitle = 0;
    private final int mTypeTime = 1;
    private final int mTypeSubText = 2;
    private final int mTypeLeftPic = 3;
    private final int mTypeRightPic = 4;
    private final int mTypeThreepic = 5;
    private final int mTypeBigpic = 6;
    private final int mTypeLeftOneRightTwo = 7;
    private final int mTypeLeftTwoRightOne = 8;
    private final int mTypeComment = 9;
    private final int mTypeBigVideo = 10;
    private final int mTypeLeftVideo = 11;
    private final int mTypeTitleTimeIcon = 12;
    private final int mTypeLeftVoice = 13;
    private final int mTypeTopColumn = 14;
    private final int mTypePicSub = 15;
    private final int mTypeLeader = 16;
    /**
     * Backing list. notifyRefresh replaces this reference with the caller's list object, so later
     * notifyMore calls append to that same object.
     */
    List<InfoEntity> internetlist = new ArrayList<>();
    /**
     * Data-saving flag, reloaded from shared preferences inside getItemViewType. getView calls
     * that method first, so loadImage3_2, loadImage2_1 and the big-video thumbnail branch all see
     * the value current for this bind.
     */
    private Boolean issaveflowopen;
    private onMoreClickListener mListener;
    Activity activity;
    /**
     * Position of the row last handed to playAudio, or -1 for none. playAudio compares a new tap's
     * position with it to choose between toggling pause and resume or switching to another track.
     */
    private int curPlaypos = -1;
    /**
     * Audio state: 0 is idle or finished, 1 is playing and 2 is paused. It is written by the
     * prepared, error and completion listeners, by the toggle branch of playAudio and by
     * stopAudio.
     */
    private int playstate = 0;
    /**
     * Track length in whole seconds, taken from getDuration()/1000 once preparation completes; it
     * forms the right half of the "elapsed/total" label.
     */
    int time;
    /**
     * Elapsed seconds, counted by timer ticks rather than read from the player. runTime increments
     * it once per tick, and it is reset to 0 on start, error and completion. Pausing freezes it
     * only because stopTimer cancels the ticking.
     */
    int num = 0;
    /**
     * Timer and task exist only while progress is ticking. runTime creates them when they are
     * null, and stopTimer cancels and nulls both, so a second task cannot be scheduled while one
     * is live.
     */
    private Timer timer;
    private TimerTask task;
    // 音频播放完毕：回到未播放状态
    private final MediaPlayer.OnCompletionListener audioEnded = mp -> {
        // Attached to every MediaPlayer that playAudio creates. It resets only the counters and
        // the timer; isVideoShow flags keep their values. The rebind therefore sends the
        // last-played row through its isVideoShow branch while the player is no longer playing,
        // which shows the initial icon and the label "00:00/" plus the total, e.g. "00:00/03:20".
        playstate = 0;
        num = 0;
        stopTimer();
        notifyDataSetChanged();
    };

    /**
     * The activity is the Context for inflation, colour lookups, Glide requests and MediaPlayer
     * data sources. Its runOnUiThread carries label updates from the timer thread back to the UI.
     */
    public InfoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be set before any column-header row's "more" link is tapped, because that click handler
     * calls mListener directly.
     */
    public void setListener(onMoreClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the resource id of the column-header entry whose "more" link was tapped, after
     * DoubleClickUtils has filtered out rapid repeat taps.
     */
    public interface onMoreClickListener {
        void onMoreClick(String resourceId);
    }

    /**
     * Swaps in the given list by reference rather than copying it, then redraws every visible row.
     * Later appends and isVideoShow updates act on the caller's list object.
     */
    public void notifyRefresh(List<InfoEntity> list) {
        this.internetlist = list;
        notifyDataSetChanged();
    }

    /**
     * Appends the new page to the current list object and redraws. After notifyRefresh that object
     * is the caller's own list, so the caller sees the appended items as well.
     */
    public void notifyMore(List<InfoEntity> list) {
        this.internetlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it appear on the next
     * notifyDataSetChanged.
     */
    public List<InfoEntity> getList() {
        return internetlist;
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    /**
     * The position doubles as the id, so an id names whatever entry currently sits at that index,
     * not a particular entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Re-read on every call. getView depends on this refresh because it calls getItemViewType
        // before any image is loaded.
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        InfoEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        String listType = information.getListType();
        // listType mapping: "1" to "3" give text-only layouts. "4" and "5" give left- or
        // right-picture rows but fall back to the title/time layout when imageurl is null or
        // empty. "6" to "14" map one to one, and "101" or "102" give the leader picture. Any other
        // non-empty value falls back to title/time, and a null or empty listType marks a column
        // header. Example: listType "5" with imageurl "" returns mTypeTime (1).
        if ("1".equals(listType)) {
            return mTypeOnlyTitle;
        } else if ("2".equals(listType)) {
            return mTypeTime;
        } else if ("3".equals(listType)) {
            return mTypeSubText;
        } else if ("4".equals(listType)) {
            if (imageurl == null || "".equals(imageurl)) {
                return mTypeTime;
            } else {
                return mTypeLeftPic;
            }
        } else if ("5".equals(listType)) {
            if (imageurl == null || "".equals(imageurl)) {
                return mTypeTime;
            } else {
                return mTypeRightPic;
            }
        } else if ("6".equals(listType)) {
            return mTypeThreepic;
        } else if ("7".equals(listType)) {
            return mTypeBigpic;
        } else if ("8".equals(listType)) {
            return mTypeLeftOneRightTwo;
        } else if ("9".equals(listType)) {
            return mTypeLeftTwoRightOne;
        } else if ("10".equals(listType)) {
            return mTypeComment;
        } else if ("11".equals(listType)) {
            return mTypeBigVideo;
        } else if ("12".equals(listType)) {
            return mTypeLeftVideo;
        } else if ("13".equals(listType)) {
            return mTypeTitleTimeIcon;
        } else if ("14".equals(listType)) {
            return mTypeLeftVoice;
        } else if ("102".equals(listType) || "101".equals(listType)) {
            return mTypeLeader;
        } else if (listType != null && !"".equals(listType)) {
            return mTypeTime;
        } else {
            return mTypeTopColumn;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest constant (mTypeLeader = 16), because ListView sizes
        // its recycler pools from this count and indexes them by type.
        return 17;
    }

    /**
     * Binds one row. The values every layout may need (formatted time, split image URLs, read
     * flag) are derived once at the top. Each case then either reuses the holder tagged on
     * convertView or inflates its layout and tags a new holder. ListView only passes back a view
     * of the same type, so each getTag cast matches its case. The title/time/icon, audio and
     * leader cases inflate a fresh view on every call and ignore convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_mTypeOnlyTitle onlyholder = null;
        ViewHolder_mTypeTime timeholder = null;
        ViewHolder_mTypeSubText textholder = null;
        ViewHolder_mTypeLeftPic leftholder = null;
        ViewHolder_mTypeRightPic rightholder = null;
        ViewHolder_mTypeThreepic threepicholder = null;
        ViewHolder_mTypeBigpic bigpicholder = null;
        ViewHolder_mTypeLeftOneRightTwo leftonerighttwoholder = null;
        ViewHolder_mTypeLeftTwoRightOne lefttworightoneholder = null;
        ViewHolder_mTypeComment commentholder = null;
        ViewHolder_mTypeLeftVideo leftvideoholder = null;
        ViewHolder_mTypeBigVideo bigvideoholder = null;
        ViewHolder_mTypePicSub picSubHolder = null;

        // Must run first, because it also refreshes issaveflowopen for the image loaders below.
        int type = getItemViewType(position);
        InfoEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        String times = "";
        // The time field holds epoch milliseconds as text and is parsed with Long.parseLong, which
        // throws NumberFormatException on non-numeric content. An empty time leaves times as "".
        if (!StringUtils.isEmpty(information.getTime())) {
            times = TimeUtils.formatDate1(Long.parseLong(information.getTime()));
        }
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        String bigImageurl = "", oneImageurl = "", twoImageurl = "", threeImageurl = "";
        String imageUrl = information.getImageurl();
        if (imageUrl != null && !"".equals(imageUrl)) {
            // imageurl may hold several comma-separated URLs. The first fills oneImageurl, and
            // also bigImageurl with "_middle" replaced by "_big"; the second and third fill
            // twoImageurl and threeImageurl, and any further URLs are ignored. Example:
            // "a_middle.jpg,b.jpg" gives one="a_middle.jpg", two="b.jpg", three="" and
            // big="a_big.jpg". A value such as "a.jpg," splits into one element, because split
            // drops trailing empty strings, which is why the length-1 branch exists.
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                    threeImageurl = imageUrls[2];
                }
            } else {
                oneImageurl = imageUrl;
                bigImageurl = imageUrl.replaceAll("_middle", "_big");
            }

        }
        boolean isReaded = information.isRead();
        String sources = information.getSource();
        int commentcount = information.getCommentcount();
        String videourl = information.getUrl();
        // Every case leaves convertView assigned, and the same object is returned, so ListView can
        // hand it back for recycling under this row's type.
        switch (type) {
            case mTypeOnlyTitle:
                if (convertView == null) {
                    onlyholder = new ViewHolder_mTypeOnlyTitle();
                    // Inflating against the parent with attachToRoot false gives the row the
                    // parent's LayoutParams type without adding it yet. Tagging the holder lets
                    // recycled rows skip findViewById.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
                    onlyholder.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    convertView.setTag(onlyholder);
                } else {
                    onlyholder = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
                }
                onlyholder.onlytitleTxt.setText(information.getInfotitle());
                //如果浏览过，设置显示
                if (isReaded) {
                    // Both branches set the colour explicitly, so a recycled row never keeps the
                    // read or unread colour of the entry it showed before.
                    onlyholder.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    onlyholder.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case mTypeTime:
                if (convertView == null) {
                    timeholder = new ViewHolder_mTypeTime();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent, false);
                    timeholder.titleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    timeholder.timeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    timeholder.sourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    timeholder.typePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(timeholder);
                } else {
                    timeholder = (ViewHolder_mTypeTime) convertView.getTag();
                }
                // setInfotypePic decides whether the time label shows the formatted time or an
                // info-type icon with empty text. It resets both parts on every call, which clears
                // whatever a recycled row showed.
                setInfotypePic(infotype, poitype, times, timeholder.timeTxt);
                timeholder.titleTxt.setText(title);
                timeholder.sourceTxt.setText(sources);
                if (isReaded) {
                    timeholder.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    timeholder.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case mTypeSubText:
                if (convertView == null) {
                    textholder = new ViewHolder_mTypeSubText();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, parent, false);
                    textholder.nopictitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    textholder.nopicSubText = (TextView) convertView.findViewById(R.id.infolist_item_content);
                    textholder.nopicTimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    textholder.nopictypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(textholder);
                } else {
                    textholder = (ViewHolder_mTypeSubText) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, textholder.nopicTimeTxt);
                // Titles longer than 25 chars are cut to their first 25 and followed by an
                // ellipsis. Example: a 30-char title shows chars 0 to 24 plus "…". Length counts
                // UTF-16 units, so a surrogate pair at the cut can be split.
                if (title.length() > 25) {
                    textholder.nopictitleTxt.setText(title.subSequence(0, 25) + "…");
                } else {
                    textholder.nopictitleTxt.setText(title);
                }
                textholder.nopicSubText.setText(subtext);
                if (isReaded) {
                    textholder.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    textholder.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    leftholder = new ViewHolder_mTypeLeftPic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
                    leftholder.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    leftholder.lefttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    leftholder.leftsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    leftholder.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    leftholder.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(leftholder);
                } else {
                    leftholder = (ViewHolder_mTypeLeftPic) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, leftholder.lefttimeTxt);
                leftholder.lefttitleTxt.setText(title);
                leftholder.leftsourceTxt.setText(sources);
                if (isReaded) {
                    leftholder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftholder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                // Left- and right-picture rows use only the first URL, even when imageurl lists
                // several.
                loadImage3_2(leftholder.leftImg, oneImageurl);
                break;
            case mTypeRightPic:
                if (convertView == null) {
                    rightholder = new ViewHolder_mTypeRightPic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, parent, false);
                    rightholder.righttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    rightholder.righttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    rightholder.rightsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    rightholder.rigthImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    rightholder.rigthtypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(rightholder);
                } else {
                    rightholder = (ViewHolder_mTypeRightPic) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, rightholder.righttimeTxt);

                rightholder.righttitleTxt.setText(title);
                rightholder.rightsourceTxt.setText(sources);
                if (isReaded) {
                    rightholder.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    rightholder.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage3_2(rightholder.rigthImg, oneImageurl);
                break;
            case mTypeThreepic:
                if (convertView == null) {
                    threepicholder = new ViewHolder_mTypeThreepic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, parent, false);
                    threepicholder.threetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    threepicholder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                    threepicholder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    threepicholder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                    threepicholder.threetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    threepicholder.threesourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    threepicholder.threetypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(threepicholder);
                } else {
                    threepicholder = (ViewHolder_mTypeThreepic) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, threepicholder.threetimeTxt);
                threepicholder.threetitleTxt.setText(title);
                if (isReaded) {
                    threepicholder.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    threepicholder.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                threepicholder.threesourceTxt.setText(sources);
                int screenWidth = ScreenUtils.getScreenWidth(); // 屏幕宽（像素，如：480px）
                // Each of the three images is two thirds as tall as one third of the width left
                // after 44dp of spacing (14 + 15×2). Integer division truncates at each step.
                // Example: a 1080px screen at 3px per dp removes 132px; (1080−132)/3 = 316, ×2 =
                // 632, /3 = 210px.
                int threeheight = (screenWidth - DensityUtils.dp2px(14 + 15 * 2)) / 3 * 2 / 3;
                // Only the height is fixed here; the width follows the layout's own arrangement
                // within the parent.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, threeheight);
                threepicholder.imageView1.setLayoutParams(layoutParams);
                threepicholder.imageView2.setLayoutParams(layoutParams);
                threepicholder.imageView3.setLayoutParams(layoutParams);
                loadImage3_2(threepicholder.imageView1, oneImageurl);
                loadImage3_2(threepicholder.imageView2, twoImageurl);
                loadImage3_2(threepicholder.imageView3, threeImageurl);
                break;
            case mTypeBigpic:
                if (convertView == null) {
                    bigpicholder = new ViewHolder_mTypeBigpic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, parent, false);
                    bigpicholder.bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
                    bigpicholder.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
                    convertView.setTag(bigpicholder);
                } else {
                    bigpicholder = (ViewHolder_mTypeBigpic) convertView.getTag();
                }
                bigpicholder.bigtitleTxt.setText(title);
                if (isReaded) {
                    bigpicholder.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    bigpicholder.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                int bigwidth = ScreenUtils.getScreenWidth(); // 屏幕宽（像素，如：480px）
                // Full screen width at a 2:1 ratio, matching the 2:1 placeholder that loadImage2_1
                // sets. Example: 1080px wide gives 540px tall.
                int bigheight = bigwidth / 2;
                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
                bigpicholder.bigImg.setLayoutParams(bigParams);
                // Uses bigImageurl, the "_big" variant of the first URL, rather than oneImageurl.
                loadImage2_1(bigpicholder.bigImg, bigImageurl);
                break;
            case mTypeLeftOneRightTwo:
                if (convertView == null) {
                    leftonerighttwoholder = new ViewHolder_mTypeLeftOneRightTwo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, parent, false);
                    leftonerighttwoholder.leftonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    leftonerighttwoholder.leftonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    leftonerighttwoholder.rightbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
                    leftonerighttwoholder.leftsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
                    leftonerighttwoholder.leftsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
                    convertView.setTag(leftonerighttwoholder);
                } else {
                    leftonerighttwoholder = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
                }
                leftonerighttwoholder.leftonetitleTxt.setText(title);
                if (isReaded) {
                    leftonerighttwoholder.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftonerighttwoholder.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                leftonerighttwoholder.leftonetimeTxt.setText(times);
                // The big image takes two thirds of the width left after 34dp and is 3:2 in shape.
                // Each small image is half as wide, and half the big image's height after a 10dp
                // gap, so two of them stack to match the big one. Example at 1080px and 3px per
                // dp: big (1080−102)×2/3 = 652 by 652×2/3 = 434; small 326 by (434−30)/2 = 202.
                int rightbigWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3; // 屏幕宽（像素，如：480px）
                int rightbigHeight = rightbigWidth * 2 / 3;
                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = (rightbigHeight - DensityUtils.dp2px(10)) / 2;
                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
                leftonerighttwoholder.rightbigImg.setLayoutParams(rightbigParams);
                leftonerighttwoholder.leftsmallImg1.setLayoutParams(leftsmallParams);
                leftonerighttwoholder.leftsmallImg2.setLayoutParams(leftsmallParams);
                // The first URL goes to the big image, and the second and third go to the small
                // ones. A missing URL stays "", and loadImage3_2 still sets the placeholder
                // background.
                loadImage3_2(leftonerighttwoholder.rightbigImg, oneImageurl);
                loadImage3_2(leftonerighttwoholder.leftsmallImg1, twoImageurl);
                loadImage3_2(leftonerighttwoholder.leftsmallImg2, threeImageurl);
                break;
            case mTypeLeftTwoRightOne:
                if (convertView == null) {
                    lefttworightoneholder = new ViewHolder_mTypeLeftTwoRightOne();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, parent, false);
                    lefttworightoneholder.rightonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    lefttworightoneholder.rightonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    lefttworightoneholder.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
                    lefttworightoneholder.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
                    lefttworightoneholder.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
                    convertView.setTag(lefttworightoneholder);
                } else {
                    lefttworightoneholder = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
                }
                lefttworightoneholder.rightonetitleTxt.setText(title);
                if (isReaded) {
                    lefttworightoneholder.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    lefttworightoneholder.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                lefttworightoneholder.rightonetimeTxt.setText(times);
                // Same arithmetic as the left-one-right-two case. Only the layout file and the
                // view ids attached to each size differ.
                int leftbigWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3; // 屏幕宽（像素，如：480px）
                int leftbigHeight = leftbigWidth * 2 / 3;
                int rightsmallWidth = leftbigWidth / 2;
                int rightsmallHeight = (leftbigHeight - DensityUtils.dp2px(10)) / 2;
                LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
                LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
                lefttworightoneholder.leftbigImg.setLayoutParams(leftbigParams);
                lefttworightoneholder.rightsmallImg1.setLayoutParams(rightsmallParams);
                lefttworightoneholder.rightsmallImg2.setLayoutParams(rightsmallParams);
                loadImage3_2(lefttworightoneholder.leftbigImg, oneImageurl);
                loadImage3_2(lefttworightoneholder.rightsmallImg1, twoImageurl);
                loadImage3_2(lefttworightoneholder.rightsmallImg2, threeImageurl);

                break;
            case mTypeComment:
                if (convertView == null) {
                    commentholder = new ViewHolder_mTypeComment();
                    // Comment rows reuse the left-picture layout and show a comment count in the
                    // source slot. Example: a count of 12 shows "12" followed by a suffix
                    // character. A count of 0 or less writes "", so a recycled row never keeps
                    // another entry's count.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
                    commentholder.commenttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    commentholder.commenttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    commentholder.commentsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    commentholder.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    commentholder.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(commentholder);
                } else {
                    commentholder = (ViewHolder_mTypeComment) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, commentholder.commenttimeTxt);
                commentholder.commenttitleTxt.setText(title);
                if (commentcount > 0) {
                    commentholder.commentsourceTxt.setText(commentcount + "评");
                } else {
                    commentholder.commentsourceTxt.setText("");
                }
                if (isReaded) {
                    commentholder.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    commentholder.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage3_2(commentholder.commentImg, oneImageurl);
                break;
            case mTypeBigVideo:
                if (convertView == null) {
                    bigvideoholder = new ViewHolder_mTypeBigVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, parent, false);
                    bigvideoholder.bigvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
                    bigvideoholder.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.infolist_item_video);
                    convertView.setTag(bigvideoholder);
                } else {
                    bigvideoholder = (ViewHolder_mTypeBigVideo) convertView.getTag();
                }
                bigvideoholder.bigvideotitleTxt.setText(title);
                // setUp runs on every bind, so a recycled player view always gets this row's video
                // URL in list screen mode.
                bigvideoholder.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                // 修改显示按钮
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(60));
                // The start button becomes a 60dp square pinned to the bottom-left corner of its
                // RelativeLayout parent. The 20-unit margins are raw pixels, not dp.
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.setMargins(20, 0, 0, 20);
                bigvideoholder.jcVideoPlayerStandard.startButton.setLayoutParams(param);
                // 缩略图居中裁剪
                bigvideoholder.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the thumbnail follows data-saving mode; the video URL is set up either way.
                // The thumbnail uses bigImageurl, the "_big" form of the first image.
                if (!issaveflowopen) {
                    Glide.with(activity).load(bigImageurl).into(bigvideoholder.jcVideoPlayerStandard.thumbImageView);
                }
                break;
            case mTypeLeftVideo:
                if (convertView == null) {
                    leftvideoholder = new ViewHolder_mTypeLeftVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, parent, false);
                    leftvideoholder.leftvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    leftvideoholder.leftvideotimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    leftvideoholder.leftvideosourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    leftvideoholder.leftvideoImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    leftvideoholder.leftvideotypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(leftvideoholder);
                } else {
                    leftvideoholder = (ViewHolder_mTypeLeftVideo) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, times, leftvideoholder.leftvideotimeTxt);
                leftvideoholder.leftvideotitleTxt.setText(title);
                leftvideoholder.leftvideosourceTxt.setText(sources);
                if (isReaded) {
                    leftvideoholder.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    leftvideoholder.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage3_2(leftvideoholder.leftvideoImg, oneImageurl);
                break;
            case mTypeTitleTimeIcon:
                // This case inflates a new row on every bind and ignores convertView. The children
                // are fetched through ViewHolder.get.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, parent, false);
                TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
                ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                mTypeTitleTimeIcontitleTxt.setText(title);
                mTypeTitleTimeIcontimeTxt.setText(times);
                String tagcolor = information.getTagcolor();
                String tagname = information.getTagname();
                loadImage3_2(mTypeTitleTimeIconleftImg, oneImageurl);
                // The state tag appears only for a non-empty tagname, coloured with
                // Color.parseColor(tagcolor). That call accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on anything it cannot parse. Without a tagname the view
                // is GONE, so it takes no space.
                if (tagname != null && !tagname.equals("")) {
                    mTypeTitleTimeIconitem_state.setVisibility(View.VISIBLE);
                    mTypeTitleTimeIconitem_state.setText(tagname);
                    mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
                } else {
                    mTypeTitleTimeIconitem_state.setVisibility(View.GONE);
                }
                break;
            case mTypeLeftVoice:
                // Audio rows also inflate anew on each bind. The click lambda captures this
                // position, so playAudio can tell a repeat tap on the same row from a tap on a new
                // track.
                String audiourl = information.getAudiourl();
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
                TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                final RelativeLayout rl_iv_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
                String audioTime = information.getAudiotime();
                final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
                longtime.setText(audioTime);

                final int thisposition = position;
                // A tap proceeds to playAudio only when the network is connected and the audio URL
                // is non-empty; otherwise a short toast appears and player state is left
                // unchanged.
                rl_iv_audio.setOnClickListener(v -> {
                    if (NetworkUtils.isConnected()) {
                        if (StringUtils.isEmpty(audiourl)) {
                            ToastUtils.showShort("音频文件不存在");
                        } else {
                            playAudio(audiourl, thisposition, iv_audio, longtime);
                        }
                    } else {
                        ToastUtils.showShort("当前网络不给力");
                    }
                });
                // isVideoShow marks the entry whose audio last finished preparing. For that row, a
                // playing player gives the stop icon, and the timer is restarted against this
                // freshly inflated label; stopTimer must run first or runTime would keep the old
                // task and label. A paused or finished player gives the initial icon and a frozen
                // label, e.g. num 75 and time 200 show "01:15/03:20". All other rows show the
                // playing drawable as their idle icon.
                if (information.isVideoShow) {
                    if (player.isPlaying()) {
                        iv_audio.setImageResource(R.drawable.audio_state_stop);
                        stopTimer();
                        runTime(longtime);
                    } else {
                        iv_audio.setImageResource(R.drawable.audio_state_initial);
                        longtime.setText(getAudioTime(num, time));
                        stopTimer();
                    }
                } else {
                    iv_audio.setImageResource(R.drawable.audio_state_playing);
                }
                leftvoicetitleTxt.setText(title);
                leftvoicetimeTxt.setText(times);
                loadImage3_2(leftvoiceImg, oneImageurl);
                break;
            case mTypeTopColumn:
                // Column-header rows recycle their view without a holder and rebind the title text
                // and the "more" click listener on each call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_column_more, parent, false);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.class_title);
                TextView tv_classmore = (TextView) convertView.findViewById(R.id.class_more);
                tv.setText(information.getResName());
                tv_classmore.setOnClickListener(v -> {
                    // isDoubleClick filters rapid repeat taps. mListener must already have been
                    // set through setListener.
                    if (!DoubleClickUtils.isDoubleClick()) {
                        // 调用接口方法
                        mListener.onMoreClick(information.getResourceId());
                    }
                });
                break;

            case mTypePicSub:
                // Binds the title, summary text, read colour and first image using the standard
                // holder-recycling pattern.
                if (convertView == null) {
                    picSubHolder = new ViewHolder_mTypePicSub();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_picsub, parent, false);
                    picSubHolder.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    picSubHolder.lefttypesub = (TextView) convertView.findViewById(R.id.infolist_item_content);
                    picSubHolder.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    picSubHolder.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(picSubHolder);
                } else {
                    picSubHolder = (ViewHolder_mTypePicSub) convertView.getTag();
                }
                picSubHolder.lefttitleTxt.setText(title);
                picSubHolder.lefttypesub.setText(subtext);
                if (isReaded) {
                    picSubHolder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
                } else {
                    picSubHolder.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
                }
                loadImage3_2(picSubHolder.leftImg, oneImageurl);
                break;

            case mTypeLeader:
                // Leader rows inflate with no parent and load the first URL with "_middle" swapped
                // for "_source". Example: "p_middle.png" becomes "p_source.png".
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_narrowpic, null);
                ImageView narrowImg = ViewHolder.get(convertView, R.id.infolist_item_first_img);
                String imgurl = oneImageurl.replaceAll("_middle", "_source");
                loadImage3_2(narrowImg, imgurl);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Sets the 3:2 placeholder as the background, so it shows behind the image while loading or
     * when nothing loads. In data-saving mode the image drawable is cleared instead, so a recycled
     * view never shows another row's picture. Glide.with(activity) ties the request to the
     * activity's lifecycle.
     */
    private void loadImage3_2(ImageView imageView, String imageUrl) {
        imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);

        if (!issaveflowopen) {
            Glide.with(activity)
                    .load(imageUrl)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Same as loadImage3_2 but with the 2:1 placeholder, which matches the full-width, half-height
     * big-picture rows.
     */
    private void loadImage2_1(ImageView imageView, String imageUrl) {
        imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
        if (!issaveflowopen) {
            Glide.with(activity)
                    .load(imageUrl)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * infotype "5" and any unlisted value show the time text with no icon. "6" shows a video icon,
     * "7" shows a street icon when poitype is "3" and a map icon otherwise, and "8" or "9" show a
     * topic icon. The icon cases blank the text. Every branch sets both the drawable and the text,
     * so a recycled label is fully reset.
     */
    private void setInfotypePic(String infotype, String poitype, String time, TextView timeTxt) {
        if ("5".equals(infotype)) {
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            timeTxt.setText(time);
        } else if ("6".equals(infotype)) {
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_video_icon, 0, 0, 0);
            timeTxt.setText("");
        } else if ("7".equals(infotype)) {
            if ("3".equals(poitype)) {// 地点类型的图标是3，
                timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsstreet_icon, 0, 0, 0);
                timeTxt.setText("");
            } else {
                timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsmap_icon, 0, 0, 0);
                timeTxt.setText("");
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)) {
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
            timeTxt.setText("");
        } else {
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            timeTxt.setText(time);
        }
    }

    /**
     * Static, so one player is shared across all adapter instances. It stays null until the first
     * audio tap; after that playAudio replaces it or toggles it.
     */
    static MediaPlayer player;

    /**
     * Three paths. With no player yet, it creates one, loads the URL asynchronously and starts on
     * prepare. For a position other than curPlaypos, it stops and releases the old player, cancels
     * ticking and does the same with a new player. For the same position, it toggles between pause
     * (playstate 2) and resume (playstate 1). curPlaypos is updated at the end unless
     * setDataSource failed.
     */
    private void playAudio(String url, int position, final ImageView iv_audio, final TextView longtime) {
        Uri uri = Uri.parse(url);
        if (player == null) {
            player = new MediaPlayer();
            try {
                // On IOException the method returns early, leaving curPlaypos as it was, so the
                // next tap again counts as a different position.
                player.setDataSource(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            //异步准备
            player.prepareAsync();
            //准备完成的监听
            player.setOnPreparedListener(mp -> {
                //播放
                player.start();
                // getDuration is in milliseconds, and integer division truncates. Example:
                // 125900ms becomes 125s, shown as "02:05".
                time = player.getDuration() / 1000;
                playstate = 1;
                num = 0;
                // runTime binds the ticking to the label captured from the tapped row. The icon is
                // set directly here, and no full rebind happens on this path.
                runTime(longtime);
                iv_audio.setImageResource(R.drawable.audio_state_stop);
                // The bounds check covers a list that shrank while preparation ran. On this
                // first-player path, only this entry's flag is set; other entries' flags are not
                // touched.
                if (position < internetlist.size()) {
                    internetlist.get(position).isVideoShow = true;
                }
            });
            // On error the player is reset, every entry loses isVideoShow, rows are redrawn and a
            // toast appears. Returning false makes MediaPlayer also call the completion listener,
            // so audioEnded resets playstate, num and the timer as well.
            player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                playstate = 0;
                for (InfoEntity item : internetlist) {
                    item.isVideoShow = false;
                }
                num = 0;
                notifyDataSetChanged();
                ToastUtils.showShort("音频播放失败");
                return false;
            });
            player.setOnCompletionListener(audioEnded);
        } else {
            // Switching to another row releases the old player whether or not it was playing.
            // stopTimer runs only in the playing case, because the pause path has already stopped
            // the timer.
            if (position != curPlaypos) {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    stopTimer();
                } else {
                    player.release();
                }
                player = new MediaPlayer();
                try {
                    player.setDataSource(activity, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    curPlaypos = -1;
                    return;
                }
                //异步准备
                player.prepareAsync();
                //准备完成的监听
                player.setOnPreparedListener(mp -> {
                    //播放
                    player.start();
                    // Unlike the first-player path, this callback clears every isVideoShow flag,
                    // marks only this position and rebinds all rows. The new row's getView then
                    // sees player.isPlaying() as true and starts the timer on its own label.
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    for (InfoEntity item : internetlist) {
                        item.isVideoShow = false;
                    }

                    if (position < internetlist.size()) {
                        internetlist.get(position).isVideoShow = true;
                    }

                    num = 0;
                    notifyDataSetChanged();
                });
                // Same reset as the first-player error listener, without the toast. Returning
                // false still triggers audioEnded.
                player.setOnErrorListener((mp, what, extra) -> {
                    player.reset();
                    playstate = 0;
                    for (InfoEntity item : internetlist) {
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    return false;
                });
                player.setOnCompletionListener(audioEnded);
            } else {
                // Same row tapped again. When playing (1), the player pauses and the label freezes
                // because the timer stops. When paused (2) or finished (0), start() resumes and
                // ticking continues from the current num. After completion, start() replays from
                // the beginning while audioEnded has already reset num to 0.
                if (playstate == 1) {
                    player.pause();
                    playstate = 2;
                    iv_audio.setImageResource(R.drawable.audio_state_initial);
                    stopTimer();
                } else {
                    player.start();
                    playstate = 1;
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    runTime(longtime);
                }
            }
        }
        curPlaypos = position;
    }

    /**
     * Formats whole seconds as zero-padded mm:ss; e.g. 65 becomes "01:05". Minutes are not folded
     * into hours, so 6000 becomes "100:00".
     */
    public String getTimeStr(int time) {
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }
        String audioTime = m + ":" + s;
        return audioTime;
    }

    /**
     * Builds "elapsed/total" with the same zero padding on both halves; e.g. num 9 and time 200
     * give "00:09/03:20". Nothing caps the elapsed part at the total, since only stopTimer stops
     * num from advancing.
     */
    final String getAudioTime(int num, int time) {
        String mm = String.valueOf(num / 60);
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        String ss = String.valueOf(num % 60);
        if (ss.length() == 1) {
            ss = "0" + ss;
        }
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }
        String audioTime = mm + ":" + ss + "/" + m + ":" + s;
        return audioTime;
    }

    /**
     * Starts a once-per-second tick that increments num on the timer thread and posts the label
     * update to the UI thread. If a task already exists, nothing new is scheduled and the old
     * label stays bound. That is why getView calls stopTimer before runTime when it retargets a
     * new row view.
     */
    public void runTime(final TextView textView) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // 每秒刷新一次播放进度
            task = new TimerTask() {
                @Override
                public void run() {
                    num++;
                    activity.runOnUiThread(() -> textView.setText(getAudioTime(num, time)));
                }
            };
            // With a delay of 0 the first tick fires at once, so the label shows one elapsed
            // second immediately; later ticks follow every 1000ms.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Pauses without releasing the player and sets playstate 2, so the next tap on the same row
     * resumes instead of restarting. It acts only while playing; with no player, or a player
     * already paused, it does nothing.
     */
    public void stopAudio() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playstate = 2;
                stopTimer();
            }
        }
    }

    /**
     * Timer.cancel discards the scheduled task and ends the timer's thread, and a cancelled Timer
     * cannot be reused. Nulling both fields makes runTime create a fresh Timer and TimerTask next
     * time.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * The holders only cache child views. Each is attached with setTag in its getView case and
     * read back with getTag when ListView recycles a view of the same type.
     */
    private class ViewHolder_mTypeOnlyTitle {// item布局（仅标题）
        private TextView onlytitleTxt = null;
    }

    private class ViewHolder_mTypeTime {// item布局（标题、时间、来源）
        private TextView titleTxt = null;// 咨询标题
        private TextView timeTxt = null;// 时间
        private TextView sourceTxt = null;// 来源
        private ImageView typePic = null;
    }

    private class ViewHolder_mTypeSubText {// 第二种item布局（仅标题,文字描述）
        private TextView nopictitleTxt = null;// 咨询标题
        private TextView nopicSubText = null;// 摘要
        private TextView nopicTimeTxt = null;
        private ImageView nopictypePic = null;
    }

    private class ViewHolder_mTypeLeftPic {// 第三种item布局（左侧有图片）
        private TextView lefttitleTxt = null;
        private TextView lefttimeTxt = null;
        private TextView leftsourceTxt = null;
        private ImageView leftImg = null;
        private ImageView lefttypePic = null;
    }

    private class ViewHolder_mTypeRightPic {// 第四种item布局（右侧有图片，参数与上种一样）
        private TextView righttitleTxt = null;
        private TextView righttimeTxt = null;
        private TextView rightsourceTxt = null;
        private ImageView rigthImg = null;
        private ImageView rigthtypePic = null;
    }

    private class ViewHolder_mTypeThreepic {// 第5种item布局（三张图片）
        private TextView threetitleTxt = null;
        private ImageView imageView1 = null;
        private ImageView imageView2 = null;
        private ImageView imageView3 = null;
        private TextView threetimeTxt = null;
        private TextView threesourceTxt = null;
        private ImageView threetypePic = null;
    }

    private class ViewHolder_mTypeBigpic {// 第6种item布局（大幅图片，全部展示）
        private TextView bigtitleTxt = null;
        private ImageView bigImg = null;
    }

    private class ViewHolder_mTypeLeftOneRightTwo {// 第7种item布局（左侧两张，右侧一张）
        private TextView leftonetitleTxt = null;
        private TextView leftonetimeTxt = null;
        private ImageView rightbigImg = null;
        private ImageView leftsmallImg1 = null;
        private ImageView leftsmallImg2 = null;
    }

    private class ViewHolder_mTypeLeftTwoRightOne {// 第8种item布局（左侧一张，右侧两张）
        private TextView rightonetitleTxt = null;
        private TextView rightonetimeTxt = null;
        private ImageView rightsmallImg1 = null;
        private ImageView rightsmallImg2 = null;
        private ImageView leftbigImg = null;
    }

    private static class ViewHolder_mTypeBigVideo {// 第10种item布局（视频显示）（大图下方）
        private TextView bigvideotitleTxt = null;// 标题
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }

    private class ViewHolder_mTypeComment {// 第9种item布局（有评论）（左侧一张图）
        private TextView commenttitleTxt = null;
        private TextView commenttimeTxt = null;
        private TextView commentsourceTxt = null;
        private ImageView commentImg = null;
        private ImageView commenttypePic = null;
    }

    private static class ViewHolder_mTypeLeftVideo {// 第11种item布局（视频显示）（左侧一张图）
        private TextView leftvideotitleTxt = null;
        private TextView leftvideotimeTxt = null;
        private TextView leftvideosourceTxt = null;
        // 图片显示
        private ImageView leftvideoImg = null;
        // 视频显示icon
        private ImageView leftvideotypePic = null;
    }

    private class ViewHolder_mTypePicSub {
        private TextView lefttitleTxt = null;
        private TextView lefttimeTxt = null;
        private TextView leftsourceTxt = null;
        private ImageView leftImg = null;
        private ImageView lefttypePic = null;
        private TextView lefttypesub = null;
    }

    private class ViewHolder_mTypeLeader {
        private TextView lefttitleTxt = null;// 咨询标题
        private TextView lefttimeTxt = null;
        private TextView leftsourceTxt = null;
        private ImageView leftImg = null;
        private ImageView lefttypePic = null;
        private TextView lefttypesub = null;// 摘要
    }
}
