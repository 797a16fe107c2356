package com.syvotix.roomlib.model;

/**
 * 网络信息上报结果
 */
public class NetworkInfoBean {
}
