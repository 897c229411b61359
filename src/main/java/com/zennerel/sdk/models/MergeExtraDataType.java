/*
 * Five constants in fixed order; ordinal runs from 0 for SelectServer to 4 for ExitGame.
 */
package com.zennerel.sdk.models;

/**
 * 角色信息上报时机
 */
public enum MergeExtraDataType {
    SelectServer,   //选择服务器
    CreateRole,     //创建角色
    EnterGame,      //进入游戏
    LevelUp,        //角色升级
    ExitGame        //退出游戏
}
