/*
 * Serializes the inherited mapData and reports it through KSupportClientWrap with a fixed event id
 * and a per-call value.
 */
package com.cmcm.support;

import com.cmcm.support.base.KMapToString;

/**
 * 封装的事件上报的基础类.
 * 把支持KMapToString转变为标准字符串格式供底层使用.
 */
public class KSupportReportEvent extends KMapToString{
    protected KSupportClientWrap mWrap = null;
    protected int mEventId;

    public KSupportReportEvent(KSupportClientWrap wrap, int eventId){
        mEventId = eventId;
        mWrap = wrap;
    }

    public void Report(int value){
        if(mWrap != null){
            // Unlike KSupportReport, an empty string is still sent; only a null wrap stops the
            // report.
            String data = mapToStr( mapData );
            mWrap.reportEvent( mEventId, value, data );
        }
    }
}
