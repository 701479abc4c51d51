/* Stand-in for the trade SDK's TUnionTradeBasePage (the SDK's core can't be had here): a page the
 * trade service can show. */
package com.telnenor.tunion.sdk.pages;

/**
 * Base of the trade pages (TUnionTradeDetailPage, TUnionJumpURLPage).
 */
public abstract class TUnionTradeBasePage {
}
