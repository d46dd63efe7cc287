package com.brivetor.stv.live.events;

/**
 * 日志上传
 */

public class UploadLogEvent {
}
