/*
 * Two entry kinds, Header and Item, for creation lists; ordinals follow declaration order.
 */
package com.ai.android.entity;

public enum CreationItemType {
    Header,
    Item
}
