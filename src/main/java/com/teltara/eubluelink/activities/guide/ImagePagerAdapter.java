/*
 * Supplies the walkthrough pages for a ViewPager, one page per drawable in the TypedArray given at
 * construction. Each page is inflated from ui_image_guide_slider, filled with the drawable at its
 * position, added to the container and returned as its own key. Because the key is the view
 * itself, isViewFromObject compares by identity and destroyItem casts the key back to a View to
 * remove it.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.kia.uvo.eu.R;

/**
 * PagerAdapter for the image guide walkthrough screens.
 */
class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private TypedArray images;

    public ImagePagerAdapter(Context context, TypedArray images) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.images   = images;
    }

    @Override
    public int getCount() { return images.length(); }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so that layout params come from the container, then
        // added explicitly below, since instantiateItem is where the adding has to happen.
        View imageLayout = inflater.inflate(R.layout.ui_image_guide_slider, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.slider_imageview);
        imageView.setImageDrawable(images.getDrawable(position));
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.invalidate();
    }
}
