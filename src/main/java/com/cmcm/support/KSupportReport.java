/*
 * Serializes the inherited mapData with mapToStr and reports it under a fixed table name through
 * KSupportClientWrap.
 */
package com.cmcm.support;

import com.cmcm.support.base.KMapToString;

/**
 * 封装的利用Map上报类
 * 主要把KMapToString中的Map数据转换为字符串上报
 *
 */
public class KSupportReport extends KMapToString{
    protected KSupportClientWrap mWrap = null;
    protected String sTableName;

    public KSupportReport(KSupportClientWrap wrap, String tableName){
        sTableName = tableName;
        mWrap = wrap;
    }

    public void Report(){
        if(mWrap != null){
            String data = mapToStr( mapData );
            // Nothing is sent when the wrap is null, the string is empty, or the table name is
            // null or empty.
            if(data.length() > 0 ) {
                if(sTableName != null && sTableName.length() > 0){
                    mWrap.report( data, sTableName );
                }
            }
        }
    }
}
