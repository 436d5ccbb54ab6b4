package com.synovel.shop.data;

/* 退出登录 */
public class LoggedOutEvent {
}
