package com.synovel.common.event;

/**
 * 提现成功事件
 */
public class WithdrawSucEvent {
}
