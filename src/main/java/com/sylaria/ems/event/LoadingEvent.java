/*
 * Immutable event carrying whether a loading dialog should be shown or hidden.
 */
package com.sylaria.ems.event;

/**
 * 加载框事件：true 显示，false 隐藏
 */
public class LoadingEvent {
    private final boolean isShow;

    public LoadingEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
