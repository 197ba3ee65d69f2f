/*
 * Keeps one fragment, title, icon resource id, image URL and icon-source flag per tab in five
 * parallel lists, filled together by addFragment so that index i means the same tab in each. The
 * pager reads fragments and titles from these lists. getTabView and getSelectedTabView inflate a
 * tab header for a position, with getTabView also applying dimmed colors for the unselected look.
 * After adding fragments, the caller must call notifyDataSetChanged for the pager to see them.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.McqSdkManager;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.List;

public class MCQHeaderViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * All five lists grow only through addFragment, which keeps them the same length.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<Integer> mFragmentIconList = new ArrayList<>();
    private final List<String> mFragmentImageList = new ArrayList<>();
    private final List<Boolean> isUseImageResId = new ArrayList<>();
    private Context context;

    /**
     * Inflating with a null parent returns a detached tab view with no layout params from a
     * parent.
     */
    private final ViewGroup nullParent = null;

    public MCQHeaderViewPagerAdapter(FragmentManager fm, Context context) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The Method to retrieve instance of a
        // returned Fragment from list of fragment
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // To return the size of Fragment List
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Refresh all fragments when data set changed
        return -2;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Method to add a Fragment with its tab title, icon and image to the lists
     */
    public void addFragment(Fragment fragment, String title, int icon, String imageUrl, boolean isUseImageResId) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIconList.add(icon);
        mFragmentImageList.add(imageUrl);
        this.isUseImageResId.add(isUseImageResId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    /**
     * get unselected tab view
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.tabHeaderItem, nullParent);
        TextView tv = v.findViewById(IdRes.tvTabTitle);
        tv.setText(mFragmentTitleList.get(position));
        ImageView img = v.findViewById(IdRes.ivTabIcon);

        // Unselected tabs get a translucent title color and icon tint, with different values for
        // day mode and the other mode.
        if (McqSdkManager.getInstance().isDayMode()) {
            tv.setTextColor(Color.parseColor("#50000000"));
            img.setColorFilter(Color.parseColor("#80ffffff"), PorterDuff.Mode.SRC_ATOP);
        } else {
            tv.setTextColor(Color.parseColor("#99ffffff"));
            img.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
        }

        // The icon resource wins when the flag is set and the id is non-zero. Otherwise the
        // resource is used when the URL is empty, and the URL is loaded only when it is present.
        if (isUseImageResId.get(position) && mFragmentIconList.get(position) != 0) {
            img.setImageResource(mFragmentIconList.get(position));
        } else if (TextUtils.isEmpty(mFragmentImageList.get(position))) {
            img.setImageResource(mFragmentIconList.get(position));
        } else {
            MCQUtil.loadUserImage(mFragmentImageList.get(position), MCQUtil.getMockImageUrl(), img, DrawableRes.placeholderImage);
        }

        return v;
    }

    /**
     * get selected tab view
     */
    public View getSelectedTabView(int position) {
        // Unlike getTabView, no text color or tint is set here, so the selected tab keeps the
        // layout's own colors.
        View v = LayoutInflater.from(context).inflate(LayoutRes.tabHeaderItem, nullParent);
        TextView tv = v.findViewById(IdRes.tvTabTitle);
        tv.setText(mFragmentTitleList.get(position));

        ImageView img = v.findViewById(IdRes.ivTabIcon);
        if (isUseImageResId.get(position) && mFragmentIconList.get(position) != 0) {
            img.setImageResource(mFragmentIconList.get(position));
        } else if (TextUtils.isEmpty(mFragmentImageList.get(position))) {
            img.setImageResource(mFragmentIconList.get(position));
        } else {
            MCQUtil.loadUserImage(mFragmentImageList.get(position), MCQUtil.getMockImageUrl(), img, DrawableRes.placeholderImage);
        }
        return v;
    }

}
