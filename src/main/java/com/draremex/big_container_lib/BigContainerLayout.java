/*
 * Shows a list of Mate items as a single vertical column, each drawn by a module view picked by
 * its tid. The inner adapter gives each distinct tid its own view type and asks the shared
 * ModuleFactory for a view of that tid when a holder is needed. It binds a row by handing the Mate
 * to the view and then attaching the registered callback whose id equals the view's tid. Callbacks
 * live in a map on the layout that is created on first use and read at bind time.
 */
package com.draremex.big_container_lib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BigContainerLayout  extends RecyclerView{

    private ModuleFactory moduleFactory;
    private ModuleAdapter adapter;

    private HashMap<String,ModuleCallBack> callBacks;

    public BigContainerLayout(Context context) {
        this(context, null);
    }

    public BigContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView(){
        adapter = new ModuleAdapter();
        this.setAdapter(adapter);
        moduleFactory = ModuleFactory.getInstance();
        // One span in vertical orientation lays the items out as a plain single column.
        this.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
    }

    public void setMateList(List<Mate> mateList){
        // The list is stored by reference, not copied, so getMateList returns this same object and
        // later edits to it appear after refresh.
        adapter.setModules(mateList);
    }

    public void refresh(){
        adapter.refresh();
    }

    /**
     * A second callback with the same id replaces the first. Rows that were bound earlier only
     * pick it up when they are bound again, for example after refresh.
     */
    public void addCallBack(ModuleCallBack callBack){
        if (callBacks == null){
            callBacks = new HashMap<>();
        }
        callBacks.put(callBack.getId(), callBack);
    }

    public List<Mate> getMateList(){
        return adapter==null?null:adapter.getModules();
    }

    class ModuleAdapter extends RecyclerView.Adapter<ModuleViewHolder> {

        private List<Mate> modules;
        // 每个 tid 一个 viewType，其值为 tid 在此表中的下标
        private final List<String> tids = new ArrayList<>();

        void setModules(List<Mate> modules) {
            this.modules = modules;
            notifyDataSetChanged();
        }

        List<Mate> getModules(){
            return modules;
        }

        void refresh(){notifyDataSetChanged();}


        @Override
        public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createModuleHolder(parent,viewType);
        }

        /**
         * Returns null when the factory throws or yields null, or when the view cannot be wrapped.
         * Unknown tids do not land here, because the factory already falls back to a placeholder
         * view for them.
         */
        public ModuleViewHolder createModuleHolder(ViewGroup parent, int viewType) {
            ModuleView moduleView = null;
            try {
                // viewType is the tid's index in tids, so the module is built for that tid.
                moduleView = moduleFactory.createModule(tids.get(viewType),parent.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ModuleViewHolder holder = null;
            if (moduleView != null){
                try {
                    holder = new ModuleViewHolder((View) moduleView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // One type per tid means holders are only reused for a Mate of the tid they were built
            // for, however the list changes.
            String tid = modules.get(position).tid;
            if (!tids.contains(tid)) {
                tids.add(tid);
            }
            // For tids a, b, a at positions 0 to 2 the types are 0, 1, 0. tids is never cleared,
            // so a tid keeps its index across setModules calls.
            return tids.indexOf(tid);
        }

        @Override
        public void onBindViewHolder(ModuleViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(ModuleViewHolder holder, int position) {
            holder.bind(modules == null ? null : modules.get(position));
        }

        @Override
        public int getItemCount() {
            return modules == null ? 0 : modules.size();
        }
    }

    class ModuleViewHolder extends ViewHolder {

        ModuleView<Mate> view;

        ModuleViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ModuleView){
                view = (ModuleView<Mate>) itemView;
            }
        }
        void bind(Mate mate){
            // Nothing is set when the item view is not a ModuleView or the Mate is null, so such a
            // recycled row keeps what it showed before.
            if (view!=null &&mate!=null){
                view.setModule(mate);
                view.fillModule();
                attachCallBack();
            }
        }

        void attachCallBack(){
            if (callBacks!=null){
                // The key is the view's own getTid, not the Mate's tid. When nothing is registered
                // under it, null is passed to the view.
                view.addCallBackListener(callBacks.get(view.getTid()));
            }
        }
    }

}
