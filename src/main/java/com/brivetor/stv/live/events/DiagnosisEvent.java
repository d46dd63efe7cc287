package com.brivetor.stv.live.events;

/**
 * 诊断
 */
public class DiagnosisEvent {
}
