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

    Map<String, Object> getData( String uuid, Context context, long startTime, Boolean isUpgrade
                                , Boolean isPush, AnalyticsSession.Page
            fromPage, AnalyticsSession.Page toPage, String sessionId, String channel )
    {
        // Without a from page the duration is 0 and url is START_FLAG. Without a to page the
        // referer is END_FLAG. The flags are fixed marker strings that stand in for page
        // names.
        long duration = fromPage == null ? 0L : fromPage.getDuration();

        Map<String, Object> data = super.getData( uuid, context, startTime, duration, isUpgrade
                                                 , isPush, channel );

        data.put( SESSION_ID, sessionId );

        if ( fromPage == null )
            data.put( URL, START_FLAG );
        else
            data.put( URL, fromPage.getPageName() );

        if ( toPage == null )
            data.put( REFERER, END_FLAG );
        else
            data.put( REFERER, toPage.getPageName() );

        return data;
    }
}
