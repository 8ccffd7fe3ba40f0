package com.sylaria.ems.event;

/**
 * 完成维修事件，主页收到后刷新总览数据
 */
public class FinishRepairEvent {
}
