/*
 * Null-tolerant entry points that pass an ImageView and URL on to the view's loadImg and
 * loadPreviewImg extensions. The loadImg overloads handle a null URL before they check the view,
 * so a missing URL is still reported or passed to the callback even when the view is null. Every
 * loadImg call uses a fixed corner radius of 15.
 */
package com.telrotro.shybase.utils

import android.widget.ImageView

import apkmanager.stringen.v1.H7f96fc5e

/**
 * 图片加载工具类
 * 封装图片加载相关的通用方法
 */
object ImgUtils {

    /**
     * 加载图片
     * @param view ImageView
     * @param url 图片地址
     */
    fun loadImg(view: ImageView?, url:String?) {
        // Passes a null onError, so this call goes to the callback overload below and a null URL
        // is simply ignored.
        loadImg(view, url, null)
    }

    /**
     * 加载图片
     * @param view ImageView
     * @param url 图片地址
     * @param imageLoadScene 图片加载场景
     * @param imageLoadExtra 图片加载差异化数据
     */
    fun loadImg(view: ImageView?, url:String?, imageLoadScene: String, imageLoadExtra: Map<String, String>?) {
        // The report runs before the view check, so a null URL is logged even when the view is
        // also null.
        if(url == null){
            ImageLoadReporter.report(imageLoadScene, null, null, imageLoadExtra)
            return
        }
        view ?: return
        view.loadImg(url, roundRadius = 15, imageLoadScene = imageLoadScene, imageLoadExtra = imageLoadExtra)
    }

    /**
     * 加载图片
     * @param view ImageView
     * @param url 图片地址
     * @param onError 加载错误回调
     */
    fun loadImg(view: ImageView?, url:String?, onError: ((Throwable?) -> Unit)?) {
        // The callback gets null rather than a Throwable, so callers cannot tell a missing URL
        // from a failure that has no exception.
        if(url == null){
            onError?.invoke(null)
            return
        }
        view ?: return
        view.loadImg(url, roundRadius = 15, onError = onError, imageLoadScene = H7f96fc5e._se_v1("").intern())
    }

    fun loadPreviewImg(view: ImageView?, url:String?, imageLoadScene: String, imageLoadExtra: Map<String, String>?) {
        view ?: return
        // Unlike loadImg, a null URL is passed on unchanged, and the extension decides what to
        // show.
        view.loadPreviewImg(url, false, imageLoadScene = imageLoadScene, imageLoadExtra = imageLoadExtra)
    }

    fun loadPreviewImg(view: ImageView?, url:String?, imageLoadScene: String, imageLoadExtra: Map<String, String>?, isCenterCrop:Boolean) {
        view ?: return
        view.loadPreviewImg(url, isCenterCrop, imageLoadScene = imageLoadScene, imageLoadExtra = imageLoadExtra)
    }

}
