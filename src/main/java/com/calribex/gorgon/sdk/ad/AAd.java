/*
 * Holds one ad parsed from a JSON server response and decides whether it can be shown. The
 * constructor stores the activity, type and raw text, then calls setUp, which reads fixed keys
 * into nullable fields and the impression list. canRender checks the activity, the parsed width
 * and height and a caller-supplied bitmap, and each subclass turns that bitmap into a Runnable
 * through buildRenderRunnable. toString prints a short summary, while toFullString adds the raw
 * response and every URL.
 */
package com.calribex.gorgon.sdk.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AAd {

    /**
     * Keys read by setUp; each must be present, since the org.json getters it uses throw on a
     * missing key.
     */
    protected static final String TRANSACTION_ID_KEY = "s_transaction_id";

    protected static final String CLICK_URL_KEY = "s_click_url";

    protected static final String IMPRESSION_URLS_KEY = "a_impression_urls";

    protected static final String RESOURCE_URL_KEY = "s_resource_url";

    protected static final String RESOURCE_WIDTH_KEY = "s_resource_width";

    protected static final String RESOURCE_HEIGHT_KEY = "s_resource_height";

    protected static final String AD_ID_KEY = "s_ad_id";

    protected static final String VISUALIZATION_TIME_S_KEY = "i_visualization_time_s";

    protected Activity activity;

    protected AdTypeEnum adType;

    protected String rawResponse;

    protected String adId;

    protected String transactionId;

    protected String clickUrl;

    /**
     * Created before setUp runs, so it is never null even when parsing fails; the getter hands out
     * this same list.
     */
    protected List<String> listImpressionUrls;

    protected String resourceUrl;

    protected Integer resourceWidth;

    protected Integer resourceHeight;

    protected Integer visualizationTimeS;

    /**
     * setUp runs inside this constructor, so a subclass override executes before the subclass's
     * own field initializers and constructor body.
     */
    public AAd(Activity activity, AdTypeEnum adType, String rawResponse) {
        this.adType = adType;
        this.rawResponse = rawResponse;
        this.activity = activity;

        this.listImpressionUrls = new LinkedList<>();

        this.setUp();
    }

    /**
     * Keys are read in a fixed order, and a missing key or a non-integer number throws
     * JSONException, which is only logged. Parsing stops at that key: earlier fields keep their
     * values and later ones stay null. Example: without s_resource_width, transactionId, clickUrl,
     * impressions and resourceUrl are set, but width, height, adId and visualizationTimeS stay
     * null.
     */
    protected void setUp() {
        try {
            final JSONObject resAsObj = new JSONObject(rawResponse);

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(TRANSACTION_ID_KEY))) {
                this.transactionId = resAsObj.getString(TRANSACTION_ID_KEY);
            }

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(CLICK_URL_KEY))) {
                this.clickUrl = resAsObj.getString(CLICK_URL_KEY);
            }

            if(resAsObj.getJSONArray(IMPRESSION_URLS_KEY) != null) {
                for(int i=0; i < resAsObj.getJSONArray(IMPRESSION_URLS_KEY).length(); i++) {
                    this.listImpressionUrls.add(resAsObj.getJSONArray(IMPRESSION_URLS_KEY).getString(i));
                }
            }

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_URL_KEY))) {
                this.resourceUrl = resAsObj.getString(RESOURCE_URL_KEY);
            }

            // getString also coerces a number, so both 300 and "300" pass this check and getInt
            // yields 300; an empty string leaves the field null.
            if(!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_WIDTH_KEY))) {
                this.resourceWidth = resAsObj.getInt(RESOURCE_WIDTH_KEY);
            }

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_HEIGHT_KEY))) {
                this.resourceHeight = resAsObj.getInt(RESOURCE_HEIGHT_KEY);
            }

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(AD_ID_KEY))) {
                this.adId = resAsObj.getString(AD_ID_KEY);
            }

            if(!StringUtils.isNullOrEmpty(resAsObj.getString(VISUALIZATION_TIME_S_KEY))) {
                this.visualizationTimeS = resAsObj.getInt(VISUALIZATION_TIME_S_KEY);
            }
        } catch (JSONException ex) {
            LogUtils.log(this.getClass(), "Unable to parse raw response {ex=" + ex + "}");
        }
    }

    /**
     * Checks run in order, and the first failure is logged and returns false. Example: width 300,
     * height 0 and a non-null bitmap fails on height, because only positive dimensions pass.
     */
    public boolean canRender(Bitmap bitmap) {
        if(activity == null) {
            LogUtils.log(this.getClass(), "Null activity");
            return false;
        } else if(resourceWidth == null || resourceWidth <= 0) {
            LogUtils.log(this.getClass(), "Null/Empty resource width");
            return false;
        } else if(resourceHeight == null || resourceHeight <= 0) {
            LogUtils.log(this.getClass(), "Null/Empty resource height");
            return false;
        } else if(bitmap == null) {
            LogUtils.log(this.getClass(), "Null bitmap");
            return false;
        } else {
            return true;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public String getAdId() {
        return adId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getListImpressionUrls() {
        return listImpressionUrls;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public Integer getResourceWidth() {
        return resourceWidth;
    }

    public Integer getResourceHeight() {
        return resourceHeight;
    }

    public Integer getVisualizationTimeS() {
        return visualizationTimeS;
    }

    /**
     * Leaves out the raw response, transaction id and URLs, which toFullString includes.
     */
    @Override
    public String toString() {
        return "AAd{" +
                "adType=" + adType +
                ", adId='" + adId + '\'' +
                ", resourceWidth='" + resourceWidth + '\'' +
                ", resourceHeight='" + resourceHeight + '\'' +
                ", visualizationTimeS='" + visualizationTimeS + '\'' +
                '}';
    }

    public String toFullString() {
        return "AAd{" +
                "adType=" + adType +
                ", rawResponse='" + rawResponse + '\'' +
                ", adId='" + adId + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", listImpressionUrls=" + listImpressionUrls +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", resourceWidth='" + resourceWidth + '\'' +
                ", resourceHeight='" + resourceHeight + '\'' +
                ", visualizationTimeS='" + visualizationTimeS + '\'' +
                '}';
    }

    public abstract Runnable buildRenderRunnable(Bitmap bitmap);

}
