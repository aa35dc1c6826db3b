/*
 * Maps three template tids to the fully qualified class names of their module views, held in a
 * HashMap that init fills and getPkg reads.
 */
package com.module;

import com.veltezo.driver.ui.TemplateIndexConstance;
import com.veltezo.driver.ui.template.BackDoorEnv;
import com.veltezo.driver.ui.template.DebugIdSelect;
import com.veltezo.driver.ui.template.EndTripView;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的模块表：模板tid到模块类名
 */
public class ModuleTable implements ModuleRegistry {
    /**
     * Empty until init runs, so every lookup returns null before then.
     */
    private final Map<String, String> modules = new HashMap<>();

    @Override
    public void init() {
        // Class.getName gives the binary name, the form reflective loading expects.
        modules.put(TemplateIndexConstance.END_TRIP_VIEW, EndTripView.class.getName());
        modules.put(TemplateIndexConstance.DEBUG_ID_SELECT, DebugIdSelect.class.getName());
        modules.put(TemplateIndexConstance.BACK_DOOR, BackDoorEnv.class.getName());
    }

    @Override
    public String getPkg(String tid) {
        // Null for any tid that init did not register, including a null tid.
        return modules.get(tid);
    }
}
