/*
 * Shows info entries as image pages in a ViewPager and cycles through them endlessly when there
 * are two or more. notifyChanged swaps in a new list, and returning POSITION_NONE from
 * getItemPosition makes the pager rebuild every page. instantiateItem maps any pager position onto
 * the list by modulo and inflates an ImageView. It loads the image with Glide, or leaves it blank
 * when the stored "issetting_saveflowopen" preference is true. Tapping a page opens that entry
 * through ListIntentMethod unless DoubleClickUtils reports a double click.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class InfolistBannerAdapter extends PagerAdapter {
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    private Activity activity;
    private Boolean issaveflowopen;

    public InfolistBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyChanged(List<InfoListEntity.InfoEntity> changelist) {
        // The list is kept by reference, and a null list makes getCount report 0 pages.
        this.list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone after notifyDataSetChanged, so pages are
        // destroyed and rebuilt from the new list straight away.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // More than one item: report a huge count so the banner pages endlessly
        if (list != null && list.size() > 1) {
            // Positions past the list size are folded back by the modulo in instantiateItem.
            return Integer.MAX_VALUE;
        } else if (list != null && list.size() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The preference is read each time a page is built, so a change applies to pages created
        // afterwards.
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        // With 3 entries, pager position 7 shows entry 7 % 3 = 1.
        final InfoListEntity.InfoEntity cardInfoEntity = list.get(position % list.size());
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.general_imageview, container, false);
        String imageUrl = cardInfoEntity.getImageurl();
        // Only the first of several comma-separated URLs is used, and "_middle" becomes "_big":
        // "a_middle.jpg,b.jpg" loads "a_big.jpg".
        if (imageUrl.contains(",")) {
            String[] imageUrls = imageUrl.split(",");
            imageUrl = imageUrls[0].replaceAll("_middle", "_big");
        } else {
            imageUrl = imageUrl.replaceAll("_middle", "_big");
        }
        // The placeholder background stays behind the image, and it is all that shows when no
        // image is loaded.
        view.setBackgroundResource(R.drawable.general_default_imagebg2_1);
        if (!issaveflowopen) {
            Glide.with(activity).load(imageUrl).into(view);
        } else {
            view.setImageDrawable(null);
        }
        view.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                ListIntentMethod.intentActivity(activity, cardInfoEntity, "");
            }
        });
        // The returned view is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        container.addView(view);
        return view;
    }

}
