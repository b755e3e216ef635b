package com.dalvomex;

import android.content.Context;

import java.util.Map;

class PageDTO extends AnalyticsDTO
{

    private static final String SESSION_ID = "sessionId";

    private static final String URL = "url";

    private static final String REFERER = "referer";

    public static final String START_FLAG = "21a9dc9376034b8a9326aae32dd99e6e";

    public static final String END_FLAG = "8cf1f64d97224f6eba3867b57822f528";

    Map<String, Object> getData( String type, Context context, long kvoVal, Boolean screenLight
                                , Boolean batteryValue, AnalyticsSession.Page
            currentPage, AnalyticsSession.Page prevPage, String sessionId, String channel )
    {
        // Without a current page the duration is 0 and url is START_FLAG. Without a previous page
        // the referer is END_FLAG. The flags are fixed marker strings that stand in for page
        // names.
        long duration = currentPage == null ? 0L : currentPage.getDuration();

        Map<String, Object> data = super.getData( type, context, kvoVal, duration, screenLight
                                                 , batteryValue, channel );

        data.put( SESSION_ID, sessionId );

        if ( currentPage == null )
            data.put( URL, START_FLAG );
        else
            data.put( URL, currentPage.getPageName() );

        if ( prevPage == null )
            data.put( REFERER, END_FLAG );
        else
            data.put( REFERER, prevPage.getPageName() );

        return data;
    }
}
