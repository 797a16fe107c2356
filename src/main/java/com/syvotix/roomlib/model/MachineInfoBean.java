package com.syvotix.roomlib.model;

/**
 * 机器信息上报结果
 */
public class MachineInfoBean {
}
