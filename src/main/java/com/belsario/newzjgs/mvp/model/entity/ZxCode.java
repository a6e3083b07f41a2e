/*
 * Defines three int code constants, 1, 2 and 4, and nothing else.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class ZxCode {
    public static final int CODE_FRIEND_ADD = 1;    //添加好友
    public static final int CODE_TRIBE_ADD = 2;     //创建/加入部落
    public static final int CODE_TEXT = 4;          //文字
}
