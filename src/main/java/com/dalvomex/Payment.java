/*
 * Records one step of a purchase as an analytics event. The four static factories differ only in
 * the Status they pass to assemble, which checks the required arguments and copies all of them
 * into a new Payment. toJSON builds the payload from these fields plus installation, user, app,
 * device and channel values. Those extra values are read when toJSON runs, not when the Payment is
 * created.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.DeviceInfo;
import com.dalvomex.utils.JSONDelegate;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;
import com.dalvomex.utils.Validator;

import java.util.Date;

import org.json.JSONObject;

class Payment extends EventuallyDTO
{

    /**
     * get returns the int written under "status": 0 for request start, 1 for user cancel, 2 for
     * error and 3 for success. Reordering the constants does not change these numbers, but editing
     * the constructor arguments does.
     */
    public enum Status
    {
        BILLING_REQUEST_START( 0 )
        , BILLING_RESPONSE_RESULT_USER_CANCELED( 1 )
        , BILLING_RESPONSE_RESULT_ERROR( 2 )
        , BILLING_RESPONSE_RESULT_OK( 3 );

        private int value;

        Status( int value )
        {
            this.value = value;
        }

        public int get()
        {
            return value;
        }
    }

    static final String PAYMENT = "Payment";

    private static final String OS = "os";

    private static final String PRODUCT_ID = "productId";

    private static final String TYPE = "type";

    private static final String PRICE_AMOUNT = "priceAmount";

    private static final String PRICE_CURRENCY = "priceCurrency";

    private static final String TITLE = "title";

    private static final String DESCRIPTION = "description";

    private static final String STATUS = "status";

    private static final String INSTALLATION_ID = "installationId";

    private static final String APP_ID = "appId";

    private static final String CHANNEL = "channel";

    private static final String LANGUAGE = "language";

    private static final String PAY_SOURCE = "paySource";

    private static final String APP_VERSION = "appVersion";

    private static final String UUID = "uuid";

    private static final String USER_ID = "userId";

    /**
     * Several JSON keys differ from their constant names: INSTALLATION_CREATED_AT writes
     * "userCreateTime" and ORDER_ID writes "transactionId". A rename must keep the key string
     * unchanged.
     */
    private static final String INSTALLATION_CREATED_AT = "userCreateTime";

    private static final String NATIONAL = "national";

    private static final String ORDER_ID = "transactionId";

    private static final String VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";

    private static final String IS_VIRTUAL_CURRENCY = "isVirtualCurrency";

    private static final String MISSION = "mission";

    private long priceAmount;

    private String priceCurrency;

    private String title;

    private String description;

    private String productId;

    private Status status;

    private String paySource;

    private String type;

    private String sessionId;

    /**
     * Decides whether toJSON writes virtualCurrencyAmount and mission at all.
     */
    private boolean isVirtualCurrency;

    private long virtualCurrencyAmount;

    private String mission;

    private String orderId;

    private static final String SESSION_ID = "sessionId";


    /**
     * assemble fills every field after calling this.
     */
    public Payment()
    {
        super();
    }

    /**
     * Currency, pay source, type and productId are checked with assertNotNull, and the amount with
     * assertIsPositiveNumberOrZero, before the object is created. Title, description, orderId,
     * sessionId, mission and virtualCurrencyAmount pass through unchecked.
     */
    private static Payment assemble( String orderId, String productId, String type, String title, String
            description, long priceAmount, String priceCurrency, Status status, String sessionId,
                                     String paySource, boolean isVirtualCurrency, long virtualCurrencyAmount, String mission )
    {
        Validator.assertNotNull( priceCurrency, "Currency" );
        Validator.assertNotNull( paySource, "PaySource" );
        Validator.assertNotNull( type, "Type" );
        Validator.assertNotNull( productId, "ProductId" );
        Validator.assertIsPositiveNumberOrZero( priceAmount, "Amount" );

        Payment model = new Payment();
        model.productId = productId;
        model.type = type;
        model.title = title;
        model.description = description;
        model.priceAmount = priceAmount;
        model.priceCurrency = priceCurrency;
        model.status = status;
        model.sessionId = sessionId;
        model.paySource = paySource;
        model.isVirtualCurrency = isVirtualCurrency;
        model.virtualCurrencyAmount = virtualCurrencyAmount;
        model.mission = mission;
        model.orderId = orderId;

        return model;
    }

    /**
     * The factories take assemble's arguments minus the status, in the same order. Adding a field
     * means changing all five signatures.
     */
    static Payment onChargeCancel( String orderId, String productId, String type, String title, String
            description, long priceAmount, String priceCurrency, String sessionId, String paySource,
                                   boolean isVirtualCurrency, long virtualCurrencyAmount, String mission )
    {
        return assemble( orderId, productId, type, title, description, priceAmount, priceCurrency,
                         Status.BILLING_RESPONSE_RESULT_USER_CANCELED, sessionId, paySource, isVirtualCurrency,
                         virtualCurrencyAmount, mission );
    }

    static Payment onChargeFailed( String orderId, String productId, String type, String title, String
            description, long priceAmount, String priceCurrency, String sessionId, String paySource,
                                   boolean isVirtualCurrency, long virtualCurrencyAmount, String mission )
    {
        return assemble( orderId, productId, type, title, description, priceAmount, priceCurrency,
                         Status.BILLING_RESPONSE_RESULT_ERROR, sessionId, paySource, isVirtualCurrency,
                         virtualCurrencyAmount, mission );
    }

    static Payment onChargeRequest( String orderId, String productId, String type, String title, String
            description, long priceAmount, String priceCurrency, String sessionId, String paySource,
                                    boolean isVirtualCurrency, long virtualCurrencyAmount, String mission )
    {
        return assemble( orderId, productId, type, title, description, priceAmount, priceCurrency,
                         Status.BILLING_REQUEST_START, sessionId, paySource, isVirtualCurrency,
                         virtualCurrencyAmount, mission );
    }

    static Payment onChargeSuccess( String orderId, String productId, String type, String title, String
            description, long priceAmount, String priceCurrency, String sessionId, String paySource,
                                    boolean isVirtualCurrency, long virtualCurrencyAmount, String mission )
    {
        return assemble( orderId, productId, type, title, description, priceAmount, priceCurrency,
                         Status.BILLING_RESPONSE_RESULT_OK, sessionId, paySource, isVirtualCurrency,
                         virtualCurrencyAmount, mission );
    }

    /**
     * Throws channelNotSetUp before building anything when no analytics channel is set. The user
     * id, installation date and channel are fetched fresh on each call.
     */
    @Override
    JSONObject toJSON()
    {
        String userId = MLUser.getCurrentUserId();
        Date createdAt = MLInstallation.getCurrentInstallationCreatedAt();

        String channel = MLInstallation.getCurrentAnalyticsChannel();

        if ( channel == null )
            throw MLExceptionHandler.channelNotSetUp();

        JSONDelegate jsonDelegate = new JSONDelegate()
                .putAlways( OS, "android" )
                .putAlways( PRODUCT_ID, productId )
                .putAlways( TYPE, type )
                .putAlways( PRICE_AMOUNT, priceAmount )
                .putAlways( PRICE_CURRENCY, priceCurrency )
                .putAlways( TITLE, title )
                .putAlways( DESCRIPTION, description )
                .putAlways( STATUS, status.get() )
                .putAlways( INSTALLATION_ID, MLInstallation.getCurrentInstallationId() )
                .putAlways( APP_ID, DalvoMex.getApplicationId() )
                .putAlways( CHANNEL, channel )
                .putAlways( LANGUAGE, DeviceInfo.getLanguage() )
                .putAlways( PAY_SOURCE, paySource )
                .putAlways( APP_VERSION, ManifestInfo.getAppVersion(DalvoMex.getApplicationContext()) )
                .putAlways( UUID, MLUtils.getUUID() )
                .putAlways( USER_ID, userId )
                .putAlways( NATIONAL, DeviceInfo.getNational() )
                .putAlways( ORDER_ID, orderId )
                .putAlways( SESSION_ID, sessionId );

        // A missing installation date is sent as 0, the same convention SessionDTO uses.
        if ( createdAt != null )
        {
            jsonDelegate.putAlways( INSTALLATION_CREATED_AT, getTime( createdAt.getTime() ) );
        }
        else
        {
            jsonDelegate.putAlways( INSTALLATION_CREATED_AT, 0 );
        }

        // When the flag is false, these three keys are left out entirely rather than sent as "0".
        // When it is true, the flag is sent as the string "1", not a boolean.
        if ( isVirtualCurrency )
        {
            jsonDelegate.putAlways( IS_VIRTUAL_CURRENCY, "1" );
            jsonDelegate.putAlways( VIRTUAL_CURRENCY_AMOUNT, virtualCurrencyAmount );
            jsonDelegate.putAlways( MISSION, mission );
        }

        return jsonDelegate.build();
    }
}
