package com.calsalio.zbar.qrcode.utils;

/**
 * 常量类
 */
public class Constants {
    
    /** 重新开始预览*/
    public static final int ID_RESTART_PREVIEW = 0x10A;
    
    /** 解码开始*/
    public static final int ID_START = 0x100;
    
    /** 解码线程开始*/
    public static final int ID_DECODE = 0x114;
    
    /** 解码线程终止*/
    public static final int ID_QUIT = 0x132;
    
    /** 解码成功消息*/
    public static final int ID_DECODE_SUCCESS = 0x128;
    
    /** 解码失败消息*/
    public static final int ID_DECODE_FAILED = 0x11E;



}
