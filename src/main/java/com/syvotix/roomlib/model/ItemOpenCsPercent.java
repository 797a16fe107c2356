package com.syvotix.roomlib.model;

/**
 * 公开课列表
 */
public class ItemOpenCsPercent {
}
