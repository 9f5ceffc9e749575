package com.ixvavia.base.bean;

/**
 * 手表表盘，Watch.style 的元素。
 */
public class WatchTheme {
}
