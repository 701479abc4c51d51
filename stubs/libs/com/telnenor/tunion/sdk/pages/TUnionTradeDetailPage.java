/* Stand-in for the trade SDK's TUnionTradeDetailPage (the SDK's core can't be had here): the page
 * of one item. */
package com.telnenor.tunion.sdk.pages;

/**
 * Item page, chosen by the item's id.
 */
public class TUnionTradeDetailPage extends TUnionTradeBasePage {

    public String itemId;
}
