/*
 * Collects records of drawables shown on views. Registered extractors turn a view's background and
 * its ImageView content into drawable info. Each result must pass the h8 filter, which also gets
 * the view size. It is then built into an f5 record and added to the caller's list, unless it
 * equals one of the recent records.
 */
package com.tencent.bugly.proguard;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.util.ClassUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class q1 {
    public static final String d = "";
    /**
     * Upper bound on the recent-record history used to skip repeats.
     */
    public static final int e = 500;

    public final h8 a;
    /**
     * Extractors are keyed by their a() value, so each key has at most one extractor.
     */
    public final Map<String, c> b = new HashMap<>();
    /**
     * Newest record is at the front; the oldest is dropped first.
     */
    public LinkedList<f5> c = new LinkedList<>();

    public q1(h8 filter) {
        this.a = filter;
    }

    /**
     * Describes a view by its class name and the resource name of its id. A view without an id
     * (-1) or with a failing lookup keeps the default text.
     */
    public final String a(View view) {
        String idName = H7f96fc5e._se_v1("").intern();
        try {
            if (view.getId() != -1) {
                idName = view.getResources().getResourceName(view.getId());
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), e);
        }
        return ClassUtil.getClassName(view, null)
                + H7f96fc5e._se_v1("").intern()
                + idName
                + H7f96fc5e._se_v1("").intern();
    }

    public void a(c extractor) {
        // The first extractor registered for a key is kept; later ones with the same key are
        // ignored.
        if (b.containsKey(extractor.a()) == false) {
            b.put(extractor.a(), extractor);
        }
    }

    public void a(List<f5> records,
                  String stackHash,
                  String throwableName,
                  View view) {
        // layer 1：View 背景 drawable
        Drawable backDrawable = view.getBackground();

        // layer 2：ImageView 内容 drawable
        Drawable drawable = null;
        if (view instanceof ImageView) {
            drawable = ((ImageView) view).getDrawable();
        }

        // 收集时检查所有类型
        for (c matcher : b.values()) {
            // Both drawables go to every extractor, and the ImageView drawable is null for other
            // views, so extractors must accept null.
            a(records, stackHash, throwableName, view, matcher.a(backDrawable));
            a(records, stackHash, throwableName, view, matcher.b(drawable));
        }
    }

    public final void a(List<f5> records,
                        String stackHash,
                        String throwableName,
                        View view,
                        s4 drawableInfo) {
        if (drawableInfo == null) {
            return;
        }
        // The filter sees the drawable info fields b and c together with the view's current width
        // and height; a false result drops the record.
        if (a.a(
                drawableInfo.b,
                drawableInfo.c,
                view.getWidth(),
                view.getHeight()
        ) == false) {
            return;
        }

        f5 newRecord = new f5(
                stackHash, a(view), b(view),
                throwableName,
                view.getWidth(), view.getHeight(),
                drawableInfo.b, drawableInfo.c,
                drawableInfo.a, drawableInfo.d, drawableInfo.e,
                System.currentTimeMillis()
        );

        // 近期去重
        if (c.isEmpty() == false) {
            // The check is a linear scan over up to 500 records using f5.equals.
            for (f5 recent : c) {
                if (recent.equals(newRecord)) {
                    Logger.INSTANCE.i(
                            H7f96fc5e._se_v1("").intern(),
                            new StringBuilder(H7f96fc5e._se_v1("").intern()).append(c.size()).toString()
                    );
                    return;
                }
            }
        }

        // The record goes both to the caller's list and to the front of the history.
        records.add(newRecord);
        c.addFirst(newRecord);
        // With a cap of 500, a 501st entry removes exactly one oldest record.
        while (c.size() > e) {
            c.removeLast();
        }
    }

    /**
     * Like the id description, but uses the view tag's toString. A view with a null tag, or one
     * whose toString throws, keeps the default text.
     */
    public final String b(View view) {
        String tag = H7f96fc5e._se_v1("").intern();
        try {
            Object tagObj = view.getTag();
            if (tagObj != null) {
                tag = tagObj.toString();
            }
        } catch (Throwable e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), e);
        }
        return ClassUtil.getClassName(view, null)
                + H7f96fc5e._se_v1("").intern()
                + tag
                + H7f96fc5e._se_v1("").intern();
    }
}
