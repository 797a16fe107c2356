package com.syvotix.roomlib.model;

/**
 * 公开课详情
 */
public class OpenCDetail {
}
