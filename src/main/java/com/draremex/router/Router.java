/*
 * Opens an Activity whose class name is looked up by a string key in a registry loaded by
 * reflection at startup. Callers use the one shared instance as a builder: they set the key and,
 * optionally, flags, a request code and Serializable extras, and then call navigate. navigate
 * builds an explicit Intent, starts the Activity through ActivityCompat and clears the per-call
 * fields. Because this state lives in the singleton, each navigation has to be built and sent in
 * one go, with no other caller setting fields in between.
 */
package com.draremex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.router.RouterConfig;
import com.router.RouterRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础路由框架
 */
public class Router {

    private static Router instance;
    private static RouterRegistry routerImpl;

    private String routerKey;
    /**
     * null means the Intent's flags are left untouched.
     */
    private Integer flags;
    private List<KeyValue> bundleExtras = new ArrayList<>();
    private List<KeyValue> serializableExtras = new ArrayList<>();
    /**
     * -1 means no result is requested; a negative code makes startActivityForResult behave like a
     * plain start.
     */
    private int requestCode = -1;
    private KeyValue pendingExtra;
    private Bundle options;
    private KeyValue lastExtra;

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * Failures are only printed and leave routerImpl unset, so navigate then has no registry to
     * ask.
     */
    public void loadRouterImpl() {
        try {
            // 反射加载生成的路由表实现类
            Class<?> clazz = Class.forName(RouterConfig.IMPL_PACKAGE + "." + RouterConfig.IMPL_CLASS);
            routerImpl = (RouterRegistry) clazz.newInstance();
            if (routerImpl != null) {
                routerImpl.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Router setRouterKey(String routerKey) {
        this.routerKey = routerKey;
        return this;
    }


    public Router setFlags(int flags) {
        this.flags = flags;
        return this;
    }


    public Router setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }


    /**
     * Extras are kept in call order, and when two share a key the Intent ends up with the later
     * value.
     */
    public Router putSerializable(String key, Serializable value) {
            KeyValue extra = new KeyValue();
            extra.key = key;
            extra.value = value;
            serializableExtras.add(extra);
        return this;
    }




    /**
     * Requires loadRouterImpl to have run and mContext to be an Activity. The empty-key and
     * unknown-key checks only print a stack trace and carry on, and a missing class name then
     * fails inside the try below, where it is printed as well.
     */
    public void navigate(Context mContext) {
        if (TextUtils.isEmpty(routerKey)) {
            try {
                throw new Exception("routerKey can not empty !");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mContext != null) {
            String className = routerImpl.getClassNameByPath(routerKey);
            if (TextUtils.isEmpty(className)) {
                try {
                    throw new Exception("undefine routerKey :" + routerKey + " have you already bindRouter ?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Intent intent = new Intent();
                for (KeyValue extra : serializableExtras) {
                    intent.putExtra(((String) extra.key), ((Serializable) extra.value));
                }
                for (KeyValue extra : bundleExtras) {
                    intent.putExtra(((String) extra.key), ((Bundle) extra.value));
                }
                if (null != flags) {
                    intent.setFlags(flags);
                }
                intent.setClass(mContext, Class.forName(className));
                ActivityCompat.startActivityForResult((Activity) mContext, intent, requestCode, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                throw new Exception("jdoe PPRouterImp$$execute mContext is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, so each call clears the flags, extras and request code. routerKey is
        // kept for the next call.
        reset();
    }

    private void reset() {
        flags = null;
        bundleExtras.clear();
        serializableExtras.clear();
        requestCode = -1;
        pendingExtra = null;
        options = null;
        lastExtra = null;
    }

}
