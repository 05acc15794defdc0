/*
 * A method annotation kept at runtime. Its three values set whether logs of successful requests
 * are uploaded, their length cap, and the shortest gap between uploads for one path.
 */
package com.telrotro.shybase.net.classic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 Retrofit 接口方法上：成功请求的网络日志是否上传、长度上限与同一路径两次上传的最短间隔（毫秒，
 * {@link Long#MAX_VALUE} 表示不限）。未标注的方法按默认值处理（不上传成功日志）。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UploadLogService {
    boolean enable() default false;

    int limitLength() default 4096;

    long interval() default 60_000L;
}
