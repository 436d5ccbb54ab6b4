/*
 * Event type with no fields, so an instance carries nothing beyond its type.
 */
package com.synovel.shop.data.event;

public class VerifiedCouponsFragmentRefreshEvent {
}
