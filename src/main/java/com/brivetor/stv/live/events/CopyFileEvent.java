package com.brivetor.stv.live.events;

/**
 * 拷贝文件
 */
public class CopyFileEvent {
}
