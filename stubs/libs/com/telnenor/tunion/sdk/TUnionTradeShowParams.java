/* Stand-in for the trade SDK's TUnionTradeShowParams (the SDK's core can't be had here): options
 * of a trade page. */
package com.telnenor.tunion.sdk;

/**
 * Options passed to ITUnionTradeService.show.
 */
public class TUnionTradeShowParams {

    /** Affiliate sub-id the visit is counted for. */
    public String subpid;
}
