package com.calribex.gorgon.sdk.base.enm;

/**
 * The image ad kinds that AAd serves.
 */
public enum AdTypeEnum {

    BANNER,

    INTERSTITIAL

}
