package com.syvonia.kulaidian.entity.event;

/**
 * 刷新主页
 */

public class HomeRefreshEvent {

}
