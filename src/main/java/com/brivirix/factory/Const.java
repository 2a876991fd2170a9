/*
 * Holds the integer codes for each router-access style, plus two predicates that group codes into
 * families used by WiFiBindManager.builder. The codes are neither contiguous nor in numeric order;
 * for example, BLE_2_0 is 26 while BLE is 1.
 */
package com.brivirix.factory;

public final class Const {
    public static final int ACCESS_ROUTER_STYLE_BLE = 1;
    public static final int ACCESS_ROUTER_STYLE_BLE_2_0 = 26;
    public static final int ACCESS_ROUTER_STYLE_TI = 2;
    public static final int ACCESS_ROUTER_STYLE_SMARTLINK = 3;
    public static final int ACCESS_ROUTER_STYLE_REALTEK = 4;
    public static final int ACCESS_ROUTER_STYLE_ELIAN = 5;
    public static final int ACCESS_ROUTER_STYLE_XLW = 6;
    public static final int ACCESS_ROUTER_STYLE_ESPTOUCH = 7;
    public static final int ACCESS_ROUTER_STYLE_MARVELL = 8;
    public static final int ACCESS_ROUTER_STYLE_AP = 9;
    public static final int ACCESS_ROUTER_STYLE_EASYLINK = 10;
    public static final int ACCESS_ROUTER_STYLE_HIFLYING_V7 = 11;
    public static final int ACCESS_ROUTER_STYLE_HIFLYING_V7_LPT_200 = 24;
    public static final int ACCESS_ROUTER_STYLE_HETT = 15;
    public static final int ACCESS_ROUTER_STYLE_SMARTLINK_V3_LPT200 = 25;
    public static final int ACCESS_ROUTER_STYLE_BLE_NEW_PROTOCOL = 16;
    public static final int ACCESS_ROUTER_STYLE_BROADCOM = 20;

    /**
     * Returns true only for 25 and 3, and builder uses this to send both codes to the same
     * SmartLink module. Any other value, such as 24, yields false.
     */
    public static boolean isHanfengV3(int type) {

        switch (type) {
            case ACCESS_ROUTER_STYLE_SMARTLINK_V3_LPT200:
                return true;
            case ACCESS_ROUTER_STYLE_SMARTLINK:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for codes 1, 16 and 26. builder1 has no case for any of them, so builder returns
     * null for these types.
     */
    public static boolean isBle(int type) {

        switch (type) {
            case ACCESS_ROUTER_STYLE_BLE:
                return true;
            case ACCESS_ROUTER_STYLE_BLE_NEW_PROTOCOL:
                return true;
            case Const.ACCESS_ROUTER_STYLE_BLE_2_0:
                return true;
            default:
                return false;
        }
    }



    /**
     * Prints 1, then 2.
     */
    public static void main(String[] args) {
        System.out.println(Const.ACCESS_ROUTER_STYLE_BLE);
        System.out.println(Const.ACCESS_ROUTER_STYLE_TI);
    }
}
