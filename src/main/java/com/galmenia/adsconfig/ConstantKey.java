package com.galmenia.adsconfig;

/**
 * Base class of AdsConfig.
 */
public class ConstantKey {
}
