/*
 * Builds module views for BigContainerLayout by tid. loadModuleImpl loads a registry class once by
 * reflection, and the registry maps each tid to a view class name. createModule instantiates that
 * class with a Context and falls back to PlaceholderModuleView when no registry is loaded or
 * anything fails. The registry is held in a static field behind the single shared instance.
 */
package com.draremex.big_container_lib;

import android.content.Context;

import com.module.ModuleConfig;
import com.module.ModuleRegistry;

import java.lang.reflect.Constructor;

public class ModuleFactory {

    private static volatile ModuleFactory instance;
    private static ModuleRegistry moduleImpl;


    private ModuleFactory(){}

    public static ModuleFactory getInstance(){
        if (instance == null){
            synchronized (ModuleFactory.class){
                if (instance == null){
                    instance = new ModuleFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before createModule to get real modules. A failure is only printed and leaves the
     * registry unset, so every tid then gets the placeholder.
     */
    public void loadModuleImpl(){
        try {
            // 反射加载生成的模块表实现类
            Class<?> clazz = Class.forName(ModuleConfig.IMPL_PACKAGE + "." + ModuleConfig.IMPL_CLASS);
            moduleImpl = (ModuleRegistry) clazz.newInstance();
            if (moduleImpl != null) {
                moduleImpl.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each module class needs a public constructor that takes just a Context. Any exception while
     * resolving or building it, including for an unknown tid, yields the placeholder.
     */
    public ModuleView createModule(String tid, Context context){
        ModuleView moduleView ;
        if (moduleImpl == null){
            moduleView = createDefaultModule(context);
        }else
        try {
            String className = moduleImpl.getPkg(tid);
            Class<?>mClass = Class.forName(className);
            Constructor constructor = mClass.getConstructor(Context.class);
            moduleView = (ModuleView)constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            moduleView = createDefaultModule(context);
        }
        return moduleView;
    }

    private ModuleView createDefaultModule(Context context) {
        return new PlaceholderModuleView(context);
    }


}
