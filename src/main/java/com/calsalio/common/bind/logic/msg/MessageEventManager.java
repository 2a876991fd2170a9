/*
 * Turns numeric message codes into user texts and wraps them in MessgeModel. getMessge looks up a
 * template and fills its %s slots from args with String.format. An unknown code becomes its own
 * digits, so code 5 gives "5". A template's slots need as many arguments, or String.format throws
 * MissingFormatArgumentException.
 */
package com.calsalio.common.bind.logic.msg;

import android.util.SparseArray;

/**
 * The bind flows' message texts by code, filled with the given arguments.
 */
public class MessageEventManager {

    /**
     * Keyed by int code, filled once in the static block and only read afterwards.
     */
    private static final SparseArray<String> texts = new SparseArray<>();

    static {
        texts.put(1048582, "设备绑定失败：%s");
        texts.put(1048589, "服务器绑定失败：%s（%s）");
        texts.put(1048591, "网络连接失败");
        texts.put(1048592, "正在向服务器提交绑定信息…");
        texts.put(1048596, "已回到网络 %s，等待设备上线…");
        texts.put(1048600, "正在连接 %s");
        texts.put(1048601, "Wi-Fi密码无效");
        texts.put(1048608, "正在向设备发送路由器信息…");
        texts.put(1048609, "路由器信息已发送到设备");
        texts.put(1048610, "设备拒绝了路由器信息：%s");
        texts.put(1048611, "发送路由器信息失败：%s");
        texts.put(1048613, "已连接设备热点");
        texts.put(1048615, "设备绑定超时");
        texts.put(1048616, "设备绑定成功");
    }

    public static MessgeModel getMessge(int code, Object... args) {
        String text = texts.get(code);
        return new MessgeModel(code, text == null ? String.valueOf(code) : String.format(text, args));
    }
}
