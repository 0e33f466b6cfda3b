/*
 * Adapts Glide to PictureSelector's ImageEngine. Every load is a plain Glide request into the
 * given ImageView, and folder covers and grid cells are center-cropped. The private constructor
 * makes the companion's instance the only one.
 */
package com.app.logistics.driver.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loader over Glide. One shared instance from createGlideEngine().
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview of a long image: loaded into imageView like any other; longImageView and callback
     * are not used.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        Glide.with(context).load(url).into(imageView)
    }

    // 相册目录封面
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // centerCrop scales the image to fill the view and trims the overflow, so thumbnails of
        // any ratio fill equal cells.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    // 图片列表
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        fun createGlideEngine(): GlideEngine = instance
    }
}
