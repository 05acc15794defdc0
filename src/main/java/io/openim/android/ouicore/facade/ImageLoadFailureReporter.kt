/*
 * Single callback receiving a scene label, URL, error and optional extra key-value details.
 */
package io.openim.android.ouicore.facade

/** 图片加载失败上报。 */
interface ImageLoadFailureReporter {
    fun report(scene: String, url: String?, throwable: Throwable?, extraInfo: Map<String, String>?)
}
