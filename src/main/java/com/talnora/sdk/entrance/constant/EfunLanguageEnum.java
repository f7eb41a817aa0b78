/*
 * efunSetLanguage stores the constant's name, so renaming a constant changes the stored value.
 */
package com.talnora.sdk.entrance.constant;

/**
 * Languages the SDK can be set to with EfunSDK.efunSetLanguage.
 */
public enum EfunLanguageEnum {
    zh_HK,
    ko_KR
}
