/*
 * Feeds a ViewPager. Each page is an ImageView created on demand, filled by Glide and added to the
 * container, then removed when the pager drops it.
 */
package com.app.logistics.driver.preview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

/**
 * One page per image, a URL or a local path, loaded with Glide.
 */
class PhotoPreviewAdapter(private val context: Context, private val imgUrls: List<String>) : PagerAdapter() {

    override fun getCount(): Int = imgUrls.size

    /**
     * instantiateItem returns the view itself as the page key, so the check is whether view and
     * key are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        Glide.with(context).load(imgUrls[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is always the ImageView made in instantiateItem, so this cast holds.
        container.removeView(`object` as View)
    }
}
