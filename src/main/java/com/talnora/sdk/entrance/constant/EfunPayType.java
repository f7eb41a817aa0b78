/*
 * EfunPayEntity keeps the chosen constant, but efunPay does not read it.
 */
package com.talnora.sdk.entrance.constant;

/**
 * Payment channels that an EfunPayEntity can name.
 */
public enum EfunPayType {
    PAY_GOOGLE_WEB
}
