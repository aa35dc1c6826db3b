/*
 * Callback that BigContainerLayout stores under its id and passes to every bound module view whose
 * getTid equals that id. callBackCode starts at -1.
 */
package com.draremex.big_container_lib;

public abstract class ModuleCallBack implements CallBackListener {

    private ModuleCallBack(){}

    public ModuleCallBack(String id) {
        this.id = id;
    }

    private String id;
    private Integer callBackCode = -1;

    public String getId() {
        return id;
    }

    public void setCallBackCode(int callBackCode) {
        this.callBackCode = callBackCode;
    }

    public int getCallBackCode(){
        return callBackCode;
    }

}
