/*
 * Carries the RecordUsbBean that describes the recording to start.
 */
package com.brivetor.stv.live.events;

import com.brivetor.stv.live.bean.RecordUsbBean;

/**
 * 开始录制
 */
public class StartRecordEvent {

    public RecordUsbBean recordUsbBean;

    public StartRecordEvent(RecordUsbBean recordUsbBean) {
        this.recordUsbBean = recordUsbBean;
    }

}
