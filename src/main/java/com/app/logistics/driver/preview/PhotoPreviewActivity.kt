/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, with a
 * "current/total" counter and a close button. setView inflates the binding, and init then reads
 * the extras, attaches the adapter and page listener, and jumps to the requested page, so init
 * must run after setView or the lateinit binding throws.
 */
package com.app.logistics.driver.preview

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.databinding.ActivityPhotoPreviewBinding

class PhotoPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityPhotoPreviewBinding
    private var imgUrls: ArrayList<String> = arrayListOf()
    private var index = 0

    override fun init() {
        with(binding) {
            ivFinish.setOnClickListener { finish() }

            intent.extras?.let {
                imgUrls = it.getStringArrayList("imgUrls") ?: arrayListOf()
                // Bundle.getInt returns 0 when "index" is absent, so the gallery then opens on the
                // first image.
                index = it.getInt("index")
            }

            pagerPhoto.adapter = PhotoPreviewAdapter(this@PhotoPreviewActivity, imgUrls)
            pagerPhoto.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    tvIndex.text = "${position + 1}/${imgUrls.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            pagerPhoto.currentItem = index
            // Sets the counter for the starting page directly rather than waiting for a page
            // change; for example, index 2 with five URLs shows "3/5".
            tvIndex.text = "${pagerPhoto.currentItem + 1}/${imgUrls.size}"
        }

    }

    override fun setView(): View {
        binding = ActivityPhotoPreviewBinding.inflate(layoutInflater)
        return binding.root
    }
}
